/*
 * Stand-in for the Alibaba OpenIM SDK advice base (com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig); not the
 * real library. The app's subclass overrides nothing, so the stand-in has no global settings here.
 */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

public class YWSDKGlobalConfig {
    public YWSDKGlobalConfig(Pointcut pointcut) {
    }
}
