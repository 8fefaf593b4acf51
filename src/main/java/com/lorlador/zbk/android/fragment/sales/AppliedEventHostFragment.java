/*
 * Shows two pager tabs of the seller's applied event products: pending review first, then
 * approved. Each tab is an AppliedEventListFragment given its status as an argument. The menu's
 * create item opens the events list so the seller can apply to another event.
 */
package com.lorlador.zbk.android.fragment.sales;

import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.fleetlabs.library.utils.ViewUtils;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.base.PagerHostFragment;
import com.lorlador.zbk.android.fragment.publish.EventsListFragment_;

import java.util.ArrayList;
import java.util.List;

public class AppliedEventHostFragment extends PagerHostFragment {
    @Override
    protected void initViews() {
        super.initViews();
        setTitle("活 动");
        setHasOptionsMenu(true);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabs.getLayoutParams();
        // The (int) cast applies before the division, so this is integer division: a 1081-pixel
        // screen gives tabs 540 pixels wide, half the screen.
        lp.width = (int) ViewUtils.getScreenWidth(getContext()) / 2;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.address_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.createNew) {
            openFragment(EventsListFragment_.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_product_host;
    }

    @Override
    protected String getFragmentTitle(int position) {
        // Only position 0 is titled pending; every other position is titled approved, matching the
        // order in getFragments.
        return position == 0 ? "待审核" : "已通过";
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The status strings "pending" and "approved" become each list's eventStatus, which is
        // sent to the API as the filter.
        fragments.add(AppliedEventListFragment_.builder().arg(AppliedEventListFragment.EVENT_STATUS, "pending").build());
        fragments.add(AppliedEventListFragment_.builder().arg(AppliedEventListFragment.EVENT_STATUS, "approved").build());
        return fragments;
    }
}
