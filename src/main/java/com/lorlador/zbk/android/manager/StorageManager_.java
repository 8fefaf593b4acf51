package com.lorlador.zbk.android.manager;

import android.content.Context;

/**
 * Injects the root context into a new StorageManager. Every instance reads the same stored
 * values.
 */
public final class StorageManager_ extends StorageManager {

    private Context context_;

    private StorageManager_(Context context) {
        context_ = context;
        init_();
    }

    public static StorageManager_ getInstance_(Context context) {
        return new StorageManager_(context);
    }

    private void init_() {
        context = context_;
    }

}
