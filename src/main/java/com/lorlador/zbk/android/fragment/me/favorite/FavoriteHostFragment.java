/*
 * Supplies a pager host with its layout, four favorite-list pages and their tab titles. Each page
 * is the same FavoriteListFragment, told which kind of favorite to list by a type argument from 0
 * to 3. Tab titles come from the favorite_host_items string array by page position, so that array
 * needs an entry for each of the four pages.
 */
package com.lorlador.zbk.android.fragment.me.favorite;

import android.support.v4.app.Fragment;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.base.PagerHostFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class FavoriteHostFragment extends PagerHostFragment {

    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_favorite_host;
    }

    @Override
    protected void setupViews() {
        // The base views are set up first, then the activity title is replaced with this screen's
        // title.
        super.setupViews();
        getActivity().setTitle("喜 欢");
    }

    @Override
    protected String getFragmentTitle(int position) {
        return getContext().getResources().getStringArray(R.array.favorite_host_items)[position];
    }

    @Override
    protected List<Fragment> getFragments() {
        // The shared list is cleared before refilling, so a second call returns four fresh pages
        // instead of eight.
        fragments.clear();
        // The TYPE_KEY argument picks what each page loads, and the list order matches the tab
        // title order.
        fragments.add(FavoriteListFragment_.builder().arg(FavoriteListFragment.TYPE_KEY,0).build());
        fragments.add(FavoriteListFragment_.builder().arg(FavoriteListFragment.TYPE_KEY,1).build());
        fragments.add(FavoriteListFragment_.builder().arg(FavoriteListFragment.TYPE_KEY,2).build());
        fragments.add(FavoriteListFragment_.builder().arg(FavoriteListFragment.TYPE_KEY,3).build());
        return fragments;
    }

}
