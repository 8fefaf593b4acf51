/*
 * Stand-in for the Alibaba OpenIM SDK advice base (com.alibaba.mobileim.aop.custom.IMNotification); not the real
 * library. Consulted for the notification of an arriving message.
 */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

public class IMNotification {
    public IMNotification(Pointcut pointcut) {
    }

    /** Small icon of the notification; 0 uses the application icon. */
    public int getNotificationIconResID() {
        return 0;
    }

    /** Title of the notification; null uses the application label. */
    public String getAppName() {
        return null;
    }
}
