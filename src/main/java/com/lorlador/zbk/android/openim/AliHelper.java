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
  private static YWIMKit mIMKit;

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
    String mUserId = "";

    if (UserManager_.getInstance_(QiMaoApplication_.getInstance()).isLogin()) {
      mUserId = "qm" + UserManager_.getInstance_(QiMaoApplication_.getInstance()).getUser().getUserId();
    }

    mIMKit = YWAPI.getIMKitInstance(mUserId, "YOUR_OPENIM_APP_KEY");
    return mIMKit;
  }

  public static void openConversation(Context context, int to_userId) {
    openConversation(context, "qm" + String.valueOf(to_userId));
  }

  public static void openConversation(Context context, String to_userid) {

    Intent intent = getIMKit().getChattingActivityIntent(to_userid, "YOUR_OPENIM_APP_KEY");
    context.startActivity(intent);
  }


  /**
   * 尝试以localUserId作为userId进行登录
   */
  public static void tryLogin(String localUserId) {

    IYWLoginService mLoginService = getIMKit().getLoginService();

    YWLoginParam loginParam = YWLoginParam.createLoginParam("qm"+localUserId, StringFormat.toMD5(localUserId));
    mLoginService.login(loginParam, new IWxCallback() {

      @Override
      public void onSuccess(Object... arg0) {
      }

      @Override
      public void onError(int arg0, String arg1) {
      }

      @Override
      public void onProgress(int arg0) {

      }
    });

  }

  public static void tryLogout() {

    IYWLoginService mLoginService = getIMKit().getLoginService();

      mLoginService.logout(new IWxCallback() {

        @Override
        public void onSuccess(Object... arg0) {
        }

        @Override
        public void onProgress(int arg0) {

        }

        @Override
        public void onError(int arg0, String arg1) {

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
    String username = "qm"+forbiddenUserId;
    final CallResult callResult = new CallResult();
    getIMKit().getContactService().addBlackContact(username, "YOUR_OPENIM_APP_KEY", new IWxCallback() {
      @Override
      public void onSuccess(Object... paramArgs) {
        callResult.end = true;
      }

      @Override
      public void onProgress(int paramInt) {

      }

      @Override
      public void onError(int paramInt, String paramString) {
        callResult.end = true;
        callResult.error = paramString;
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

  /**
   * 黑名单插件相关
   * 删除黑名单的方法，阻塞直到回调结束，返回错误信息
   */
  public static String removeBlackContact(String forbiddenUserId) {
    String username = "qm"+forbiddenUserId;
    final CallResult callResult = new CallResult();
	  getIMKit().getContactService().removeBlackContact(username, "YOUR_OPENIM_APP_KEY", new IWxCallback() {
      @Override
      public void onSuccess(Object... paramArgs) {
        callResult.end = true;
      }

      @Override
      public void onProgress(int paramInt) {

      }

      @Override
      public void onError(int paramInt, String paramString) {
        callResult.end = true;
        callResult.error = paramString;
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
