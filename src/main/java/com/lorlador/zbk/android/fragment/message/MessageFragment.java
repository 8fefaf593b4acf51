/*
 * Message screen whose container frame is filled with the conversation fragment from the IM kit
 * returned by AliHelper each time the fragment resumes.
 */
package com.lorlador.zbk.android.fragment.message;

import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.base.BaseFragment;
import com.lorlador.zbk.android.openim.AliHelper;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_message)
public class MessageFragment extends BaseFragment {
	
	@ViewById
	FrameLayout contentFragment;

	
	@Override
	protected void setupViews() {
		super.setupViews();

	}

	@Override
	public void onResume() {
		super.onResume();
		FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		try {
			// The activity's support fragment manager swaps the frame's content on every onResume;
			// any exception is only printed, which leaves the frame as it was.
			fragmentTransaction.replace(R.id.contentFragment, AliHelper.getIMKit().getConversationFragment());
			fragmentTransaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
