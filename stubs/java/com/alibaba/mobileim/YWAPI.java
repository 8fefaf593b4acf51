/*
 * Stand-in for the Alibaba OpenIM SDK entry point (com.alibaba.mobileim.YWAPI); not the real library.
 * Keeps the application from init and one YWIMKit per user id for the whole process.
 */
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {
    private static Application application;
    private static final Map<String, YWIMKit> KITS = new HashMap<>();

    public static void init(Application app, String key) {
        application = app;
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String key) {
        YWIMKit kit = KITS.get(userId);
        if (kit == null) {
            kit = new YWIMKit(userId, key);
            KITS.put(userId, kit);
        }
        return kit;
    }

    public static Application getApplication() {
        return application;
    }
}
