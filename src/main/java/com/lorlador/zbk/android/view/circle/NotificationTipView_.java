/*
 * AndroidAnnotations uses this subclass for the notification tip. It inflates the layout once,
 * binds the three views, wires the tip's click to rootLayout(), and assigns the application,
 * exception handler, user manager and RemindCountHandler. It also queues toast and progress calls
 * to the main thread. The dependencies are assigned in the constructor, before inflation, so
 * remindCountHandler is set by the time onViewChanged calls setupViews, which reads its last
 * event. Each build method constructs the view and inflates it in one call.
 */
package com.lorlador.zbk.android.view.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.helper.RemindCountHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationTipView_
    extends NotificationTipView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated only once, even when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NotificationTipView_(Context context) {
        super(context);
        init_();
    }

    public NotificationTipView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NotificationTipView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static NotificationTipView build(Context context) {
        NotificationTipView_ instance = new NotificationTipView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_notification_tip, this);
            // Fires onViewChanged, which binds the views, attaches the click listener and then
            // runs setupViews. All of these steps need the inflated children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getContext());
        userManager = UserManager_.getInstance_(getContext());
        // Must be assigned during construction, because setupViews reads
        // remindCountHandler.lastNotificationCountChangeEvent during inflation.
        remindCountHandler = RemindCountHandler_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static NotificationTipView build(Context context, AttributeSet attrs) {
        NotificationTipView_ instance = new NotificationTipView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NotificationTipView build(Context context, AttributeSet attrs, int defStyleAttr) {
        NotificationTipView_ instance = new NotificationTipView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootLayout = (LinearLayout) hasViews.findViewById(R.id.rootLayout);
        remindCountTextView = (TextView) hasViews.findViewById(R.id.remindCountTextView);
        avatarCircleImageView = (ImageView) hasViews.findViewById(R.id.avatarCircleImageView);
        // The click listener is attached only when the layout provides a rootLayout view.
        if (rootLayout!= null) {
            rootLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NotificationTipView_.this.rootLayout();
                }
            });
        }
        // setupViews runs last, after every field is bound. It changes rootLayout's visibility and
        // may replay a count event into the text and image views.
        setupViews();
    }

    @Override
    protected void showToast(final String msg) {
        // The message is captured, and the parent's toast is queued to the main thread with zero
        // delay.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                NotificationTipView_.super.showToast(msg);
            }

        }, 0);
    }

    @Override
    protected void showProgress() {
        // The progress indicator is queued to the main thread, so it may be called from any
        // thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                NotificationTipView_.super.showProgress();
            }

        }, 0);
    }

    @Override
    protected void hideProgress() {
        // Hiding uses the same main-thread queue as showing, so the two calls keep the order in
        // which they were made.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                NotificationTipView_.super.hideProgress();
            }

        }, 0);
    }

}
