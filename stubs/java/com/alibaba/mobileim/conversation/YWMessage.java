/*
 * Stand-in for the Alibaba OpenIM SDK message (com.alibaba.mobileim.conversation.YWMessage); not the real
 * library. A text message kept in memory.
 */
package com.alibaba.mobileim.conversation;

public class YWMessage {
    private final String authorUserId;
    private final String content;

    public YWMessage(String authorUserId, String content) {
        this.authorUserId = authorUserId;
        this.content = content;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public String getContent() {
        return content;
    }
}
