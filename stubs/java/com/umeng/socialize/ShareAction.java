/*
 * Stand-in for the UMeng share SDK share action (com.umeng.socialize.ShareAction); not the real library.
 * No share platform (Weibo, WeChat, ...) is reachable here: share() only records the action in SHARED.
 */
package com.umeng.socialize;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareAction {
    /** Every action shared, oldest first. */
    public static final List<ShareAction> SHARED = new CopyOnWriteArrayList<>();

    private String title;
    private String text;
    private String targetUrl;
    private String imageUrl;

    public ShareAction(Activity activity) {
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public void share() {
        SHARED.add(this);
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
