package com.lorlador.zbk.android.openim;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;

/**
 * 聊天界面UI定制, bound in CustomHelper. It keeps the SDK's default chat page.
 */
public class IMChattingPageUICustom extends IMChattingPageUI {
    public IMChattingPageUICustom(Pointcut pointcut) {
        super(pointcut);
    }
}
