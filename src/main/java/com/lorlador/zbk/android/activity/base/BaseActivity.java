/*
 * Base for the app's activities. openFragment shows a fragment by starting FragmentActivity.
 */
package com.lorlador.zbk.android.activity.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Opens the fragment in its own FragmentActivity, as BaseFragment.openFragment does.
     */
    protected void openFragment(Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(this, FragmentActivity.class);
        // The fully qualified class name travels as a string extra.
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, fragmentClass.getName());
        startActivity(intent);
    }
}
