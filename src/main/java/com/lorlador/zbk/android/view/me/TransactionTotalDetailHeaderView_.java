/*
 * Generated subclass that wires up TransactionTotalDetailHeaderView. The constructors run init_,
 * which injects application-wide beans and registers this view with its own notifier. The build
 * factories construct the view and then call onFinishInflate. That call inflates the layout once
 * and triggers onViewChanged, which binds the three text views before setupViews runs. No click
 * handlers are wired here. showToast, showProgress and hideProgress are queued on the main thread
 * before the parent's code runs.
 */
package com.lorlador.zbk.android.view.me;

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

public final class TransactionTotalDetailHeaderView_
    extends TransactionTotalDetailHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation happen once, even if onFinishInflate is called both by build and by the
     * framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TransactionTotalDetailHeaderView_(Context context) {
        super(context);
        init_();
    }

    public TransactionTotalDetailHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TransactionTotalDetailHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Code-constructed views get no onFinishInflate from the framework, so build calls it to make
     * the text views usable by the setters.
     */
    public static TransactionTotalDetailHeaderView build(Context context) {
        TransactionTotalDetailHeaderView_ instance = new TransactionTotalDetailHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_transaction_total_detail, this);
            // The only listener on this notifier is this instance, registered in init_, so this
            // binds its own fields.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is made current while it registers itself, and the previous
        // notifier is restored afterwards so outer components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getContext());
        userManager = UserManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TransactionTotalDetailHeaderView build(Context context, AttributeSet attrs) {
        TransactionTotalDetailHeaderView_ instance = new TransactionTotalDetailHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TransactionTotalDetailHeaderView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TransactionTotalDetailHeaderView_ instance = new TransactionTotalDetailHeaderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        transactionTotalAmountTextView = ((TextView) hasViews.findViewById(R.id.transactionTotalAmountTextView));
        transactionDetailLabelTextView = ((TextView) hasViews.findViewById(R.id.transactionDetailLabelTextView));
        noDataTextView = ((TextView) hasViews.findViewById(R.id.noDataTextView));
        // Called after all three fields are bound, so setupViews overrides can touch them.
        setupViews();
    }

    @Override
    protected void showToast(final String msg) {
        // A zero delay still queues the task rather than running it at once, so the toast appears
        // after the current main-thread work finishes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TransactionTotalDetailHeaderView_.super.showToast(msg);
            }
        }, 0);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TransactionTotalDetailHeaderView_.super.showProgress();
            }
        }, 0);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TransactionTotalDetailHeaderView_.super.hideProgress();
            }
        }, 0);
    }

}
