/*
 * Stand-in for the Alibaba OpenIM SDK conversation (com.alibaba.mobileim.conversation.YWConversation); not the
 * real library. The messages with one peer (user id, or "tribe" + id for a group), kept in memory.
 */
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

public class YWConversation {
    private final String conversationId;
    private final List<YWMessage> messages = new ArrayList<>();
    private int unreadCount;

    YWConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public synchronized List<YWMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    public synchronized String getLatestContent() {
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getContent();
    }

    synchronized void addMessage(YWMessage message, boolean unread) {
        messages.add(message);
        if (unread) {
            unreadCount++;
        }
    }

    synchronized boolean markRead() {
        boolean changed = unreadCount > 0;
        unreadCount = 0;
        return changed;
    }
}
