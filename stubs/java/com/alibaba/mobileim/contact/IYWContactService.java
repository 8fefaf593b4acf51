/*
 * Stand-in for the Alibaba OpenIM SDK contact service (com.alibaba.mobileim.contact.IYWContactService); not the
 * real library. Keeps one user's black list in memory. Callbacks run at once on the calling thread (callers
 * wait for them on a background thread).
 */
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class IYWContactService {
    private final Set<String> blackList = Collections.synchronizedSet(new HashSet<String>());

    public IYWContactService() {
    }

    public static void enableBlackList() {
        YWContactManager.enableBlackList();
    }

    public void addBlackContact(String userId, String appKey, IWxCallback callback) {
        if (!YWContactManager.isBlackListEnable()) {
            callback.onError(0, "黑名单功能未开启");
            return;
        }
        blackList.add(userId);
        callback.onSuccess();
    }

    public void removeBlackContact(String userId, String appKey, IWxCallback callback) {
        if (!YWContactManager.isBlackListEnable()) {
            callback.onError(0, "黑名单功能未开启");
            return;
        }
        blackList.remove(userId);
        callback.onSuccess();
    }

    public boolean isBlackContact(String userId) {
        return YWContactManager.isBlackListEnable() && blackList.contains(userId);
    }
}
