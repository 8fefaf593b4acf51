/*
 * Concrete subclass that builds the add sheet. The constructors assign the dependency fields.
 * Inflation then adds the layout, looks up the four child views and attaches click listeners that
 * call the parent's handlers, and finally runs setupViews followed by initViews. The order is
 * required: init_ registers this view on its own notifier, so the later notifyViewChanged in
 * onFinishInflate reaches onViewChanged. The toast and progress methods are overridden to post the
 * parent's implementation to the UI thread with no delay.
 */
package com.lorlador.zbk.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomAddSheetDialogView_
    extends BottomAddSheetDialogView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating, so a second onFinishInflate call does not add the layout's children
     * twice or rebind listeners.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; init_ registers this view as its listener, and onFinishInflate fires
     * it exactly once.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BottomAddSheetDialogView_(Context context) {
        super(context);
        init_();
    }

    public BottomAddSheetDialogView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * When creating the view in code, use build() rather than the constructor. Only
     * onFinishInflate inflates the layout and binds the child fields; without it they stay null.
     */
    public static BottomAddSheetDialogView build(Context context) {
        BottomAddSheetDialogView_ instance = new BottomAddSheetDialogView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as root attaches the layout's children directly inside this
            // LinearLayout.
            inflate(getContext(), R.layout.view_bottom_add_sheet_dialog, this);
            // Triggers onViewChanged on this view, which binds fields and listeners.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier installs this view's notifier as the current one and returns the
        // previous one. Registering while it is current ties the listener to this instance, and
        // the last line restores the previous notifier so that any enclosing view being built
        // keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Dependencies are assigned in the constructor, before inflation, so they are already set
        // when setupViews and initViews run.
        this.application = QiMaoApplication_.getInstance();
        this.exceptionHandler = ExceptionHandler_.getInstance_(getContext());
        this.userManager = UserManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BottomAddSheetDialogView build(Context context, AttributeSet attrs) {
        BottomAddSheetDialogView_ instance = new BottomAddSheetDialogView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; the null checks below then skip
        // that view's listener.
        buyerShowTextView = ((TextView) hasViews.findViewById(R.id.buyerShowTextView));
        sellerShowTextView = ((TextView) hasViews.findViewById(R.id.sellerShowTextView));
        eventTextView = ((TextView) hasViews.findViewById(R.id.eventTextView));
        closeImageButton = ((ImageButton) hasViews.findViewById(R.id.closeImageButton));
        if (buyerShowTextView!= null) {
            buyerShowTextView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BottomAddSheetDialogView_.this.buyerShowTextView(view);
                }

            });
        }
        if (sellerShowTextView!= null) {
            sellerShowTextView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BottomAddSheetDialogView_.this.sellerShowTextView(view);
                }

            });
        }
        if (eventTextView!= null) {
            eventTextView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BottomAddSheetDialogView_.this.eventTextView(view);
                }

            });
        }
        if (closeImageButton!= null) {
            closeImageButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BottomAddSheetDialogView_.this.closeImageButton();
                }

            });
        }
        // setupViews runs before initViews, and both depend on the child fields assigned above.
        setupViews();
        initViews();
    }

    @Override
    protected void showToast(final String msg) {
        // Runs the parent's work through UiThreadExecutor with an empty id and zero delay. msg is
        // final so the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BottomAddSheetDialogView_.super.showToast(msg);
            }
        }, 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BottomAddSheetDialogView_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BottomAddSheetDialogView_.super.hideProgress();
            }
        }, 0L);
    }

}
