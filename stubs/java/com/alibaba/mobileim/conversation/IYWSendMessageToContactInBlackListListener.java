/*
 * Stand-in for the Alibaba OpenIM SDK listener
 * (com.alibaba.mobileim.conversation.IYWSendMessageToContactInBlackListListener); not the real library.
 * Asked when a message is sent to a black-listed contact: true sends it anyway, false drops it.
 */
package com.alibaba.mobileim.conversation;

public interface IYWSendMessageToContactInBlackListListener {
    boolean sendMessageToContactInBlackList(YWConversation conversation, YWMessage message);
}
