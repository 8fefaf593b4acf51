/*
 * Appends imageView2 resize queries to image URLs, sized for covers, avatars or the full screen.
 * Sizes come from the screen metrics or dimension resources of the application instance. The
 * private imageUrl adds the suffix only when the URL has no imageView2 or vframe query yet, so a
 * URL is not resized twice.
 */
package com.lorlador.zbk.android.utils;

import android.util.DisplayMetrics;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;

public class QiNiuResUtils {

    /**
     * The square side is a third of the screen width, so a 1080-pixel-wide screen gives
     * "?imageView2/1/w/360/h/360".
     */
    public static String bigCover(String inputUrl) {
        DisplayMetrics displayMetrics = QiMaoApplication_.getInstance().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        return imageUrl(inputUrl, width / 3, width / 3);
    }

    public static String smallCover(String inputUrl) {
        int width = QiMaoApplication_.getInstance().getResources().getDimensionPixelSize(R.dimen.product_cover_size_small);
        return imageUrl(inputUrl, width, width);
    }

    public static String smallAvatar(String inputUrl) {
        int width = QiMaoApplication_.getInstance().getResources().getDimensionPixelSize(R.dimen.avatar_size_small);
        return imageUrl(inputUrl, width, width);
    }

    public static String bigAvatar(String inputUrl) {
        int width = QiMaoApplication_.getInstance().getResources().getDimensionPixelSize(R.dimen.avatar_size);
        return imageUrl(inputUrl, width, width);
    }

    /**
     * A non-positive height returns the input unchanged.
     */
    public static String fullScreenImage(String inputUrl, int height) {
        if (height > 0) {
            DisplayMetrics displayMetrics = QiMaoApplication_.getInstance().getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            return imageUrl(inputUrl, width, height);
        } else {
            return inputUrl;
        }
    }

    /**
     * Builds its own /3/ suffix instead of calling imageUrl, so it checks only for imageView2 and
     * will also append to a URL carrying a vframe query.
     */
    public static String fullScreenImage(String inputUrl) {
        DisplayMetrics displayMetrics = QiMaoApplication_.getInstance().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        String suffix = "?imageView2/3/w/" + width + "/h/" + height;
        if (!inputUrl.contains("imageView2")) {
            inputUrl += suffix;
        }
        return inputUrl;
    }

    /**
     * inputUrl must be non-null, since contains is called on it.
     */
    private static String imageUrl(String inputUrl, int width, int height) {
        String suffix = "?imageView2/1/w/" + width + "/h/" + height;
        if (!inputUrl.contains("imageView2") && !inputUrl.contains("vframe")) {
            inputUrl += suffix;
        }
        return inputUrl;
    }
}
