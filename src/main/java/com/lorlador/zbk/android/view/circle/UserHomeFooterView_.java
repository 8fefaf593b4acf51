/*
 * Sets up a UserHomeFooterView by inflating view_user_home_footer into itself, injecting shared
 * helpers and binding its child views. Construction runs init_, which fills application,
 * exceptionHandler and userManager and registers this view with a per-instance notifier.
 * onFinishInflate inflates once and fires the notifier. onViewChanged then looks up the four
 * views, routes taps on the message text to sendPrivateMessageTextView, and calls setupViews
 * followed by initViews. The build methods serve code that creates the footer directly, and the
 * toast and progress overrides move the parent's work onto the main thread.
 */
package com.lorlador.zbk.android.view.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserHomeFooterView_
    extends UserHomeFooterView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time when onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserHomeFooterView_(Context context) {
        super(context);
        init_();
    }

    public UserHomeFooterView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UserHomeFooterView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view created in code never gets that call from the
     * framework. Without it, onBindViewHolder would meet null fields.
     */
    public static UserHomeFooterView build(Context context) {
        UserHomeFooterView_ instance = new UserHomeFooterView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_user_home_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier swap lasts only for this constructor. The previous notifier is restored at
        // the end, so registration lands on this view's notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getContext());
        userManager = UserManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserHomeFooterView build(Context context, AttributeSet attrs) {
        UserHomeFooterView_ instance = new UserHomeFooterView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UserHomeFooterView build(Context context, AttributeSet attrs, int defStyleAttr) {
        UserHomeFooterView_ instance = new UserHomeFooterView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userHomeFooterLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.userHomeFooterLinearLayout));
        sendPrivateMessageTextView = ((TextView) hasViews.findViewById(R.id.sendPrivateMessageTextView));
        openEvaluationsTextView = ((TextView) hasViews.findViewById(R.id.openEvaluationsTextView));
        // No cast is needed for lineView because the field is a plain View.
        lineView = hasViews.findViewById(R.id.lineView);
        if (sendPrivateMessageTextView!= null) {
            sendPrivateMessageTextView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserHomeFooterView_.this.sendPrivateMessageTextView();
                }

            }
            );
        }
        // setupViews and initViews run last, after every field has been looked up.
        setupViews();
        initViews();
    }

    @Override
    protected void showToast(final String msg) {
        // Runs the parent's toast on the main thread via a zero-delay task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserHomeFooterView_.super.showToast(msg);
            }

        }, 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserHomeFooterView_.super.showProgress();
            }

        }, 0L);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserHomeFooterView_.super.hideProgress();
            }

        }, 0L);
    }

}
