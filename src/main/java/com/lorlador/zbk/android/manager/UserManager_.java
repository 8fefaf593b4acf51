package com.lorlador.zbk.android.manager;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserManager_ extends UserManager {

    private Context context_;
    private static UserManager_ instance_;

    private UserManager_(Context context) {
        context_ = context;
    }

    /**
     * One instance per process, bound to the application context; the first caller creates it and
     * runs the injection and init().
     */
    public static UserManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new UserManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        storageManager = StorageManager_.getInstance_(context_);
        // @AfterInject: storageManager is set before init reads the stored user.
        init();
    }

    @Override
    void logoutFromServer() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    UserManager_.super.logoutFromServer();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
