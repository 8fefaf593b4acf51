/*
 * Shows a tappable tip with the number of new reminders and the avatar of the user who sent the
 * latest one. The tip hides itself when the count is zero or less. setupViews subscribes to
 * EventBus, starts the tip hidden, and replays the last count event kept by RemindCountHandler, so
 * a view created after that event still shows it. Later NotificationCountChangeEvent posts update
 * the tip on the main thread, and a tap opens the notification list.
 */
package com.lorlador.zbk.android.view.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.me.notification.NotificationListFragment_;
import com.lorlador.zbk.android.helper.RemindCountHandler;
import com.lorlador.zbk.android.model.event.NotificationCountChangeEvent;
import com.lorlador.zbk.android.utils.CheckinUtils;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.view.BaseViewGroup;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EViewGroup(R.layout.view_notification_tip)
public class NotificationTipView extends BaseViewGroup {

    /**
     * Supplies the most recent count event, so a new view can start from the current state.
     */
    @Bean
    protected RemindCountHandler remindCountHandler;

    @ViewById
    LinearLayout rootLayout;

    @ViewById
    TextView remindCountTextView;

    @ViewById
    ImageView avatarCircleImageView;

    public NotificationTipView(Context context) {
        super(context);
    }

    public NotificationTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        EventBus.getDefault().register(this);
        // A minimum height of one pixel keeps the view from measuring to zero height while the tip
        // is hidden.
        setMinimumHeight(1);
        rootLayout.setVisibility(GONE);
        // The replay runs after the hidden default, so the last known count decides the first
        // visibility.
        if (remindCountHandler.lastNotificationCountChangeEvent != null) {
            onEvent(remindCountHandler.lastNotificationCountChangeEvent);
        }
    }

    @Click
    void rootLayout() {
        openFragment(NotificationListFragment_.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationCountChangeEvent event) {
        // A positive count shows the number followed by a fixed label, loads the user's small
        // avatar and draws their check-in status on it. For example, a count of 3 makes the tip
        // visible, while 0 or less removes it. event.lastRemindUser must be non-null whenever the
        // count is positive.
        if (event.count > 0) {
            remindCountTextView.setText(event.count + "条新提醒");
            ImageLoader.loadSmallAvatar(event.lastRemindUser.getAvatar(), avatarCircleImageView);
            CheckinUtils.print(avatarCircleImageView, null, 0, event.lastRemindUser.getCheckinStatus());
            rootLayout.setVisibility(VISIBLE);
        } else {
            rootLayout.setVisibility(GONE);
        }
    }

}
