/*
 * Stand-in for com.fleetlabs.library.utils.ViewUtils; not the real library.
 */
package com.fleetlabs.library.utils;

import android.content.Context;
import android.view.View;

public class ViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthInt(Context context) {
        return getScreenWidth(context);
    }

    public static int convertDpToPixelInt(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
