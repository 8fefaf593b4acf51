package com.lorlador.zbk.android.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.openim.AliHelper;

public class ChartActivity extends FragmentActivity {

    public static final String TARGET_ID = "ChartActivity.TARGET_ID";
    public static final String IS_TRIBE = "ChartActivity.IS_TRIBE";
    TextView titleTextView;


    private Fragment mFragment;
    private boolean isTribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        isTribe = getIntent().getBooleanExtra(IS_TRIBE, false);

      String targetId = getIntent().getStringExtra(TARGET_ID);
        if (isTribe) {
            mFragment = AliHelper.getIMKit().getTribeChattingFragment(Long.valueOf(targetId));
        } else {
            mFragment = AliHelper.getIMKit().getChattingFragment(targetId, "YOUR_OPENIM_APP_KEY");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.contentFragment, mFragment);
        transaction.commit();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void onBackClick(View view) {
        finish();
    }
}
