/*
 * Sheet with share, channel remind toggle and close entries, each reported to one optional
 * callback whose interface declares three actions. Each click checks for a callback and does
 * nothing when none is set. bindData switches the remind entry's label between add and remove from
 * the current remind state. It writes to addChannelRemindTextView, so it must be called after the
 * view has been built.
 */
package com.lorlador.zbk.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlador.zbk.android.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_bottom_share_sheet_dialog)
public class BottomShareSheetDialogView extends BaseViewGroup {

    /**
     * Receiver for all three actions; null until setBottomShareSheetDialogViewCallback is called.
     */
    BottomShareSheetDialogViewCallback bottomShareSheetDialogViewCallback;

    public interface BottomShareSheetDialogViewCallback {
        void onShareClick();

        void onAddRemindClick();

        void onCloseClick();
    }

    @ViewById
    TextView addChannelRemindTextView;

    public BottomShareSheetDialogView(Context context) {
        super(context);
    }

    public BottomShareSheetDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Click
    void shareTextView() {
        if (bottomShareSheetDialogViewCallback != null) {
            bottomShareSheetDialogViewCallback.onShareClick();
        }
    }

    @Click
    void addChannelRemindTextView() {
        // The view only reports the click; the callback decides whether to add or remove the
        // remind.
        onAddRemindClick();
    }

    @Click
    void closeTextView() {
        onCloseClick();
    }

    public void setBottomShareSheetDialogViewCallback(BottomShareSheetDialogViewCallback bottomShareSheetDialogViewCallback) {
        this.bottomShareSheetDialogViewCallback = bottomShareSheetDialogViewCallback;
    }

    private void onAddRemindClick() {
        if (bottomShareSheetDialogViewCallback != null) {
            bottomShareSheetDialogViewCallback.onAddRemindClick();
        }
    }


    private void onCloseClick() {
        if (bottomShareSheetDialogViewCallback != null) {
            bottomShareSheetDialogViewCallback.onCloseClick();
        }
    }

    /**
     * Takes a Boolean, so callers can pass an unknown state.
     */
    public void bindData(Boolean isRemind) {
        // Only true shows the remove label; null or false shows the add label, and the null check
        // avoids unboxing a null Boolean.
        if (isRemind != null && isRemind) {
            addChannelRemindTextView.setText(R.string.remove_channel_remind);
        } else {
            addChannelRemindTextView.setText(R.string.add_channel_remind);
        }

    }

}
