/*
 * Conversation-list operation hook bound by CustomHelper. It returns the same default avatar
 * resource for any conversation, whatever the fragment or conversation passed in.
 */
package com.lorlador.zbk.android.openim;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.YWConversation;
import com.lorlador.zbk.android.R;

public class IMConversationListOperationCustom extends IMConversationListOperation {
    public IMConversationListOperationCustom(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public int getConversationDefaultHead(Fragment fragment, YWConversation conversation) {
        return R.mipmap.default_avatar_120x120;
    }
}
