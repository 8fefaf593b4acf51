/*
 * Hosts child fragments in a ViewPager, with a tab strip bound to it. The subclass supplies the
 * page list and titles. onCreateView fetches the list once, and the inner adapter reads that field
 * for the page count and items.
 */
package com.lorlador.zbk.android.fragment.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fleetlabs.library.utils.ViewUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.lorlador.zbk.android.R;

import java.util.List;

public abstract class PagerHostFragment extends BaseFragment {

    protected SmartTabLayout tabs;
    protected ViewPager viewPager;
    List<Fragment> fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutRes() > 0 ? getLayoutRes() : R.layout.fragment_pager_host, container, false);

        // Fetched once per view creation; the adapter reads this field, not getFragments().
        fragments = getFragments();

        viewPager = ViewUtils.findById(v, R.id.viewPager);
        // Uses the child fragment manager, so the pages belong to this fragment and not to the
        // activity.
        viewPager.setAdapter(new PagerHostAdapter(getChildFragmentManager()));

        tabs = ViewUtils.findById(v, R.id.tabs);

        // Runs after the pager and tabs are found but before the tabs are bound, so a subclass can
        // style the tabs first.
        initViews();
        tabs.setViewPager(viewPager);

        return v;
    }

    protected void initViews() {

    }

    /**
     * 0 selects the default layout. A custom layout must contain the viewPager and tabs ids.
     */
    @LayoutRes
    protected int getLayoutRes() {
        return 0;
    }

    protected abstract String getFragmentTitle(int position);

    protected abstract List<Fragment> getFragments();

    class PagerHostAdapter extends FragmentPagerAdapter {
        public PagerHostAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for pages it has not yet created; after that it
            // reuses the fragment it already holds.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getFragmentTitle(position);
        }
    }
}
