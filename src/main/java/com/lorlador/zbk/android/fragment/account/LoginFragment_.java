/*
 * Subclass of LoginFragment that supplies its annotated behaviour. It injects the application and
 * helper singletons, binds the layout's views and click handlers, and sends the @Background and
 * @UiThread methods through executors. Binding follows a fixed chain: onCreate registers this
 * fragment with its own view-change notifier, onCreateView keeps the inflated root, and
 * onViewCreated fires onViewChanged, which looks up each view, attaches listeners and finally
 * calls setupViews. Instances should come from builder() or be created as LoginFragment_, since a
 * plain LoginFragment gets none of this wiring.
 */
package com.lorlador.zbk.android.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

public final class LoginFragment_ extends LoginFragment implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; onViewCreated uses it to call onViewChanged once the view tree
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view used by findViewById; it is null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the registration in init_ attaches to it. The
        // previous notifier is restored after super.onCreate, so registrations made elsewhere are
        // not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null while no view exists, which is why onViewChanged null-checks every view
        // before wiring it.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_login only when the base class supplied no view. attachToRoot is
            // false because the fragment manager adds the returned view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed view tree; the bound fields stay null until
        // onViewChanged runs again for a new view.
        contentView_ = null;
        phoneTextView = null;
        passwordTextView = null;
        submitButton = null;
        logoImageView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the base-class fields for the application, exception handler and user manager,
        // which doLogin and getUserProfile rely on.
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phoneTextView = (EditText) hasViews.findViewById(R.id.phoneTextView);
        passwordTextView = (EditText) hasViews.findViewById(R.id.passwordTextView);
        submitButton = (Button) hasViews.findViewById(R.id.submitButton);
        logoImageView = (ImageView) hasViews.findViewById(R.id.logoImageView);
        View view_regTextView = hasViews.findViewById(R.id.regTextView);
        View view_resetTextView = hasViews.findViewById(R.id.resetTextView);
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginFragment_.this.submitButton();
                }
            });
        }
        if (view_regTextView != null) {
            view_regTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginFragment_.this.regTextView();
                }
            });
        }
        if (view_resetTextView != null) {
            view_resetTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginFragment_.this.resetTextView();
                }
            });
        }
        if (logoImageView != null) {
            logoImageView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    LoginFragment_.this.logoImageView();
                    // Returning true consumes the long press, so no normal click follows.
                    return true;
                }
            });
        }
        // Runs last so that setupViews, and the validator it creates, see the freshly bound
        // EditText fields.
        setupViews();
    }

    @Override
    protected void finish() {
        // finish, showToast and the progress methods are posted to the UI thread because doLogin
        // and getUserProfile call them from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                LoginFragment_.super.finish();
            }
        }, 0L);
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                LoginFragment_.super.showToast(msg);
            }
        }, 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                LoginFragment_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                LoginFragment_.super.hideProgress();
            }
        }, 0L);
    }

    @Override
    void loginToIM(final String userid, final String accessToken) {
        // Keeps the IM login on the UI thread even though doLogin calls it from the background.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                LoginFragment_.super.loginToIM(userid, accessToken);
            }
        }, 0L);
    }

    @Override
    void doLogin(final String phone, final String password) {
        // Runs the sign-in on a background thread. Any throwable that escapes, such as a non-API
        // runtime exception, is passed to the default uncaught-exception handler instead of being
        // lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    LoginFragment_.super.doLogin(phone, password);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getUserProfile(final String accessToken) {
        // Uses the same background routing for the profile request that follows a successful IM
        // login.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    LoginFragment_.super.getUserProfile(accessToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LoginFragment> {

        @Override
        public LoginFragment build() {
            // Builds LoginFragment_ rather than the base class so the wiring above is present, and
            // attaches any arguments the builder collected.
            LoginFragment_ fragment_ = new LoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
