/*
 * Registers the app's OpenIM customizations. Five classes are bound, each to its SDK pointcut:
 * conversation-list UI, chatting-page UI, conversation-list operations, notifications and global
 * SDK config. AliHelper.initYWSDK calls this after YWAPI.init, and the SDK then creates these
 * classes itself.
 */
package com.lorlador.zbk.android.openim;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;

/**
 * 自定义OpenIMSDK UI扩展
 */
public class CustomHelper {
	private static String TAG = "CustomHelper";

	/**
	 * 设置自定义切面
	 */
	public static void initCustom() {
		AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_POINTCUT,
				IMConversationListUICustom.class);
		AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT,
				IMChattingPageUICustom.class);
		AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT,
				IMConversationListOperationCustom.class);
		AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT,
				IMNotificationUICustom.class);
		//注册YWSDKGlobalConfigSample类，设置sdk全局配置
		AdviceBinder.bindAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT, YWSDKGlobalConfigSample.class);
	}
}
