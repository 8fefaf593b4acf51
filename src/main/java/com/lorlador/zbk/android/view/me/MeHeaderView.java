/*
 * Header for the user's own page. On refresh it fills the nickname, city, avatar and check-in
 * styling from the current user in UserManager. Taps on its items open the matching fragments. A
 * tip icon shows when the notification count is positive, driven by EventBus events that are
 * received only while the view is attached to a window. refresh also replays the count event last
 * cached by remindCountHandler, so the icon is right even when that event arrived before this view
 * registered. bindData must be called before the profile tap for its flag to reach the profile
 * fragment.
 */
package com.lorlador.zbk.android.view.me;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.model.UserProfile;
import com.lorlador.zbk.android.fragment.circle.UserHomeShowListFragment_;
import com.lorlador.zbk.android.fragment.me.ProfileFragment_;
import com.lorlador.zbk.android.fragment.me.address.AddressListFragment_;
import com.lorlador.zbk.android.fragment.me.checkin.CheckinFragment_;
import com.lorlador.zbk.android.fragment.me.notification.NotificationListFragment_;
import com.lorlador.zbk.android.helper.RemindCountHandler;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.model.event.NotificationCountChangeEvent;
import com.lorlador.zbk.android.utils.CheckinUtils;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.view.BaseViewGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EViewGroup(R.layout.view_me_header)
public class MeHeaderView extends BaseViewGroup {

    @ViewById
    TextView nickNameTextView;

    @ViewById
    TextView cityTextView;

    @ViewById
    TextView homepageTextView;

    @ViewById
    TextView profileTextView;

    @ViewById
    public CircleImageView headerImageView;

    @ViewById
    RelativeLayout notificationLayout;

    @ViewById
    ImageView eventTipImageView;

    @Bean
    protected RemindCountHandler remindCountHandler;

    /**
     * Written only by bindData and read only on a profile tap; stays false if bindData is never
     * called.
     */
    private boolean isIdentifyPending = false;

    public MeHeaderView(Context context) {
        super(context);
    }

    public MeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
    }

    public void bindData(boolean isIdentifyPendingData){
        isIdentifyPending = isIdentifyPendingData;
    }

    @Click
    void profileTextView() {
        Bundle bundle = new Bundle();
        // The value sent is the one from the latest bindData call at the moment of the tap, not at
        // construction time.
        bundle.putBoolean("IS_IDENTIFY_PENDING", isIdentifyPending);
        openFragment(ProfileFragment_.class, bundle);
    }

    @Click
    void addressTextView() {
        openFragment(AddressListFragment_.class);
    }

    @Click
    void homepageTextView() {
        Bundle bundle = new Bundle();
        // The user id is looked up when the item is tapped, so it always names the user logged in
        // at tap time.
        bundle.putInt("USER_ID", UserManager_.getInstance_(getContext()).getUser().getUserId());
        openFragment(UserHomeShowListFragment_.class, bundle);
    }

    @Click
    void checkinTextView() {
        openFragment(CheckinFragment_.class);
    }

    @Click
    void notificationLayout() {
        openFragment(NotificationListFragment_.class);
    }
    
    /**
     * The generated subclass queues this body on the main thread, so callers on any thread may
     * invoke it.
     */
    @UiThread
    public void refresh() {
        UserProfile userProfile = UserManager_.getInstance_(getContext()).getUser();
        nickNameTextView.setText(userProfile.getNickname());
        cityTextView.setText(userProfile.getLocationName());
        ImageLoader.loadAvatar(userProfile.getAvatar(), headerImageView);
        CheckinUtils.print(headerImageView, nickNameTextView, R.color.titleText, userProfile.getCheckinStatus());
        // 初始化提醒
        if (remindCountHandler.lastNotificationCountChangeEvent != null) {
            // A null cached event means no count has been seen yet, and the tip icon then keeps
            // whatever visibility it already has.
            onEvent(remindCountHandler.lastNotificationCountChangeEvent);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment, so events reach this view only while it is on
        // screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here keeps the bus from holding and updating a detached view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery keeps visibility changes on the UI thread; refresh also calls this directly
     * with the cached event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationCountChangeEvent event) {
        // For example, a count of 3 shows the tip, while 0 or any negative count hides it and
        // frees its space.
        if (event.count > 0) {
            eventTipImageView.setVisibility(View.VISIBLE);
        } else {
            eventTipImageView.setVisibility(View.GONE);
        }
    }
}
