/*
 * Stand-in for the Alibaba OpenIM SDK advice base (com.alibaba.mobileim.aop.custom.IMChattingPageUI); not the
 * real library. The app's subclass overrides nothing, so the stand-in chat page has no hooks here.
 */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

public class IMChattingPageUI {
    public IMChattingPageUI(Pointcut pointcut) {
    }
}
