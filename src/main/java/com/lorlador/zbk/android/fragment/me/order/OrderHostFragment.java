/*
 * Hosts five order lists in tabs (all, pending, unreceived, unreviewed, refund), each tab with a
 * count badge. getFragments builds the list fragments, SimpleTabProvider inflates each tab and
 * records its badge view by position, and loadOrderStat fetches counts in the background and
 * passes them to refreshCountText on the main thread. The fragment is registered on the default
 * EventBus from onAttach to onDetach; order status change and payment events reload the first page
 * of every added list and refresh the badges. Counts are also reloaded on each onResume.
 */
package com.lorlador.zbk.android.fragment.me.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.lorlador.zbk.android.client.api.OrderApi;
import com.lorlador.zbk.android.client.model.OrdersStatsGetResponse;
import com.lorlador.zbk.android.fragment.base.PagerHostFragment;
import com.lorlador.zbk.android.fragment.publish.PublishBuyerShowFragment_;
import com.lorlador.zbk.android.model.OrderVO;
import com.lorlador.zbk.android.model.event.OrderStatusChangeEvent;
import com.lorlador.zbk.android.model.event.WxPayEvent;
import com.lorlador.zbk.android.widget.DialogWrapper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment
public class OrderHostFragment extends PagerHostFragment {

    /**
     * Holds the same list instances that getFragments returns, so the event handlers can reach the
     * pages to reload them.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    OrderApi orderApi = new OrderApi();
    /**
     * Badge views keyed by tab position, filled as tabs are created and cleared whenever the pages
     * are rebuilt.
     */
    private SparseArray<TextView> tabViewBadgerItems = new SparseArray<>();

    @Override
    protected void setupViews() {
        super.setupViews();
        getActivity().setTitle("订 单");
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabs.setCustomTabView(new SimpleTabProvider());
    }

    class SimpleTabProvider implements SmartTabLayout.TabProvider
    {

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            final View tabView = LayoutInflater.from(getContext()).inflate(R.layout.view_smart_tab_item, container, false);
            final TextView tabTitleView = (TextView) tabView.findViewById(R.id.textView);
            final TextView badgerTextView = ViewUtils.findById(tabView, R.id.badgerTextView);
            // The badge starts hidden; refreshCountText shows it only for a positive count.
            badgerTextView.setVisibility(View.GONE);
            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(position));
            }

            tabViewBadgerItems.put(position, badgerTextView);
            return tabView;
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
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(OrderStatusChangeEvent event) {
        // Only a change to status id 5 that carries commentFinished set to true triggers the
        // buyer-show prompt; a null flag counts as false.
        if (event.toOrderStatusId == 5 && event.commentFinished != null && event.commentFinished) {
            finishCommentEvent(event.getOrderVO());
        }

        for (Fragment fragment : fragments) {
            // The cast holds because getFragments adds only OrderListFragment instances.
            OrderListFragment orderListFragment = (OrderListFragment) fragment;
            // Pages not yet added are skipped; each list loads its own data in initViews when it
            // is created.
            if(orderListFragment.isAdded()) {
                orderListFragment.loadData(false);
            }
        }

        loadOrderStat();
    }

    @Subscribe
    public void onEvent(WxPayEvent event) {
        for (Fragment fragment : fragments) {
            OrderListFragment orderListFragment = (OrderListFragment) fragment;
            if(orderListFragment.isAdded()) {
                orderListFragment.loadData(false);
            }
        }

        loadOrderStat();
    }

    @UiThread
    void finishCommentEvent(final OrderVO orderVO) {
        // Switches back to the first tab, all orders, before asking whether to publish a buyer
        // show.
        viewPager.setCurrentItem(0);

        DialogWrapper.confirm(getContext(), R.string.publish_buyer_show_confirm_dialog,  new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int which) {
                // Only which == 1 opens the publish screen, which receives the order under the key
                // ORDER_VO.
                if (which == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ORDER_VO", orderVO);
                    openFragment(PublishBuyerShowFragment_.class, bundle);
                }
            }
        });
    }

    @Override
    protected String getFragmentTitle(int i) {
        // Title i is read from the order_host_items array, so that array needs at least as many
        // entries as getFragments returns.
        return getContext().getResources().getStringArray(R.array.order_host_items)[i];
    }

    @Override
    protected List<Fragment> getFragments() {
        // Both collections are reset so a rebuilt pager keeps no stale pages or badge views.
        fragments.clear();
        tabViewBadgerItems.clear();
        fragments.add(OrderListFragment_.builder().arg(OrderListFragment.ORDER_STATUS, "all").build());
        fragments.add(OrderListFragment_.builder().arg(OrderListFragment.ORDER_STATUS, "pending").build());
        fragments.add(OrderListFragment_.builder().arg(OrderListFragment.ORDER_STATUS, "unreceived").build());
        fragments.add(OrderListFragment_.builder().arg(OrderListFragment.ORDER_STATUS, "unreviewed").build());
        fragments.add(OrderListFragment_.builder().arg(OrderListFragment.ORDER_STATUS, "refund").build());
        return fragments;
    }

    @Background
    void loadOrderStat() {
        try {
            OrdersStatsGetResponse ordersStatsGetResponse = orderApi.ordersStatsGet();
            refreshCountText(ordersStatsGetResponse);
        } catch (ApiException e) {
            // A failure is only logged, and the badges keep whatever they last showed.
            e.printStackTrace();
        }
    }

    @UiThread
    void refreshCountText(OrdersStatsGetResponse ordersStatsGetResponse) {
        // Skipped when the fragment has lost its activity by the time the background call returns.
        if (getActivity() != null) {
            for (int i = 0; i < tabViewBadgerItems.size(); i++) {
                int position = tabViewBadgerItems.keyAt(i);
                TextView textView = tabViewBadgerItems.get(position);
                textView.setVisibility(View.GONE);
                int realCount = 0;
                // The count is chosen by loop index i, not by position: index 1 gets pending, 2
                // shipped and 3 unreviewed, while 0 and 4 stay hidden. Because SparseArray keeps
                // keys sorted, with all five tabs created i equals the position, so i = 2 is the
                // unreceived tab.
                if (i == 1) {
                    realCount = noNullInt(ordersStatsGetResponse.getPending());
                } else if (i == 2) {
                    realCount = noNullInt(ordersStatsGetResponse.getShipped());
                } else if (i == 3) {
                    realCount = noNullInt(ordersStatsGetResponse.getUnreviewed());
                }
                if (realCount > 0) {
                    textView.setVisibility(View.VISIBLE);
                    // A count of 3 shows "3"; a count of zero leaves the badge hidden.
                    textView.setText("" + realCount);
                }
            }
        }
    }

    /**
     * Null counts become 0, so a missing field hides that badge.
     */
    private int noNullInt(Integer x) {
        return x == null ? 0 : x;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
