package com.lorlador.zbk.android.activity;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Nothing to inject and no layout or views to bind: only the thread switches of loadDetail and
 * loadDetailEnd. Start it with new Intent(context, ShowArticleActivity_.class).
 */
public final class ShowArticleActivity_ extends ShowArticleActivity {

    @Override
    void loadDetailEnd() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ShowArticleActivity_.super.loadDetailEnd();
            }
        }, 0L);
    }

    @Override
    void loadDetail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ShowArticleActivity_.super.loadDetail();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
