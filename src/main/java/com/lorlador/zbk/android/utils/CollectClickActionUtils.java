/*
 * Toggles a like action on a TextView. It computes the new liked flag and count from the current
 * ones, swaps the left icon and the count text, and returns the new state for the caller to keep.
 */
package com.lorlador.zbk.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.lorlador.zbk.android.R;

public class CollectClickActionUtils {

    /**
     * Examples: liked with count 3 becomes unliked with 2, and not liked with 3 becomes liked with
     * 4. A null or zero count becomes liked with 1, whatever the current flag.
     */
    public CollectClickActionUtilsResult selectAction(Context showPageContext, TextView clickTextView, boolean currentClickActionIsLiked, Integer currentActionCount) {
        boolean isLiked = false;
        Integer newCount;
        Drawable drawable;
        if (currentActionCount != null && currentActionCount > 0) {
            if (currentClickActionIsLiked) {
                newCount = currentActionCount - 1;
                drawable = showPageContext.getResources().getDrawable(R.mipmap.content_icon_like_nor);
            } else {
                isLiked = true;
                newCount = currentActionCount + 1;
                drawable = showPageContext.getResources().getDrawable(R.mipmap.content_icon_like_sel);
            }
        } else {
            isLiked = true;
            newCount = 1;
            drawable = showPageContext.getResources().getDrawable(R.mipmap.content_icon_like_sel);
        }

        // setCompoundDrawables expects drawables that already have bounds, so the icon is sized to
        // its minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        clickTextView.setCompoundDrawables(drawable, null, null, null); //设置左图标
        // A count that has dropped to zero shows the like label rather than "0".
        if (newCount > 0) {
            clickTextView.setText(newCount.toString());
        } else {
            clickTextView.setText(R.string.like);
        }
        return new CollectClickActionUtilsResult(isLiked, newCount);
    }

    /**
     * A non-static inner class, so creating one needs an enclosing CollectClickActionUtils
     * instance, which selectAction has.
     */
    public class CollectClickActionUtilsResult {
        public boolean isLiked = false;
        public Integer likedCount = 0;

        public CollectClickActionUtilsResult(boolean isLiked, Integer likedCount) {
            this.isLiked = isLiked;
            this.likedCount = likedCount;
        }
    }
}
