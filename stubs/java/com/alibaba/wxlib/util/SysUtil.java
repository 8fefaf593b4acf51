/*
 * Stand-in for the Alibaba OpenIM SDK system helper (com.alibaba.wxlib.util.SysUtil); not the real library.
 * The real SDK runs its push channel in a separate "TCMS" service process; this stand-in has none, so the
 * app's process is never that process.
 */
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {
    /** Nothing to keep: the stand-in gets the application from YWAPI.init. */
    public static void setApplication(Application app) {
    }

    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }
}
