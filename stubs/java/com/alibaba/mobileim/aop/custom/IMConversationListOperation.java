/*
 * Stand-in for the Alibaba OpenIM SDK advice base (com.alibaba.mobileim.aop.custom.IMConversationListOperation);
 * not the real library. Consulted by the stand-in conversation list for each row's head image.
 */
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMConversationListOperation {
    public IMConversationListOperation(Pointcut pointcut) {
    }

    /** Drawable resource of a conversation's head; 0 shows none. */
    public int getConversationDefaultHead(Fragment fragment, YWConversation conversation) {
        return 0;
    }
}
