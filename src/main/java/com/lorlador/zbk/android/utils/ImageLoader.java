/*
 * Loads remote images into ImageViews through ImageUtil, using the application instance as
 * context. The avatar and cover loaders let QiNiuResUtils add a sized resize query, and the avatar
 * loaders show a bundled default head image when the URL is empty. The other loaders add the same
 * imageView2 query themselves from explicit sizes or the screen metrics.
 */
package com.lorlador.zbk.android.utils;

import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;

public class ImageLoader {

    /**
     * Sized by the small-avatar dimension. A URL that StringUtil.isEmpty reports as empty shows
     * the default image and starts no load.
     */
    public static void loadSmallAvatar(String imageUri, ImageView view) {
        if (!StringUtil.isEmpty(imageUri)) {
            imageUri = QiNiuResUtils.smallAvatar(imageUri);
            ImageUtil.load(QiMaoApplication_.getInstance(), imageUri, view);
        } else {
            view.setImageResource(R.mipmap.content_img_systemhead);
        }
    }

    public static void loadAvatar(String imageUri, ImageView view) {
        if (!StringUtil.isEmpty(imageUri)) {
            imageUri = QiNiuResUtils.bigAvatar(imageUri);
            ImageUtil.load(QiMaoApplication_.getInstance(), imageUri, view);
        } else {
            view.setImageResource(R.mipmap.content_img_systemhead);
        }
    }

    /**
     * There is no empty-URL fallback here, and the URL must be non-null because QiNiuResUtils
     * calls contains on it.
     */
    public static void loadBigCover(String imageUri, ImageView view) {
        imageUri = QiNiuResUtils.bigCover(imageUri);
        ImageUtil.load(QiMaoApplication_.getInstance(), imageUri, view);
    }

    public static void loadSmallCover(String imageUri, ImageView view) {
        imageUri = QiNiuResUtils.smallCover(imageUri);
        ImageUtil.load(QiMaoApplication_.getInstance(), imageUri, view);
    }

    public static void loadImage(String imageUri, ImageView view) {
        ImageUtil.load(QiMaoApplication_.getInstance(), imageUri, view);
    }

    /**
     * The suffix is skipped when the URL already has an imageView2 query or when either size is
     * not positive, so sizing is not added twice. Example: 200 by 100 appends
     * "?imageView2/1/w/200/h/100".
     */
    public static void loadImage(String imageUri, ImageView view, int width, int height) {
        if (!imageUri.contains("imageView2") && width > 0 && height > 0) {
            String suffix = "?imageView2/1/w/" + width + "/h/" + height;
            imageUri += suffix;
        }
        ImageUtil.load(QiMaoApplication_.getInstance(), imageUri, view);
    }

    /**
     * The width is the screen width in pixels, and a non-positive height loads the URL unchanged.
     */
    public static void loadFullScreenImage(String imageUri, ImageView view, int height) {
        if (!imageUri.contains("imageView2") && height > 0) {
            DisplayMetrics displayMetrics = QiMaoApplication_.getInstance().getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            String suffix = "?imageView2/1/w/" + width + "/h/" + height;
            imageUri += suffix;
        }
        ImageUtil.load(QiMaoApplication_.getInstance(), imageUri, view);
    }

    /**
     * Uses the full screen width and height with the /1/ form, whereas
     * QiNiuResUtils.fullScreenImage(String) builds a /3/ suffix.
     */
    public static void loadFullScreenImage(String imageUri, ImageView view) {
        if (!imageUri.contains("imageView2")) {
            DisplayMetrics displayMetrics = QiMaoApplication_.getInstance().getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            String suffix = "?imageView2/1/w/" + width + "/h/" + height;
            imageUri += suffix;
        }
        ImageUtil.load(QiMaoApplication_.getInstance(), imageUri, view);
    }

}
