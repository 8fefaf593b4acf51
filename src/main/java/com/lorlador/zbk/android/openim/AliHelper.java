/*
 * Wraps the OpenIM SDK: setting it up, getting an IM kit for the current user, opening chats,
 * logging in and out, and blacklisting. Every app user id gets the prefix "qm" before it reaches
 * the SDK. getIMKit rebuilds the kit from the current login state on each call, and the other
 * methods all go through it. The two blacklist methods turn the SDK's callback into a blocking
 * call: they poll a shared CallResult until the callback fills it in.
 */
package com.lorlador.zbk.android.openim;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.wxlib.util.SysUtil;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.utils.StringFormat;

public class AliHelper {
  /**
   * Replaced on every getIMKit call, so it holds the kit for the user who was logged in at the
   * last call.
   */
  private static YWIMKit mIMKit;

  /**
   * The fields are volatile so that the polling thread sees the values written by the SDK
   * callback.
   */
  static class CallResult {
    public volatile boolean end;
    public volatile String error;
  }

  /**
   * 初始化sdk
   */
  public static void initYWSDK(Application application) {
    SysUtil.setApplication(application);
    // 只在主进程初始化
    if (!SysUtil.isTCMSServiceProcess(application)) {
      if(!YWContactManager.isBlackListEnable()){
        YWContactManager.enableBlackList();
      }
      // The SDK is set up first. After that the UI customizations are bound and the kit is
      // requested.
      YWAPI.init(application, "YOUR_OPENIM_APP_KEY");
      CustomHelper.initCustom();//自定义OpenIM SDK UI

      getIMKit().getContactService();

      IYWContactService.enableBlackList();

      IYWContactService.enableBlackList();
    }
  }

  /**
   * 获取IMKit对象
   */
  public static YWIMKit getIMKit() {
    if(!YWContactManager.isBlackListEnable()){
      YWContactManager.enableBlackList();
    }
    // When no one is logged in, the kit is requested with this empty user id.
    String userId = "";

    if (UserManager_.getInstance_(QiMaoApplication_.getInstance()).isLogin()) {
      // A user with id 42 becomes "qm42".
      userId = "qm" + UserManager_.getInstance_(QiMaoApplication_.getInstance()).getUser().getUserId();
    }

    mIMKit = YWAPI.getIMKitInstance(userId, "YOUR_OPENIM_APP_KEY");
    return mIMKit;
  }

  public static void openConversation(Context context, int toUserId) {
    // Uses the same prefix as getIMKit, so the int 7 opens the chat with "qm7".
    openConversation(context, "qm" + String.valueOf(toUserId));
  }

  public static void openConversation(Context context, String toUserId) {

    Intent intent = getIMKit().getChattingActivityIntent(toUserId, "YOUR_OPENIM_APP_KEY");
    context.startActivity(intent);
  }


  /**
   * 尝试以localUserId作为userId进行登录
   */
  public static void tryLogin(String localUserId) {

    IYWLoginService loginService = getIMKit().getLoginService();

    // The account is the prefixed id and the password is the MD5 of the unprefixed id; for "42"
    // that gives account "qm42" and password toMD5("42").
    YWLoginParam loginParam = YWLoginParam.createLoginParam("qm"+localUserId, StringFormat.toMD5(localUserId));
    // The call returns at once, and the callbacks are empty, so the caller never learns whether
    // login succeeded.
    loginService.login(loginParam, new IWxCallback() {

      @Override
      public void onSuccess(Object... results) {
      }

      @Override
      public void onError(int code, String message) {
      }

      @Override
      public void onProgress(int progress) {

      }
    });

  }

  public static void tryLogout() {

    IYWLoginService loginService = getIMKit().getLoginService();

      // As with login, the result of the logout is not reported back to the caller.
      loginService.logout(new IWxCallback() {

        @Override
        public void onSuccess(Object... results) {
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onError(int code, String message) {

        }
      });

  }

  private static void openFragment(Class<? extends Fragment> _fragment, Bundle bundle) {
  }

  /**
   * 黑名单插件相关
   * 添加黑名单的方法，阻塞直到回调结束，返回错误信息
   */
  public static String addBlackContact(String forbiddenUserId) {
    // Returns null once the contact is added, or the SDK's error message if the add fails.
    String username = "qm"+forbiddenUserId;
    final CallResult callResult = new CallResult();
    getIMKit().getContactService().addBlackContact(username, "YOUR_OPENIM_APP_KEY", new IWxCallback() {
      @Override
      public void onSuccess(Object... results) {
        callResult.end = true;
      }

      @Override
      public void onProgress(int progress) {

      }

      @Override
      public void onError(int code, String message) {
        callResult.end = true;
        callResult.error = message;
      }
    });
    // Blocks the calling thread, checking every 200 ms. An interrupt is swallowed and the wait
    // goes on until either callback sets end.
    while(!callResult.end) {
      try {
        Thread.sleep(200l);
      } catch (InterruptedException e) {
      }
    }
    return callResult.error;
  }

  /**
   * 黑名单插件相关
   * 删除黑名单的方法，阻塞直到回调结束，返回错误信息
   */
  public static String removeBlackContact(String forbiddenUserId) {
    // Same blocking pattern as addBlackContact: it returns null on success or the SDK's error
    // message.
    String username = "qm"+forbiddenUserId;
    final CallResult callResult = new CallResult();
	  getIMKit().getContactService().removeBlackContact(username, "YOUR_OPENIM_APP_KEY", new IWxCallback() {
      @Override
      public void onSuccess(Object... results) {
        callResult.end = true;
      }

      @Override
      public void onProgress(int progress) {

      }

      @Override
      public void onError(int code, String message) {
        callResult.end = true;
        callResult.error = message;
      }
    });
    while(!callResult.end) {
      try {
        Thread.sleep(200l);
      } catch (InterruptedException e) {
      }
    }
    return callResult.error;
  }
}
