/*
 * Stand-in for the Alibaba OpenIM SDK chatting activity; not the real library (needs a manifest entry:
 * com.alibaba.mobileim.ui.ChattingActivity). Hosts ChattingFragment for the peer in the intent, under a
 * title bar showing the activity title.
 */
package com.alibaba.mobileim.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;

public class ChattingActivity extends FragmentActivity {
    public static final String EXTRA_OWNER_ID = "ChattingActivity.OWNER_ID";
    public static final String EXTRA_APP_KEY = "ChattingActivity.APP_KEY";
    public static final String EXTRA_PEER_ID = "ChattingActivity.PEER_ID";

    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleTextView = new TextView(this);
        titleTextView.setTextSize(18);
        titleTextView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        titleTextView.setPadding(0, padding, 0, padding);
        titleTextView.setText(getTitle());
        root.addView(titleTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        if (savedInstanceState == null) {
            String appKey = getIntent().getStringExtra(EXTRA_APP_KEY);
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), YWAPI.getIMKitInstance(getIntent().getStringExtra(EXTRA_OWNER_ID), appKey)
                            .getChattingFragment(getIntent().getStringExtra(EXTRA_PEER_ID), appKey))
                    .commit();
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }
}
