/*
 * Sheet with share, block/unblock and close entries, each reported to one optional callback whose
 * interface declares four actions. The share, block and close clicks forward to the callback; when
 * none is set the click does nothing. bindData picks the block entry's label from the user's
 * blocked flag. It writes to blockTextView, so it must be called after the view has been built and
 * bound.
 */
package com.lorlador.zbk.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.model.UserDetailVO;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_bottom_more_sheet_dialog)
public class BottomMoreSheetDialogView extends BaseViewGroup {

    /**
     * Receiver for every action on this sheet; stays null until
     * setBottomMoreSheetDialogViewCallback is called.
     */
    BottomMoreSheetDialogViewCallback bottomMoreSheetDialogViewCallback;

    public interface BottomMoreSheetDialogViewCallback {
        void onShareClick();

        void onFollowClick();

        void onBlockClick();

        void onCloseClick();
    }

    @ViewById
    TextView blockTextView;

    public BottomMoreSheetDialogView(Context context) {
        super(context);
    }

    public BottomMoreSheetDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Click
    void shareTextView() {
        // The null check is inlined here, while block and close go through private helpers that do
        // the same check.
        if (bottomMoreSheetDialogViewCallback != null) {
            bottomMoreSheetDialogViewCallback.onShareClick();
        }
    }

    @Click
    void blockTextView() {
        onBlockClick();
    }

    @Click
    void closeTextView() {
        onCloseClick();
    }

    public void setBottomMoreSheetDialogViewCallback(BottomMoreSheetDialogViewCallback bottomMoreSheetDialogViewCallback) {
        this.bottomMoreSheetDialogViewCallback = bottomMoreSheetDialogViewCallback;
    }

    private void onFollowClick() {
        if (bottomMoreSheetDialogViewCallback != null) {
            bottomMoreSheetDialogViewCallback.onFollowClick();
        }
    }

    private void onBlockClick() {
        if (bottomMoreSheetDialogViewCallback != null) {
            bottomMoreSheetDialogViewCallback.onBlockClick();
        }
    }

    private void onCloseClick() {
        if (bottomMoreSheetDialogViewCallback != null) {
            bottomMoreSheetDialogViewCallback.onCloseClick();
        }
    }

    public void bindData(UserDetailVO userDetail) {
        // Only an explicit true shows "unblock". A null user, a null flag or false all show
        // "block". Checking getIsBlocked for null first avoids unboxing a null Boolean.
        if (userDetail != null && userDetail.getIsBlocked() != null && userDetail.getIsBlocked()) {
            blockTextView.setText(R.string.unblock);
        } else {
            blockTextView.setText(R.string.block);
        }
    }

}
