package com.lorlador.zbk.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Key/value store kept in the app's shared preferences. Objects are stored as JSON under their key,
 * in the same key space as the strings.
 */
@EBean
public class StorageManager {

    private static final String PREFERENCES_NAME = "storage";

    @RootContext
    Context context;

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public void setValue(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void removeValue(String key) {
        preferences().edit().remove(key).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public <T> T getObject(String key, Class<T> type) {
        return new Gson().fromJson(getValue(key, null), type);
    }

    public void setObject(String key, Object value) {
        setValue(key, new Gson().toJson(value));
    }
}
