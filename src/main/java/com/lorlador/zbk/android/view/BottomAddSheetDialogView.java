/*
 * Sheet with three publish entries (buyer show, seller show, events) and a close button. Each
 * entry gets a touch listener that scales it to 1.2 on press and back to 1 once the finger moves
 * outside its frame. Its click handler opens the matching fragment through openFragment and then
 * asks the callback to close the sheet. The listener returns false while the finger stays inside,
 * which lets the view's own handling produce the click. All close requests go to one optional
 * callback; with none set they are dropped.
 */
package com.lorlador.zbk.android.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.publish.EventsListFragment_;
import com.lorlador.zbk.android.fragment.publish.PublishBuyerShowFragment_;
import com.lorlador.zbk.android.fragment.publish.PublishSellerShowFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_bottom_add_sheet_dialog)
public class BottomAddSheetDialogView extends BaseViewGroup {

    @ViewById
    TextView buyerShowTextView;
    @ViewById
    TextView sellerShowTextView;
    @ViewById
    TextView eventTextView;
    @ViewById
    ImageButton closeImageButton;
    BottomAddSheetDialogViewCallback bottomAddSheetDialogViewCallback;
    /**
     * Frame of the pressed item in parent coordinates, captured on ACTION_DOWN and compared
     * against every later event of the same gesture.
     */
    private Rect rect;

    public interface BottomAddSheetDialogViewCallback {
        void onCloseClick();
    }

    public BottomAddSheetDialogView(Context context) {
        super(context);
    }

    public BottomAddSheetDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    void initViews() {

        // All three entries share one onTouch so that the press-and-leave behaviour is identical.
        // The listeners are attached here because the fields are only bound just before this
        // method runs.
        buyerShowTextView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return BottomAddSheetDialogView.this.onTouch(v, event);
            }
        });

        sellerShowTextView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return BottomAddSheetDialogView.this.onTouch(v, event);
            }
        });

        eventTextView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return BottomAddSheetDialogView.this.onTouch(v, event);
            }
        });
    }

    // Enlarges the item on press and shrinks it back once the touch leaves its bounds
    private boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The frame is recorded before the scale starts. Scaling changes only how the view is
            // drawn, not getLeft/getTop/getRight/getBottom, so later hit tests use the unscaled
            // bounds.
            rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.animate().scaleX(1.2f).scaleY(1.2f).start();
        } else {
            // event.getX/getY are relative to the view, so adding its left and top converts them
            // to the parent space of rect. Example: frame (100,50)-(300,150) and a move at x=250,
            // y=20 maps to (350,70). Since 350 is not below the right edge of 300, the item
            // shrinks and the event is consumed.
            if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                v.animate().scaleX(1f).scaleY(1f).start();
                // Consuming the event keeps it from the view's own touch handling, so lifting the
                // finger outside does not trigger the click.
                return true;
            }
        }
        // Returning false passes the event on, so a lift inside the frame reaches the click
        // handler.
        return false;
    }

    @Click
    void buyerShowTextView(View v) {
        // The fragment is opened before the callback is notified, so the activity start is issued
        // before the sheet is closed.
        openFragment(PublishBuyerShowFragment_.class);
        onCloseClick();
    }

    @Click
    void sellerShowTextView(View v) {
        openFragment(PublishSellerShowFragment_.class);
        onCloseClick();
    }

    @Click
    void eventTextView(View v) {
        openFragment(EventsListFragment_.class);
        onCloseClick();
    }

    /**
     * Grows the view to 1.2 and waits for onAnimationEnd before opening the fragment and closing
     * the sheet. The other three listener methods do nothing.
     */
    protected void openFragmentWithAnim(View v, final Class<? extends Fragment> fragmentClass) {
        v.animate().scaleX(1.2f).scaleY(1.2f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                openFragment(fragmentClass);
                onCloseClick();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    @Click
    void closeImageButton() {
        onCloseClick();
    }

    public void setBottomAddSheetDialogViewCallback(BottomAddSheetDialogViewCallback bottomAddSheetDialogViewCallback) {
        this.bottomAddSheetDialogViewCallback = bottomAddSheetDialogViewCallback;
    }

    /**
     * Single exit point for the close button and all three entries; a null callback makes it a
     * no-op.
     */
    private void onCloseClick() {
        if (bottomAddSheetDialogViewCallback != null) {
            bottomAddSheetDialogViewCallback.onCloseClick();
        }
    }

}
