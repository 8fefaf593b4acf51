package com.lorlador.zbk.android.helper;

import android.os.Handler;
import android.os.Looper;

import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.UserNewRemindCount;
import com.lorlador.zbk.android.manager.UserManager;
import com.lorlador.zbk.android.model.event.NotificationCountChangeEvent;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.greenrobot.eventbus.EventBus;

/**
 * Polls the number of new reminders while the main screen is in front and posts it as a
 * NotificationCountChangeEvent. The last event is kept so views created later can show it at once.
 */
@EBean(scope = EBean.Scope.Singleton)
public class RemindCountHandler {

    private static final long POLL_INTERVAL_MILLIS = 30 * 1000;

    public NotificationCountChangeEvent lastNotificationCountChangeEvent;

    @Bean
    UserManager userManager;

    UserApi userApi = new UserApi();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            loadCount();
            handler.postDelayed(this, POLL_INTERVAL_MILLIS);
        }
    };

    public void mainScreenOnResume() {
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    public void mainScreenOnStop() {
        handler.removeCallbacks(pollTask);
    }

    @Background
    void loadCount() {
        refreshCount();
    }

    /**
     * Fetches the count on the calling thread, so it must not run on the UI thread. Logged out
     * there are no reminders, and a zero count is posted.
     */
    public void refreshCount() {
        NotificationCountChangeEvent event = new NotificationCountChangeEvent();
        if (userManager.isLogin()) {
            try {
                UserNewRemindCount remindCount = userApi.userNewRemindCountGet();
                if (remindCount.getCount() != null) {
                    event.count = remindCount.getCount();
                }
                event.lastRemindUser = remindCount.getLastRemindUser();
            } catch (ApiException e) {
                // A failed poll keeps the last count; the next poll tries again.
                e.printStackTrace();
                return;
            }
        }
        lastNotificationCountChangeEvent = event;
        EventBus.getDefault().post(event);
    }
}
