/*
 * Paged, pull-to-refresh list of the user's orders, filtered by the status string passed in the
 * arguments. initViews reads the filter and loads page 1. Refresh reloads page 1 and load-more
 * asks for the next page, both through loadData, which runs in the background and reports to
 * loadDataEnd. Each row shows the store, status, total, first product and action buttons set by
 * OrderOpsHandler; tapping a row opens its detail, and tapping the refund strip opens that refund
 * in view mode.
 */
package com.lorlador.zbk.android.fragment.me.order;

import android.os.Bundle;
import android.view.View;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.OrderApi;
import com.lorlador.zbk.android.client.model.OrderList;
import com.lorlador.zbk.android.client.model.OrderListItem;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.helper.OrderOpsHandler;
import com.lorlador.zbk.android.helper.OrderOpsHandler_;
import com.lorlador.zbk.android.model.OrderStatus;
import com.lorlador.zbk.android.model.OrderVO;
import com.lorlador.zbk.android.model.ProductVO;
import com.lorlador.zbk.android.utils.StringFormat;
import com.lorlador.zbk.android.view.order.OrderProductItemView;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

@EFragment
public class OrderListFragment extends BriefListFragment<OrderListItem> {

    public static final String ORDER_STATUS = "OrderListFragment.ORDER_STATUS";

    OrderApi orderApi = new OrderApi();
    String orderStatus = "all";             // all, pending, unreceived, unreviewed, refund

    @Override
    protected void initViews() {
        super.initViews();
        // getString gives null when the key is missing, and that null then replaces the "all"
        // default.
        orderStatus = getArguments().getString(ORDER_STATUS);
        // The first load starts before refresh and load-more are enabled; loadData itself runs off
        // the main thread.
        loadData(false);
        enableRefresh();
        enableLoadMore();
    }

    @AfterViews
    @Override
    protected void setupViews() {

    }

    @Override
    protected int itemViewRes() {
        return R.layout.item_order_list;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder sparseArrayViewHolder, OrderListItem item, int position) {
        sparseArrayViewHolder.setText(R.id.storeNameTextView, item.getStoreName());
        sparseArrayViewHolder.setText(R.id.statusTextView, OrderStatus.nameForId(item.getOrderStatusId()));
        sparseArrayViewHolder.setText(R.id.totalPriceTextView, StringFormat.price(item.getTotal()));
        final OrderProductItemView orderProductItemView = sparseArrayViewHolder.getView(R.id.orderProductItemView);
        // Only the first product is bound, so each item is expected to carry at least one product.
        orderProductItemView.bind(new ProductVO(item.getProducts().get(0)), false);
        final OrderOpsHandler orderOpsHandler = OrderOpsHandler_.getInstance_(getContext());
        // The handler is set to this row's order and then decides the two buttons; a reviewed
        // order has its right button hidden afterwards whatever the handler chose.
        orderOpsHandler.setOrder(new OrderVO(item), getContext());
        orderOpsHandler.opsButtonControl(sparseArrayViewHolder.getView(R.id.leftButton), sparseArrayViewHolder.getView(R.id.rightButton));

        if (item.getBuyerHasReviewed()) {
            sparseArrayViewHolder.getView(R.id.rightButton).setVisibility(View.GONE);
        }

        // Registers the refund strip for clicks so onItemViewClick receives them; the strip is
        // visible only when the item has a refund.
        sparseArrayViewHolder.listeningClick(R.id.refundInfoLayout);
        sparseArrayViewHolder.setVisible(R.id.refundInfoLayout, item.getRefund() != null);
        sparseArrayViewHolder.setText(R.id.refundDetailTextView, "退款详情");
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        Bundle bundle = new Bundle();
        // The detail screen receives only the order id and loads the rest itself.
        bundle.putInt(OrderDetailFragment.ORDER_ID, getItem(position).getOrderId());
        openFragment(OrderDetailFragment_.class, bundle);
    }

    @Override
    protected void onItemViewClick(View view, int position) {
        super.onItemViewClick(view, position);
        if (view.getId() == R.id.refundInfoLayout) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(RefundApplyFragment.ORDER_VO, new OrderVO(getItem(position)));
            // VIEW_MODE is true here, matching the refund-details label shown on the row.
            bundle.putBoolean(RefundApplyFragment.VIEW_MODE, true);
            openFragment(RefundApplyFragment_.class, bundle);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadData(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadData(true);
    }

    @Background
    public void loadData(boolean more) {
        try {
            // Pages hold 20 items; a fresh load asks for page 1, and load-more asks for
            // getCurrentPage() + 1, for example page 3 after two pages are loaded.
            OrderList orderList = orderApi.ordersGet(more ? getCurrentPage() + 1 : 1, 20, orderStatus);
            if (!more) {
                // Items are cleared only after a successful fetch, so a failed refresh keeps the
                // old rows.
                getItems().clear();
            }
            getItems().addAll(orderList.getItems());
            // Reports success, whether this was a load-more, and how many items this page brought.
            loadDataEnd(true, more, orderList.getItems().size());

        } catch (ApiException e) {
            // A failure is reported as zero items before the error handler runs.
            loadDataEnd(false, more, 0);
            exceptionHandler.handleApiException(e);
        }
    }
}
