/*
 * Shows a paged list of a seller's orders, filtered by the status string passed in ORDER_STATUS.
 * initViews reads the filter and starts the first load. Pull-to-refresh and load-more both go
 * through loadData, which fetches 20 orders per page on a background thread and hands the page to
 * loadItems on the UI thread. Each row shows the nickname, status name, total, first product and
 * seller action buttons, plus a tappable refund-details strip when the order has a refund. Tapping
 * the row opens the order details in seller mode, and tapping the strip opens the refund form
 * read-only.
 */
package com.lorlador.zbk.android.fragment.sales.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.SellerApi;
import com.lorlador.zbk.android.client.model.SellerOrderList;
import com.lorlador.zbk.android.client.model.SellerOrderListItem;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.fragment.me.order.OrderDetailFragment;
import com.lorlador.zbk.android.fragment.me.order.OrderDetailFragment_;
import com.lorlador.zbk.android.fragment.me.order.RefundApplyFragment;
import com.lorlador.zbk.android.fragment.me.order.RefundApplyFragment_;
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
import org.androidannotations.annotations.UiThread;

@EFragment
public class SalesOrderListFragment extends BriefListFragment<SellerOrderListItem> {
    public static final String ORDER_STATUS = "SalesOrderListFragment.ORDER_STATUS";
    SellerApi sellerApi = new SellerApi();
    /**
     * Only the initial value; initViews replaces it with the argument before the first load.
     */
    String orderStatus = "all";

    @Override
    protected int itemViewRes() {
        return R.layout.item_order_list;
    }

    /**
     * This empty override means nothing from the base setupViews runs after views are injected.
     */
    @AfterViews
    @Override
    protected void setupViews() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        orderStatus = getArguments().getString(ORDER_STATUS);
        // Loads page 1 in the background; SalesOrderHostFragment also calls loadData(false)
        // directly when an order's status changes.
        loadData(false);
        enableRefresh();
        enableLoadMore();
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder holder, SellerOrderListItem data, int position) {
        holder.setText(R.id.storeNameTextView, data.getNickname());
        holder.setText(R.id.statusTextView, OrderStatus.nameForId(data.getOrderStatusId()));
        holder.setText(R.id.totalPriceTextView, StringFormat.price(data.getTotal()));
        OrderProductItemView itemView = holder.getView(R.id.orderProductItemView);
        // Only the first product is shown, so every order must carry at least one product.
        ProductVO productVO = new ProductVO(data.getProducts().get(0));
        itemView.bind(productVO, false);
        // A handler is obtained on each bind and pointed at this row's order before it configures
        // the row's left and right buttons.
        OrderOpsHandler opsHandler = OrderOpsHandler_.getInstance_(getContext());
        opsHandler.setOrder(new OrderVO(data), getContext());
        opsHandler.sellerOpsButtonControl((Button) holder.getView(R.id.leftButton), (Button) holder.getView(R.id.rightButton));
        // Registering the strip for clicks is what routes its taps to onItemViewClick instead of
        // onItemClick.
        holder.listeningClick(R.id.refundInfoLayout);
        holder.setVisible(R.id.refundInfoLayout, data.getRefund() != null);
        holder.setText(R.id.refundDetailTextView, "退款详情");
    }

    @Override
    protected void onItemViewClick(View itemView, int position) {
        super.onItemViewClick(itemView, position);
        // Clicks on any other child view get only the base handling.
        if (itemView.getId() == R.id.refundInfoLayout) {
            Bundle args = new Bundle();
            args.putSerializable(RefundApplyFragment.ORDER_VO, new OrderVO(getItem(position)));
            args.putBoolean(RefundApplyFragment.VIEW_MODE, true);
            openFragment(RefundApplyFragment_.class, args);
        }

    }

    @Override
    protected void onItemClick(View itemView, int position) {
        super.onItemClick(itemView, position);
        Bundle args = new Bundle();
        args.putInt(OrderDetailFragment.ORDER_ID, getItem(position).getOrderId());
        // The details screen opens in seller mode rather than buyer mode.
        args.putBoolean(OrderDetailFragment.SELLER_VIEW, true);
        openFragment(OrderDetailFragment_.class, args);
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
            // A refresh asks for page 1, while load-more asks for the page after the current one;
            // with current page 2 it requests page 3. Each page holds 20 orders.
            SellerOrderList resp = sellerApi.sellerOrdersGet(more ? getCurrentPage() + 1 : 1, 20, orderStatus);
            loadItems(resp, more);
            // The end of the load is reported with the number of orders in this page.
            loadDataEnd(true, more, resp.getItems().size());
        } catch (ApiException exception) {
            // A failed request reports zero items and leaves the list as it was.
            loadDataEnd(false, more, 0);
            exceptionHandler.handleApiException(exception);
        }
    }

    /**
     * Runs on the main thread, which draws the list: a refresh clears the items, then the page is
     * appended.
     */
    @UiThread
    void loadItems(SellerOrderList resp, boolean more) {
        if (!more) {
            getItems().clear();
        }
        getItems().addAll(resp.getItems());
    }
}
