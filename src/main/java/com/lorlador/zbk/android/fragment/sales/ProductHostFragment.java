/*
 * Shows two pager tabs of the seller's products: in-selling at index 0 and off-shelf at index 1.
 * Each tab is a ProductListFragment with the in-selling flag set. While attached, the host listens
 * on the default EventBus for ProductStatusChangeEvent. It reloads only the tab or tabs that a
 * status change affects, using the fragment list kept in the field.
 */
package com.lorlador.zbk.android.fragment.sales;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.fleetlabs.library.utils.ViewUtils;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.base.PagerHostFragment;
import com.lorlador.zbk.android.fragment.publish.PublishSellerShowFragment_;
import com.lorlador.zbk.android.model.event.ProductStatusChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductHostFragment extends PagerHostFragment {
    /**
     * Starts empty, so an event that arrives before getFragments runs loops over nothing.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    @Override
    protected void initViews() {
        super.initViews();
        setTitle("商 品");
        setHasOptionsMenu(true);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabs.getLayoutParams();
        lp.width = (int) ViewUtils.getScreenWidth(getContext()) / 2;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.address_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.createNew) {
            openFragment(PublishSellerShowFragment_.class);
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
        return position == 0 ? "在 售" : "已下架";
    }

    @Override
    protected List<Fragment> getFragments() {
        // Replaced on each call, so onEvent always walks the most recently built tabs.
        fragments = new ArrayList<>();
        fragments.add(ProductListFragment_.builder().arg(ProductListFragment.PRODUCT_IN_SELLING, true).build());
        fragments.add(ProductListFragment_.builder().arg(ProductListFragment.PRODUCT_IN_SELLING, false).build());
        return fragments;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registration made in onAttach, so events stop arriving once the host is
        // detached.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(ProductStatusChangeEvent event) {
        // The index follows the order in getFragments: 0 is the in-selling tab and 1 is the
        // off-shelf tab.
        int index = 0;
        for (Fragment fragment : fragments) {
            // The cast holds because getFragments adds only ProductListFragment instances.
            ProductListFragment productListFragment = (ProductListFragment) fragment;
            // Tabs not currently added to their host are skipped and not reloaded.
            if (productListFragment.isAdded()) {
                // SHELVE reloads tab 0 only and UNSHELVE reloads tab 1 only. EDIT reloads the tab
                // that matches fromStatus: for example, editing an off-shelf product (fromStatus
                // UNSHELVE) reloads tab 1.
                if (event.toStatus == ProductStatusChangeEvent.ProductStatus.SHELVE) {
                    //上架
                    if (index == 0) {
                        productListFragment.loadProducts(false);
                    }
                } else if (event.toStatus == ProductStatusChangeEvent.ProductStatus.UNSHELVE) {
                    // 下架
                    if (index == 1) {
                        productListFragment.loadProducts(false);
                    }
                } else if(event.toStatus == ProductStatusChangeEvent.ProductStatus.EDIT){
                    //修改商品
                    if(event.fromStatus == ProductStatusChangeEvent.ProductStatus.UNSHELVE&&index==1){
                        productListFragment.loadProducts(false);
                    }else if(event.fromStatus == ProductStatusChangeEvent.ProductStatus.SHELVE&&index==0){
                        productListFragment.loadProducts(false);
                    }
                }
            }
            // The index advances even for skipped tabs, so it keeps matching each fragment's
            // position.
            index++;
        }
    }
}
