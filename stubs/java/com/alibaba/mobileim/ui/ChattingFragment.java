/*
 * Stand-in for the Alibaba OpenIM SDK chatting fragment; not the real library.
 * Shows one conversation's messages with an input field and a send button; sending appends the text to the
 * conversation kept in memory. The conversation is marked read while the page is shown, and the host
 * activity's title is set to the peer id.
 */
package com.alibaba.mobileim.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public class ChattingFragment extends Fragment implements Pointcut {
    private static final String ARG_OWNER_ID = "owner";
    private static final String ARG_APP_KEY = "appKey";
    private static final String ARG_PEER_ID = "peer";

    private YWIMKit kit;
    private String peerId;
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private EditText inputEditText;

    private final IYWConversationUnreadChangeListener changeListener = new IYWConversationUnreadChangeListener() {
        @Override
        public void onUnreadChange() {
            refresh();
        }
    };

    public static ChattingFragment newInstance(String ownerId, String appKey, String peerId) {
        ChattingFragment fragment = new ChattingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_OWNER_ID, ownerId);
        args.putString(ARG_APP_KEY, appKey);
        args.putString(ARG_PEER_ID, peerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kit = YWAPI.getIMKitInstance(getArguments().getString(ARG_OWNER_ID), getArguments().getString(ARG_APP_KEY));
        peerId = getArguments().getString(ARG_PEER_ID);
        Context context = getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputEditText = new EditText(context);
        inputBar.addView(inputEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        inputBar.addView(sendButton);
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(peerId);
        kit.getConversationService().addTotalUnreadChangeListener(changeListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        kit.getConversationService().removeTotalUnreadChangeListener(changeListener);
    }

    private void send() {
        String text = inputEditText.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        if (kit.getConversationService().sendTextMessage(peerId, text)) {
            inputEditText.setText("");
            refresh();
        } else {
            Toast.makeText(getContext(), "对方在黑名单中，消息未发送", Toast.LENGTH_SHORT).show();
        }
    }

    private void refresh() {
        IYWConversationService service = kit.getConversationService();
        service.markRead(peerId);
        adapter.clear();
        YWConversation conversation = service.getConversation(peerId);
        if (conversation != null) {
            for (YWMessage message : conversation.getMessages()) {
                String author = message.getAuthorUserId().equals(kit.getUserId()) ? "我" : message.getAuthorUserId();
                adapter.add(author + ": " + message.getContent());
            }
        }
        listView.setSelection(adapter.getCount() - 1);
    }
}
