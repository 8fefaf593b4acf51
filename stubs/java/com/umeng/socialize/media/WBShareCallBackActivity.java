/*
 * Stand-in for the UMeng share SDK Weibo callback activity (com.umeng.socialize.media.WBShareCallBackActivity);
 * not the real library. Weibo never calls back here (see ShareAction), so it only closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
