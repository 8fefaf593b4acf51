/*
 * Hosts the circle section as a tab pager over four article lists, with tab titles taken by
 * position from the circle_items string array.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.support.v4.app.Fragment;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.base.PagerHostFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class CircleFragment extends PagerHostFragment {

    @Override
    protected void initViews() {
        super.initViews();
        // Gives the tab strip from PagerHostFragment the colorA2 background.
        tabs.setBackgroundResource(R.color.colorA2);

    }

    @Override
    protected String getFragmentTitle(int position) {
        return getContext().getResources().getStringArray(R.array.circle_items)[position];
    }

    @Override
    protected List<Fragment> getFragments() {
        // Order matters: the fragment at position i here is titled by entry i of circle_items in
        // getFragmentTitle.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(FeaturedListFragment_.builder().build());
        fragments.add(BuyerShowListFragment_.builder().build());
        fragments.add(SellerShowListFragment_.builder().build());
        fragments.add(ExperienceListFragment_.builder().build());
        return fragments;
    }
}
