/*
 * Notification hook bound by CustomHelper. It uses the launcher icon for IM notifications. The app
 * name is read from the string resources through the application instance each time it is asked
 * for.
 */
package com.lorlador.zbk.android.openim;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;

public class IMNotificationUICustom extends IMNotification {
    public IMNotificationUICustom(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public int getNotificationIconResID() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public String getAppName() {
        return QiMaoApplication_.getInstance().getString(R.string.app_name);
    }
}
