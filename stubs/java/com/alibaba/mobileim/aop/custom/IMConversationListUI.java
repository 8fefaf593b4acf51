/*
 * Stand-in for the Alibaba OpenIM SDK advice base (com.alibaba.mobileim.aop.custom.IMConversationListUI); not the
 * real library. Consulted by the stand-in conversation list for its title view.
 */
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;

public class IMConversationListUI {
    public IMConversationListUI(Pointcut pointcut) {
    }

    /** The title view of the list; null keeps the default title. */
    public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        return null;
    }
}
