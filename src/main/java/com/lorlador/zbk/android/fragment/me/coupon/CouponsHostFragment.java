/*
 * Pager of three coupon lists built with status 0, 1 and 2, with tab titles taken by position from
 * the coupons_host_items array. The menu's active item opens the activation screen for a result,
 * and a RESULT_OK reply reloads the first list.
 */
package com.lorlador.zbk.android.fragment.me.coupon;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.base.PagerHostFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponsHostFragment extends PagerHostFragment {

    private static final int REQUEST_ACTIVE_NEW_COUPON = 123;

    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("优惠券");
        // Without this call onCreateOptionsMenu is not called and the active item never shows.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.coupon_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean eventHandled = false;
        if (item.getItemId() == R.id.active) {
            openFragmentForResult(CouponActiveFragment_.class, null, REQUEST_ACTIVE_NEW_COUPON);
            eventHandled = true;
        } else {
            eventHandled = super.onOptionsItemSelected(item);
        }
        return eventHandled;
    }

    @Override
    protected String getFragmentTitle(int position) {
        // The array needs at least as many entries as getFragments returns, three here.
        return getContext().getResources().getStringArray(R.array.coupons_host_items)[position];
    }

    @Override
    protected List<Fragment> getFragments() {
        // Cleared so repeated calls do not add extra pages; the list is kept in a field so
        // onActivityResult reaches these same instances.
        fragments.clear();
        fragments.add(CouponsListFragment_.builder().arg(CouponsListFragment.STATUS, 0).build());
        fragments.add(CouponsListFragment_.builder().arg(CouponsListFragment.STATUS, 1).build());
        fragments.add(CouponsListFragment_.builder().arg(CouponsListFragment.STATUS, 2).build());
        return fragments;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ACTIVE_NEW_COUPON && resultCode == Activity.RESULT_OK) {
            // Index 0 is the status-0 list; isAdded stops a reload of a fragment not attached to
            // its host.
            CouponsListFragment fragment = (CouponsListFragment) fragments.get(0);
            if (fragment.isAdded()) {
                fragment.loadData(false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
