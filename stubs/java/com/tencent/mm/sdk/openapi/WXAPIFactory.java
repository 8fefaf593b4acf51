/*
 * Stand-in for the old WeChat SDK factory (com.tencent.mm.sdk.openapi.WXAPIFactory); not the real library.
 * There is no WeChat app here. sendReq, like WeChat after a payment, starts the app's
 * <package>.wxapi.WXPayEntryActivity; its handleIntent call then reports a PayResp with errCode
 * nextPayErrCode to its IWXAPIEventHandler. That is -2 (cancelled by the user) unless a test sets it to
 * 0 (paid).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /** errCode of the next pay answers (test hook); -2, cancelled by the user, by default. */
    public static volatile int nextPayErrCode = -2;

    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String packageName = context.getPackageName();
                Intent intent = new Intent();
                intent.setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.putExtra(EXTRA_ERR_CODE, nextPayErrCode);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
