/*
 * Generated subclass that does the actual wiring for MeHeaderView. Each constructor calls init_,
 * which injects singleton beans while this view's own notifier is current, so the notifier records
 * this view as a listener. The build factories construct the view and then call onFinishInflate.
 * That call inflates the layout once and makes the notifier call onViewChanged, which binds views
 * by id, attaches click listeners that forward to the parent's handlers, and then runs setupViews.
 * The overrides of showToast, showProgress, hideProgress and refresh queue the parent's code on
 * the main thread.
 */
package com.lorlador.zbk.android.view.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.helper.RemindCountHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeHeaderView_
    extends MeHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when onFinishInflate is reached both from build and from the
     * framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MeHeaderView_(Context context) {
        super(context);
        init_();
    }

    public MeHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MeHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view constructed in code gets no onFinishInflate from the framework, so build calls it to
     * inflate and bind the views before returning.
     */
    public static MeHeaderView build(Context context) {
        MeHeaderView_ instance = new MeHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this view as the root adds the layout's children directly to this
            // view.
            inflate(getContext(), R.layout.view_me_header, this);
            // Calls onViewChanged on the listeners registered with this notifier, which is this
            // instance, registered in init_.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, including repeat calls that skip
        // inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this view's own so that the registration below
        // attaches to it, and the previous notifier is restored at the end so other components
        // that are being built keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getContext());
        userManager = UserManager_.getInstance_(getContext());
        // remindCountHandler is filled here, and refresh depends on it to replay the last
        // notification count.
        remindCountHandler = RemindCountHandler_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MeHeaderView build(Context context, AttributeSet attrs) {
        MeHeaderView_ instance = new MeHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MeHeaderView build(Context context, AttributeSet attrs, int defStyleAttr) {
        MeHeaderView_ instance = new MeHeaderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout, so any of these fields can
        // be null afterwards.
        headerImageView = ((CircleImageView) hasViews.findViewById(R.id.headerImageView));
        nickNameTextView = ((TextView) hasViews.findViewById(R.id.nickNameTextView));
        homepageTextView = ((TextView) hasViews.findViewById(R.id.homepageTextView));
        profileTextView = ((TextView) hasViews.findViewById(R.id.profileTextView));
        cityTextView = ((TextView) hasViews.findViewById(R.id.cityTextView));
        notificationLayout = ((RelativeLayout) hasViews.findViewById(R.id.notificationLayout));
        eventTipImageView = ((ImageView) hasViews.findViewById(R.id.eventTipImageView));
        // The address and check-in items have no fields, so they are held only in locals long
        // enough to attach their listeners.
        View view_addressTextView = hasViews.findViewById(R.id.addressTextView);
        View view_checkinTextView = hasViews.findViewById(R.id.checkinTextView);
        // Each listener is attached only when its view was found, so a layout without that id
        // skips that listener.
        if (profileTextView!= null) {
            profileTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeHeaderView_.this.profileTextView();
                }
            });
        }
        if (view_addressTextView!= null) {
            view_addressTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeHeaderView_.this.addressTextView();
                }
            });
        }
        if (homepageTextView!= null) {
            homepageTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeHeaderView_.this.homepageTextView();
                }
            });
        }
        if (view_checkinTextView!= null) {
            view_checkinTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeHeaderView_.this.checkinTextView();
                }
            });
        }
        if (notificationLayout!= null) {
            notificationLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeHeaderView_.this.notificationLayout();
                }
            });
        }
        // setupViews runs last, after every view field and listener is in place, so it can use
        // them.
        setupViews();
    }

    @Override
    protected void showToast(final String msg) {
        // Queues the parent's toast on the main thread with no delay, so it runs after the current
        // message even when the caller is already on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeHeaderView_.super.showToast(msg);
            }
        }, 0);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeHeaderView_.super.showProgress();
            }
        }, 0);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeHeaderView_.super.hideProgress();
            }
        }, 0);
    }

    @Override
    public void refresh() {
        // Queuing makes refresh asynchronous: the text and tip updates happen after this call has
        // returned.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeHeaderView_.super.refresh();
            }
        }, 0);
    }

}
