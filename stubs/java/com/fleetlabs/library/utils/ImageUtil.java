/*
 * Stand-in for com.fleetlabs.library.utils.ImageUtil; not the real library.
 * Loads an image (URL or file path) into an ImageView with Glide 3.7.
 */
package com.fleetlabs.library.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtil {

    public static void load(Context context, String uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }
}
