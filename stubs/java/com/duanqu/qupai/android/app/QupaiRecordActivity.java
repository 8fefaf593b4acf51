/*
 * Stand-in for the Qupai short-video SDK record page; not the real library (needs a manifest entry:
 * com.duanqu.qupai.android.app.QupaiRecordActivity). Records nothing: it answers RESULT_OK at once with the
 * output paths it was started with (see QupaiServiceImpl.showRecordPage).
 */
package com.duanqu.qupai.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class QupaiRecordActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }
}
