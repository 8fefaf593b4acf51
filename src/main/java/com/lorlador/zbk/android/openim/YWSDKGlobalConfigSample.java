package com.lorlador.zbk.android.openim;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;

/**
 * SDK全局配置, bound in CustomHelper. It keeps the SDK's default settings.
 */
public class YWSDKGlobalConfigSample extends YWSDKGlobalConfig {
    public YWSDKGlobalConfigSample(Pointcut pointcut) {
        super(pointcut);
    }
}
