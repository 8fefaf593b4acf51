/*
 * Stand-in for the Alibaba OpenIM SDK pointcut names (com.alibaba.mobileim.aop.PointCutEnum); not the real library.
 */
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
    CONVERSATION_FRAGMENT_POINTCUT,
    CHATTING_FRAGMENT_UI_POINTCUT,
    CONVERSATION_FRAGMENT_OPERATION_POINTCUT,
    NOTIFICATION_POINTCUT,
    YWSDK_GLOBAL_CONFIG_POINTCUT
}
