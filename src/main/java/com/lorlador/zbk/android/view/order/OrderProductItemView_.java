/*
 * Builds and wires OrderProductItemView. Construction registers the instance with its own
 * view-change notifier and fills inherited service fields. onFinishInflate then inflates the
 * product item layout into the view once and notifies, and onViewChanged binds the six child views
 * by id before running setupViews. Code that creates the row directly should use a build method,
 * which calls onFinishInflate itself, because bind and setNumber need the fields it binds. Toast
 * and progress calls are moved onto the main thread.
 */
package com.lorlador.zbk.android.view.order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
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

public final class OrderProductItemView_
    extends OrderProductItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a second call, from build and then the framework,
     * neither re-inflates nor rebinds.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderProductItemView_(Context context) {
        super(context);
        init_();
    }

    public OrderProductItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static OrderProductItemView build(Context context) {
        OrderProductItemView_ instance = new OrderProductItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_order_product_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this instance's notifier is made
        // current for that call only and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getContext());
        userManager = UserManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static OrderProductItemView build(Context context, AttributeSet attrs) {
        OrderProductItemView_ instance = new OrderProductItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        productImageView = ((ImageView) hasViews.findViewById(R.id.productImageView));
        productDescTextView = ((TextView) hasViews.findViewById(R.id.productDescTextView));
        productMetaTextView = ((TextView) hasViews.findViewById(R.id.productMetaTextView));
        productPriceTextView = ((TextView) hasViews.findViewById(R.id.productPriceTextView));
        productCountTextView = ((TextView) hasViews.findViewById(R.id.productCountTextView));
        // The casts require priceLayout to be a LinearLayout and the other views to match their
        // field types, or this throws ClassCastException.
        priceLayout = ((LinearLayout) hasViews.findViewById(R.id.priceLayout));
        setupViews();
    }

    @Override
    protected void showToast(final String msg) {
        // The superclass toast runs from a task posted to the main thread with no delay;
        // showProgress and hideProgress below do the same.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderProductItemView_.super.showToast(msg);
            }

        }
        , 0);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderProductItemView_.super.showProgress();
            }

        }
        , 0);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderProductItemView_.super.hideProgress();
            }

        }
        , 0);
    }

}
