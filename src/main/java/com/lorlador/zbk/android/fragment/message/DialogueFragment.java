/*
 * Empty fragment that shows the fragment_dialogue layout; its view-ready hook does nothing.
 */
package com.lorlador.zbk.android.fragment.message;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_dialogue)
public class DialogueFragment extends BaseFragment {

    @AfterViews
    void initViews() {

    }

}
