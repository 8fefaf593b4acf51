/*
 * Stand-in for the Alibaba OpenIM SDK kit (com.alibaba.mobileim.YWIMKit); not the real library.
 * One kit per user id (see YWAPI); its services keep that user's conversations and black list in memory,
 * and its fragments/activity are the stand-in chat UI in com.alibaba.mobileim.ui.
 */
package com.alibaba.mobileim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.ui.ChattingActivity;
import com.alibaba.mobileim.ui.ChattingFragment;
import com.alibaba.mobileim.ui.ConversationListFragment;

public class YWIMKit {
    private final String userId;
    private final String appKey;
    private final IYWLoginService loginService;
    private final IYWContactService contactService = new IYWContactService();
    private final IYWConversationService conversationService;

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
        this.conversationService = new IYWConversationService(userId, appKey, contactService);
        this.loginService = new IYWLoginService(conversationService);
    }

    public String getUserId() {
        return userId;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    /** Opens the stand-in chat screen with targetUserId (ChattingActivity needs a manifest entry). */
    public Intent getChattingActivityIntent(String targetUserId, String targetAppKey) {
        Intent intent = new Intent(YWAPI.getApplication(), ChattingActivity.class);
        intent.putExtra(ChattingActivity.EXTRA_OWNER_ID, userId);
        intent.putExtra(ChattingActivity.EXTRA_APP_KEY, appKey);
        intent.putExtra(ChattingActivity.EXTRA_PEER_ID, targetUserId);
        return intent;
    }

    public Fragment getChattingFragment(String targetUserId, String targetAppKey) {
        return ChattingFragment.newInstance(userId, appKey, targetUserId);
    }

    /** A tribe (group) chat is kept as the conversation "tribe" + id. */
    public Fragment getTribeChattingFragment(long tribeId) {
        return ChattingFragment.newInstance(userId, appKey, "tribe" + tribeId);
    }

    /** A new conversation list fragment on each call (MessageFragment replaces it on every resume). */
    public Fragment getConversationFragment() {
        return ConversationListFragment.newInstance(userId, appKey);
    }

    /** The launcher badge; there is no launcher badge API here, so nothing is shown. */
    public void setShortcutBadger(int count) {
    }
}
