/*
 * Stand-in for the Alibaba OpenIM SDK conversation list fragment; not the real library.
 * Lists one user's conversations (head, peer id, last text, unread count), latest first; a row opens the chat.
 * The title comes from the bound IMConversationListUI advice and the head from IMConversationListOperation.
 */
package com.alibaba.mobileim.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment implements Pointcut {
    private static final String ARG_OWNER_ID = "owner";
    private static final String ARG_APP_KEY = "appKey";

    private YWIMKit kit;
    private String appKey;
    private IMConversationListOperation operationAdvice;
    private final List<YWConversation> conversations = new ArrayList<>();
    private final ConversationAdapter adapter = new ConversationAdapter();

    private final IYWConversationUnreadChangeListener changeListener = new IYWConversationUnreadChangeListener() {
        @Override
        public void onUnreadChange() {
            refresh();
        }
    };

    public static ConversationListFragment newInstance(String ownerId, String appKey) {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_OWNER_ID, ownerId);
        args.putString(ARG_APP_KEY, appKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appKey = getArguments().getString(ARG_APP_KEY);
        kit = YWAPI.getIMKitInstance(getArguments().getString(ARG_OWNER_ID), appKey);
        operationAdvice = AdviceBinder.getAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, this);
        Context context = getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        IMConversationListUI uiAdvice = AdviceBinder.getAdvice(PointCutEnum.CONVERSATION_FRAGMENT_POINTCUT, this);
        View title = uiAdvice != null ? uiAdvice.getCustomConversationListTitle(this, context, inflater) : null;
        if (title == null) {
            TextView defaultTitle = new TextView(context);
            defaultTitle.setText("消息");
            defaultTitle.setTextSize(18);
            defaultTitle.setGravity(Gravity.CENTER);
            defaultTitle.setPadding(0, dp(12), 0, dp(12));
            title = defaultTitle;
        }
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(kit.getChattingActivityIntent(conversations.get(position).getConversationId(), appKey));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        kit.getConversationService().addTotalUnreadChangeListener(changeListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        kit.getConversationService().removeTotalUnreadChangeListener(changeListener);
    }

    private void refresh() {
        conversations.clear();
        conversations.addAll(kit.getConversationService().getConversationList());
        adapter.notifyDataSetChanged();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public YWConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(12), dp(8), dp(12), dp(8));
                row.addView(new ImageView(context), new LinearLayout.LayoutParams(dp(40), dp(40)));
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.setPadding(dp(12), 0, dp(12), 0);
                texts.addView(new TextView(context));
                TextView last = new TextView(context);
                last.setSingleLine(true);
                texts.addView(last);
                row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                row.addView(new TextView(context));
            }
            YWConversation conversation = conversations.get(position);
            ImageView head = (ImageView) row.getChildAt(0);
            int headRes = operationAdvice != null
                    ? operationAdvice.getConversationDefaultHead(ConversationListFragment.this, conversation) : 0;
            head.setVisibility(headRes != 0 ? View.VISIBLE : View.GONE);
            if (headRes != 0) {
                head.setImageResource(headRes);
            }
            LinearLayout texts = (LinearLayout) row.getChildAt(1);
            ((TextView) texts.getChildAt(0)).setText(conversation.getConversationId());
            ((TextView) texts.getChildAt(1)).setText(conversation.getLatestContent());
            TextView unread = (TextView) row.getChildAt(2);
            int unreadCount = conversation.getUnreadCount();
            unread.setText(String.valueOf(unreadCount));
            unread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
