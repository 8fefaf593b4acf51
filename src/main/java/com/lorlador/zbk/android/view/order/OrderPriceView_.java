/*
 * Builds and wires OrderPriceView. The constructors register the instance as a view-change
 * listener and fill inherited service fields. onFinishInflate inflates the price layout into the
 * view once and then triggers onViewChanged, which binds the three text views by id and runs
 * setupViews. The build methods give a ready instance in code because they call onFinishInflate
 * themselves, and toast and progress calls are sent to the main thread.
 */
package com.lorlador.zbk.android.view.order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderPriceView_
    extends OrderPriceView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate is called both by build and
     * by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderPriceView_(Context context) {
        super(context);
        init_();
    }

    public OrderPriceView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static OrderPriceView build(Context context) {
        OrderPriceView_ instance = new OrderPriceView_(context);
        // Nothing else inflates a view created in code, so without this call the text view fields
        // would stay null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_order_price, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only for the registration call, so this instance listens on
        // its own notifier; restoring the previous one keeps an outer view still under
        // construction wired to its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getContext());
        userManager = UserManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static OrderPriceView build(Context context, AttributeSet attrs) {
        OrderPriceView_ instance = new OrderPriceView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        zsbTextView = ((TextView) hasViews.findViewById(R.id.zsbTextView));
        productTotalPriceTextView = ((TextView) hasViews.findViewById(R.id.productTotalPriceTextView));
        zsbPriceTextView = ((TextView) hasViews.findViewById(R.id.zsbPriceTextView));
        setupViews();
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderPriceView_.super.showToast(msg);
            }

        }
        , 0);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderPriceView_.super.showProgress();
            }

        }
        , 0);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderPriceView_.super.hideProgress();
            }

        }
        , 0);
    }

}
