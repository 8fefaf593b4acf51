/*
 * AndroidAnnotations uses this subclass for the ad header. It inflates the layout once, binds the
 * slider, and assigns the inherited application, exception handler and user manager fields. It
 * also queues loadAdsEnd, showToast, showProgress and hideProgress to the main thread. The
 * constructor registers the view for view changes. onFinishInflate inflates and fires
 * onViewChanged, which binds the slider and then calls setupViews and initViews, in that order.
 * Each build method constructs the view and inflates it in one call.
 */
package com.lorlador.zbk.android.view.circle;

import android.content.Context;
import android.util.AttributeSet;

import com.daimajia.slider.library.SliderLayout;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.client.model.AdsListItem;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeaturedListHeaderView_
    extends FeaturedListHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Becomes true on the first inflation, so later onFinishInflate calls do not add the layout's
     * children again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FeaturedListHeaderView_(Context context) {
        super(context);
        init_();
    }

    public FeaturedListHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FeaturedListHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static FeaturedListHeaderView build(Context context) {
        FeaturedListHeaderView_ instance = new FeaturedListHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must come before notifyViewChanged, because onViewChanged looks up the
            // slider among the inflated children.
            inflate(getContext(), R.layout.view_featured_list_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this view's notifier so the registration lands on it, and assigns the dependencies
     * during construction, before any inflation. It then restores the previous notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getContext());
        userManager = UserManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FeaturedListHeaderView build(Context context, AttributeSet attrs) {
        FeaturedListHeaderView_ instance = new FeaturedListHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FeaturedListHeaderView build(Context context, AttributeSet attrs, int defStyleAttr) {
        FeaturedListHeaderView_ instance = new FeaturedListHeaderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The slider is bound before setupViews and initViews run, so both can use it.
        adsSliderLayout = (SliderLayout) hasViews.findViewById(R.id.adsSliderLayout);
        setupViews();
        initViews();
    }

    @Override
    protected void showToast(final String msg) {
        // The message is captured for the queued task. The parent's toast then shows on the main
        // thread whichever thread calls this.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FeaturedListHeaderView_.super.showToast(msg);
            }

        }, 0);
    }

    @Override
    protected void showProgress() {
        // The progress indicator is shown by a task queued to the main thread with zero delay.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FeaturedListHeaderView_.super.showProgress();
            }

        }, 0);
    }

    @Override
    protected void hideProgress() {
        // Hiding is queued the same way. A show followed by a hide from one thread runs in that
        // order, because both go through the same main-thread queue.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FeaturedListHeaderView_.super.hideProgress();
            }

        }, 0);
    }

    @Override
    void loadAdsEnd(final List<AdsListItem> adsLists) {
        // The list is passed on unchanged. The slider is touched only inside the queued task, on
        // the main thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FeaturedListHeaderView_.super.loadAdsEnd(adsLists);
            }

        }, 0);
    }

}
