/*
 * Conversation-list UI hook bound by CustomHelper. It swaps the list's custom title for a plain
 * empty View.
 */
package com.lorlador.zbk.android.openim;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;

public class IMConversationListUICustom extends IMConversationListUI {
    public IMConversationListUICustom(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        // The view is set to GONE rather than INVISIBLE, so the title takes up no layout space at
        // all.
        View view = new View(context);
        view.setVisibility(View.GONE);
        return view;
    }
}
