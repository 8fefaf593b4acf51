/*
 * Subclasses ProfileFragment to inject its application, exception handler and user manager and to
 * decide which thread each operation uses. Injection happens in onCreate before the parent's
 * onCreate. The view-changed notifier, fired from onViewCreated, then triggers setupViews on the
 * created view. Form reloads, toasts, progress and finish go to the main thread, while uploadImage
 * and updateProfile run the parent's version on a background executor. The nested builder is the
 * way to create an instance with arguments.
 */
package com.lorlador.zbk.android.fragment.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFragment_ extends ProfileFragment implements HasViews, OnViewChangedListener {

    /**
     * The notifier init_ registers this fragment on and onViewCreated fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view, non-null only between onCreateView and onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this instance's is
        // made current first and the previous one restored once init_ and the parent's onCreate
        // finish.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Ordered before super.onCreate so injected fields exist when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no root view held, this gives null rather than throwing.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout of its own: the root view is the one the parent's onCreateView returns.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root after teardown means later lookups return null.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired only after the parent's onViewCreated, so setupViews works on a view that is in
        // place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupViews();
    }

    @Override
    protected void finish() {
        // The parent's finish runs on the main thread; the caller returns first.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.finish();
            }
        }, 0L);
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.showToast(msg);
            }
        }, 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.hideProgress();
            }
        }, 0L);
    }

    @Override
    protected void reloadForm() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.reloadForm();
            }
        }, 0L);
    }

    @Override
    void uploadImage(final String path) {
        // uploadImage runs on a background thread; any Throwable from the parent's version is
        // handed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ProfileFragment_.super.uploadImage(path);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void updateProfile(final String nickname, final Integer locationId, final String avatar) {
        // All three values are captured as given; locationId is an Integer and may be null, and it
        // is forwarded without any check.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ProfileFragment_.super.updateProfile(nickname, locationId, avatar);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ProfileFragment> {

        @Override
        public ProfileFragment build() {
            ProfileFragment_ fragment_ = new ProfileFragment_();
            // The arguments collected by the base builder become this fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
