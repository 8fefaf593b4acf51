/*
 * Concrete subclass that builds the share sheet. The constructors assign the dependency fields and
 * register this view on its own notifier. build() then calls onFinishInflate, which inflates the
 * layout and triggers onViewChanged. That method binds addChannelRemindTextView, attaches click
 * listeners to all three entries and calls setupViews. The toast and progress methods are wrapped
 * so the parent's implementation runs on the UI thread with zero delay.
 */
package com.lorlador.zbk.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomShareSheetDialogView_
    extends BottomShareSheetDialogView
    implements HasViews, OnViewChangedListener
{

    /**
     * Flag checked by onFinishInflate so that inflation and binding happen only on the first call.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this instance; it is current only inside init_ and fires once from
     * onFinishInflate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BottomShareSheetDialogView_(Context context) {
        super(context);
        init_();
    }

    public BottomShareSheetDialogView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Creates and fully binds the view in code; callers can then set the callback and call
     * bindData on the result.
     */
    public static BottomShareSheetDialogView build(Context context) {
        BottomShareSheetDialogView_ instance = new BottomShareSheetDialogView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The children go straight into this LinearLayout, so the view's own layout parameters
            // apply to the sheet as a whole.
            inflate(getContext(), R.layout.view_bottom_share_sheet_dialog, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is saved and put back at the end, so building this view inside
        // another one leaves the outer view's registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Dependencies are assigned before inflation, so they are available by the time setupViews
        // runs.
        this.application = QiMaoApplication_.getInstance();
        this.exceptionHandler = ExceptionHandler_.getInstance_(getContext());
        this.userManager = UserManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BottomShareSheetDialogView build(Context context, AttributeSet attrs) {
        BottomShareSheetDialogView_ instance = new BottomShareSheetDialogView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Stored because bindData changes its text later; the share and close entries need no
        // field.
        addChannelRemindTextView = ((TextView) hasViews.findViewById(R.id.addChannelRemindTextView));
        View view_shareTextView = hasViews.findViewById(R.id.shareTextView);
        View view_closeTextView = hasViews.findViewById(R.id.closeTextView);
        if (view_shareTextView!= null) {
            view_shareTextView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BottomShareSheetDialogView_.this.shareTextView();
                }

            });
        }
        // Skipped when the layout lacks the id. In that case bindData would fail, because it calls
        // setText without a null check.
        if (addChannelRemindTextView!= null) {
            addChannelRemindTextView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BottomShareSheetDialogView_.this.addChannelRemindTextView();
                }

            });
        }
        if (view_closeTextView!= null) {
            view_closeTextView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BottomShareSheetDialogView_.this.closeTextView();
                }

            });
        }
        // Runs last so the background is applied after every listener is in place.
        setupViews();
    }

    @Override
    protected void showToast(final String msg) {
        // The empty id and zero delay post the parent's toast to the UI thread at once; msg is
        // captured by the Runnable.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BottomShareSheetDialogView_.super.showToast(msg);
            }
        }, 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BottomShareSheetDialogView_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    protected void hideProgress() {
        // Hiding is posted like showing, so a hide issued right after a show from this view runs
        // after it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BottomShareSheetDialogView_.super.hideProgress();
            }
        }, 0L);
    }

}
