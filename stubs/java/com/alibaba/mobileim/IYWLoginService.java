/*
 * Stand-in for the Alibaba OpenIM SDK login service (com.alibaba.mobileim.IYWLoginService); not the real library.
 * There is no IM server: login and logout always succeed, reported on the main thread like the SDK does;
 * after a login the user's conversations are loaded, so the total-unread listeners are told.
 */
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;

public class IYWLoginService {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final IYWConversationService conversationService;

    IYWLoginService(IYWConversationService conversationService) {
        this.conversationService = conversationService;
    }

    public void login(YWLoginParam param, final IWxCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
                conversationService.notifyChange();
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
