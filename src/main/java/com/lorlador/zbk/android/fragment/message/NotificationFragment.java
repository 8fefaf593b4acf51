/*
 * Empty fragment that shows the fragment_notification layout; its view-ready hook does nothing.
 */
package com.lorlador.zbk.android.fragment.message;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_notification)
public class NotificationFragment extends BaseFragment {

    @AfterViews
    void initViews() {

    }

}
