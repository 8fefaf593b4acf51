/*
 * Stand-in for the Alibaba OpenIM SDK login service (com.alibaba.mobileim.IYWLoginService); not the real library.
 * There is no IM server: login and logout always succeed, reported on the main thread like the SDK does.
 */
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    IYWLoginService() {
    }

    public void login(YWLoginParam param, final IWxCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void logout(final IWxCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
