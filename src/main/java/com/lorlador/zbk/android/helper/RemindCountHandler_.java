/*
 * Builds the one RemindCountHandler for the process and moves loadCount off the caller's thread.
 * The first getInstance_ call binds the application context, injects UserManager through init_ and
 * caches the result in instance_. Later calls return that cached object, whatever context they
 * pass.
 */
package com.lorlador.zbk.android.helper;

import android.content.Context;

import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * One shared handler for the whole app, so every view reads the same last event.
 */
public final class RemindCountHandler_ extends RemindCountHandler {

    private Context context_;
    private static RemindCountHandler_ instance_;

    private RemindCountHandler_(Context context) {
        context_ = context;
    }

    public static RemindCountHandler_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is set aside while the bean is built, and put back
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new RemindCountHandler_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        userManager = UserManager_.getInstance_(context_);
    }

    /**
     * Returns at once; the base loadCount runs on the background executor.
     */
    @Override
    void loadCount() {
        // Because pollTask fires on the main looper, this hop keeps refreshCount's blocking API
        // call off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    RemindCountHandler_.super.loadCount();
                } catch (Throwable e) {
                    // ApiException is handled inside refreshCount, so this catch sees only other
                    // throwables.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
