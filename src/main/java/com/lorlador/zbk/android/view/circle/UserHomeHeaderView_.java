/*
 * Completes UserHomeHeaderView with layout inflation, view binding, helper injection and thread
 * routing. Construction runs init_, which sets application, exceptionHandler and userManager and
 * registers this view with its own notifier. onFinishInflate inflates view_user_home_header once
 * and fires that notifier. onViewChanged binds the six views, sends follow-icon taps to
 * followImageView and calls setupViews then initViews. refreshFollowImageView and the toast and
 * progress methods are handed to the main thread, while followUser is handed to
 * BackgroundExecutor. The parent's follow request therefore runs off the main thread, and its UI
 * updates run on it.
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
import com.lorlador.zbk.android.manager.UserManager_;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserHomeHeaderView_
    extends UserHomeHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation so repeated onFinishInflate calls neither inflate the layout
     * twice nor rebind the views.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserHomeHeaderView_(Context context) {
        super(context);
        init_();
    }

    public UserHomeHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UserHomeHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * For views created in code, which get no onFinishInflate from the framework. build calls it
     * so the views are bound before onBindViewHolder.
     */
    public static UserHomeHeaderView build(Context context) {
        UserHomeHeaderView_ instance = new UserHomeHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_user_home_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering, then restores the previous
        // one so views being built around this one are untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getContext());
        userManager = UserManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserHomeHeaderView build(Context context, AttributeSet attrs) {
        UserHomeHeaderView_ instance = new UserHomeHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UserHomeHeaderView build(Context context, AttributeSet attrs, int defStyleAttr) {
        UserHomeHeaderView_ instance = new UserHomeHeaderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        profileCircleImageView = ((CircleImageView) hasViews.findViewById(R.id.profileCircleImageView));
        storeNameTextView = ((TextView) hasViews.findViewById(R.id.storeNameTextView));
        locationTextView = ((TextView) hasViews.findViewById(R.id.locationTextView));
        soldCountTextView = ((TextView) hasViews.findViewById(R.id.soldCountTextView));
        evaluationLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.evaluationLinearLayout));
        followImageView = ((ImageView) hasViews.findViewById(R.id.followImageView));
        // The tap is wired only when the layout has a followImageView id.
        if (followImageView!= null) {
            followImageView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserHomeHeaderView_.this.followImageView();
                }

            }
            );
        }
        setupViews();
        initViews();
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserHomeHeaderView_.super.showToast(msg);
            }

        }, 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserHomeHeaderView_.super.showProgress();
            }

        }, 0L);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserHomeHeaderView_.super.hideProgress();
            }

        }, 0L);
    }

    @Override
    void refreshFollowImageView() {
        // Needed because the parent's followUser calls this from a background thread, and Android
        // views must be changed on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserHomeHeaderView_.super.refreshFollowImageView();
            }

        }, 0L);
    }

    @Override
    void followUser() {
        // Runs the parent's follow request as a background task with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    UserHomeHeaderView_.super.followUser();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
