/*
 * Hosts five SalesOrderListFragment pages in a tabbed pager, one for each order-status filter, and
 * puts a count badge on the tabs. SimpleTabProvider builds each tab view and records its badge
 * TextView in tabViewBadgerItems by position. loadOrderStat fetches the counts on a background
 * thread, and refreshCountText writes them into those badges on the UI thread. The fragment is
 * registered on the default EventBus between onAttach and onDetach. Each
 * SellerOrderStatusChangeEvent reloads every attached list page and the counts, and the counts
 * also reload on each onResume.
 */
package com.lorlador.zbk.android.fragment.sales.order;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fleetlabs.library.utils.ViewUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.SellerApi;
import com.lorlador.zbk.android.client.model.SellerOrdersStatsGetResponse;
import com.lorlador.zbk.android.fragment.base.PagerHostFragment;
import com.lorlador.zbk.android.model.event.SellerOrderStatusChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment
public class SalesOrderHostFragment extends PagerHostFragment {
    /**
     * Argument key for the tab index to open first; an absent key reads as 0, which keeps the
     * first tab.
     */
    public static final String DEFAULT_SELECT_ITEM = "SalesOrderHostFragment.DEFAULT_SELECT_ITEM";
    int selectedItem = 0;
    ArrayList<Fragment> fragments = new ArrayList<>();
    SellerApi sellerApi = new SellerApi();

    @Override
    protected void setupViews() {
        super.setupViews();
        getActivity().setTitle("订单");
        selectedItem = getArguments().getInt(DEFAULT_SELECT_ITEM);
        // The pager already starts at index 0, so it is only moved for a positive index.
        if (selectedItem > 0) {
            viewPager.setCurrentItem(selectedItem);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Badges exist only for tabs built by this provider, because the provider is the only code
        // that fills tabViewBadgerItems.
        tabs.setCustomTabView(new SimpleTabProvider());
    }

    /**
     * This is an inner (non-static) class, so it can reach the host's getContext and
     * tabViewBadgerItems.
     */
    class SimpleTabProvider implements SmartTabLayout.TabProvider {

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_smart_tab_item, container, false);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            TextView badgerTextView = (TextView) ViewUtils.findById(view, R.id.badgerTextView);
            // The badge stays hidden until refreshCountText finds a positive count for this tab.
            badgerTextView.setVisibility(View.GONE);
            if (textView != null) {
                textView.setText(adapter.getPageTitle(position));
            }
            // The map is keyed by tab position, so rebuilding a tab replaces its earlier entry.
            tabViewBadgerItems.put(position, badgerTextView);
            return view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOrderStat();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This pairs with the register call in onAttach, so events stop reaching a detached host.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(SellerOrderStatusChangeEvent event) {
        // The cast holds because getFragments adds only SalesOrderListFragment pages; pages that
        // are not added are skipped, so loadData runs only on attached lists.
        for (Fragment fragment : fragments) {
            SalesOrderListFragment f = (SalesOrderListFragment) fragment;
            if (f.isAdded()) {
                f.loadData(false);
            }
        }
        loadOrderStat();
    }

    @Override
    protected String getFragmentTitle(int position) {
        // The titles are indexed by position, so the array order must match the order of the pages
        // in getFragments, and the array needs at least five entries.
        return getContext().getResources().getStringArray(R.array.sales_order_host_items)[position];
    }

    @Override
    protected List<Fragment> getFragments() {
        // Clearing both collections first stops a rebuild from piling up duplicate pages or stale
        // badge views.
        fragments.clear();
        tabViewBadgerItems.clear();
        // Each status string becomes that page's ORDER_STATUS argument, which the list passes to
        // sellerOrdersGet as its filter.
        fragments.add(SalesOrderListFragment_.builder().arg(SalesOrderListFragment.ORDER_STATUS, "all").build());
        fragments.add(SalesOrderListFragment_.builder().arg(SalesOrderListFragment.ORDER_STATUS, "pending").build());
        fragments.add(SalesOrderListFragment_.builder().arg(SalesOrderListFragment.ORDER_STATUS, "unshipped").build());
        fragments.add(SalesOrderListFragment_.builder().arg(SalesOrderListFragment.ORDER_STATUS, "refund").build());
        fragments.add(SalesOrderListFragment_.builder().arg(SalesOrderListFragment.ORDER_STATUS, "refunding").build());
        return fragments;
    }

    /**
     * Maps a tab position to that tab's badge view; it is filled by SimpleTabProvider and read by
     * refreshCountText.
     */
    private SparseArray<TextView> tabViewBadgerItems = new SparseArray<>();

    @Background
    void loadOrderStat() {
        try {
            refreshCountText(sellerApi.sellerOrdersStatsGet());

        } catch (ApiException e) {
            // On failure the badges keep whatever they showed before.
            exceptionHandler.handleApiException(e);
        }
    }

    /**
     * Turns a missing count into 0, so the tab's badge stays hidden instead of throwing on
     * unboxing.
     */
    private int noNullInt(Integer i) {
        return i == null ? 0 : i;
    }

    @UiThread
    void refreshCountText(SellerOrdersStatsGetResponse resp) {
        // The result arrives asynchronously and may come after the fragment has lost its activity,
        // in which case the badges are left alone.
        if (getActivity() != null) {
            for (int i = 0; i < tabViewBadgerItems.size(); i++) {
                int key = tabViewBadgerItems.keyAt(i);
                TextView textView = tabViewBadgerItems.get(key);
                textView.setVisibility(View.GONE);
                int count = 0;
                // The count is chosen by loop index i, and index 0 (all orders) never gets one.
                // For example, a pending count of 3 shows "3" on the second tab, while a null
                // refund count becomes 0 and that badge stays hidden.
                if (i == 1) {
                    count = noNullInt(resp.getPending());//待付款
                } else if (i == 2) {
                    count=noNullInt(resp.getPaid());//待发货
                } else if (i == 3) {
                    count=noNullInt(resp.getRefund());//已退款
                } else if (i == 4) {
                    count=noNullInt(resp.getRefunding());//退款中
                }
                // Each badge was hidden above, so a count of zero leaves it hidden.
                if (count > 0) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("" + count);
                }
            }
        }
    }
}
