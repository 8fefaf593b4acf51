/*
 * Subclass that binds this screen's views and moves the annotated methods onto the right threads.
 * onCreate registers this object as a view listener and injects the application, exception handler
 * and user manager. onViewCreated then triggers onViewChanged, which looks up each view by id,
 * attaches click listeners and finally calls setupViews. Background methods go to
 * BackgroundExecutor, while UI-thread methods and the toast, progress and finish helpers are
 * posted through UiThreadExecutor, so background code may call them. FragmentBuilder_ creates
 * instances with their arguments attached.
 */
package com.lorlador.zbk.android.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.view.CountDownTextView;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignupFragment_
        extends SignupFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Swapped in during onCreate so that the registration made in init_ lands on this instance's
     * notifier; the previous notifier is restored afterwards.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView has cleared the view.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class supplies no view, fragment_signup is inflated without being attached
        // to the container, as a fragment's view should be.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_signup, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so they are not held past the view's destruction; they are
        // bound again on the next onViewChanged.
        contentView_ = null;
        phoneTextView = null;
        sendCodeTextView = null;
        codeTextView = null;
        passwordTextView = null;
        submitButton = null;
        agreementTextView = null;
        agreementLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        // getActivity is used during onCreate, so these helpers are tied to the hosting activity.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views exist only from this point, so binding and setupViews run here and again each time
        // the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phoneTextView = (EditText) hasViews.findViewById(R.id.phoneTextView);
        sendCodeTextView = (CountDownTextView) hasViews.findViewById(R.id.sendCodeTextView);
        codeTextView = (EditText) hasViews.findViewById(R.id.codeTextView);
        passwordTextView = (EditText) hasViews.findViewById(R.id.passwordTextView);
        submitButton = (Button) hasViews.findViewById(R.id.submitButton);
        agreementTextView = (TextView) hasViews.findViewById(R.id.agreementTextView);
        agreementLayout = (LinearLayout) hasViews.findViewById(R.id.agreementLayout);
        // A layout without a given id leaves that field null, and that control gets no listener.
        if (sendCodeTextView != null) {
            sendCodeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignupFragment_.this.sendCodeTextView();
                }
            });
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignupFragment_.this.submitButton();
                }
            });
        }
        if (agreementTextView != null) {
            agreementTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignupFragment_.this.agreementTextView();
                }
            });
        }
        // Called last because setupViews and its Validator need every field already bound.
        setupViews();
    }

    @Override
    protected void finish() {
        // Runs the base method on the main thread with zero delay, so background code can close
        // the screen.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SignupFragment_.super.finish();
            }
        }, 0L);
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SignupFragment_.super.showToast(msg);
            }
        }, 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SignupFragment_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SignupFragment_.super.hideProgress();
            }
        }, 0L);
    }

    @Override
    void signupSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SignupFragment_.super.signupSuccess();
            }
        }, 0L);
    }

    @Override
    void codeSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SignupFragment_.super.codeSuccess();
            }
        }, 0L);
    }

    @Override
    void loginToIM(final String userId, final String token) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SignupFragment_.super.loginToIM(userId, token);
            }
        }, 0L);
    }

    @Override
    void submitRequest() {
        // Runs the base method on a BackgroundExecutor worker. Any Throwable that the method's own
        // ApiException handling lets through goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SignupFragment_.super.submitRequest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void requestCode() {
        // Same worker dispatch as submitRequest, so the network call never runs on the main
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SignupFragment_.super.requestCode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getUserProfile(final String token) {
        // Called from the IM login callback; the token is captured as final for the worker task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SignupFragment_.super.getUserProfile(token);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SignupFragment> {

        @Override
        public SignupFragment build() {
            // Always creates the subclass so that binding and thread dispatch apply, then attaches
            // the arguments collected by the builder, such as RESET_PASSWD_MODE.
            SignupFragment_ fragment_ = new SignupFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
