package com.lorlador.zbk.android.helper;

import android.content.Context;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * One shared handler for the whole app; getInstance_ creates it on first use.
 */
public final class ExceptionHandler_ extends ExceptionHandler {

    private Context context_;
    private static ExceptionHandler_ instance_;

    private ExceptionHandler_(Context context) {
        context_ = context;
    }

    public static ExceptionHandler_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ExceptionHandler_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

    /**
     * Posted to the UI thread, so handleApiException can be called from background tasks.
     */
    @Override
    void showToast(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ExceptionHandler_.super.showToast(message);
            }

        }, 0L);
    }

}
