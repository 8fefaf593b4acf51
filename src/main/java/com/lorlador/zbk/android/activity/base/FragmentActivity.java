/*
 * Hosts one fragment whose class name arrives in the launching intent under FRAGMENT_CLASS_NAME,
 * creating it by reflection and handing it every intent extra as its arguments. Menu selections,
 * results for FormFragment.QUPAI_RECORD_REQUEST and back presses go to that fragment first. When
 * the fragment is a FormFragment that declines back navigation, a confirm dialog decides whether
 * the activity finishes. CommentsListAdapter.openFragment is one caller, adding a USER_ID extra
 * that reaches the fragment the same way.
 */
package com.lorlador.zbk.android.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.base.FormFragment;
import com.lorlador.zbk.android.widget.DialogWrapper;

public class FragmentActivity extends ToolBarActivity {

    /**
     * Intent extra key whose value must be the fully qualified name of a Fragment subclass with an
     * accessible no-argument constructor, since Class.newInstance is used.
     */
    public static final String FRAGMENT_CLASS_NAME = "FragmentActivity.FRAGMENT_CLASS_NAME";

    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getToolbar().setNavigationIcon(R.mipmap.nav_icon_back);

        String fragmentName = getIntent().getStringExtra(FRAGMENT_CLASS_NAME);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Class<?> fragmentClass;
        try {
            // A missing extra, an unknown class, a non-Fragment class or a failing constructor all
            // land in the catch below, which only prints the trace; mFragment stays null and the
            // container stays empty.
            fragmentClass = Class.forName(fragmentName);
            mFragment = (Fragment) fragmentClass.newInstance();
            // The whole extras bundle is passed on, so the fragment also sees FRAGMENT_CLASS_NAME
            // and any caller extras such as USER_ID.
            mFragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.contentFragment, mFragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fragment gets first refusal; home finishes the activity only when the fragment
        // returns false, and returning true always keeps ToolBarActivity's handler from running.
        if (!mFragment.onOptionsItemSelected(item)) {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // dispatch activity result with onActivityResult
        if (requestCode == FormFragment.QUPAI_RECORD_REQUEST) {
            // Only this request code is forwarded explicitly; the super call below still runs for
            // every code.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        boolean isConfirm = false;
        boolean isDataSaveNeed = true;

        if (mFragment instanceof FormFragment) {
            try {
                FormFragment formFragment = (FormFragment) mFragment;
                // FormFragment.onBackPressed returning false means the user must confirm; any
                // exception falls back to an ordinary back press.
                isConfirm = !formFragment.onBackPressed();
                isDataSaveNeed = formFragment.isDataSaveNeed();
            } catch (Exception ex) {
                isConfirm = false;
            }
        }

        if (isConfirm) {
            String message = getResources().getString(R.string.back_confirm_dialog);
            // The message depends on whether unsaved data matters: back_confirm_dialog when it
            // does, back_only_confirm_dialog when it does not.
            if (!isDataSaveNeed) {
                message = getResources().getString(R.string.back_only_confirm_dialog);
            }
            DialogWrapper.confirm(mFragment.getContext(), message, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    // Only button index 1 finishes; any other choice leaves the form open.
                    if (which == 1) {
                        finish();
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

}
