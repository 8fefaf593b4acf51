/*
 * Stand-in for the Alibaba OpenIM SDK unread listener
 * (com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener); not the real library.
 */
package com.alibaba.mobileim.conversation;

public interface IYWConversationUnreadChangeListener {
    void onUnreadChange();
}
