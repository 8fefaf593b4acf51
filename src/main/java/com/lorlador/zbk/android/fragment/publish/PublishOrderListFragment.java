/*
 * Lists completed orders so the user can pick one and hand it back to the screen that opened this
 * one. initViews reads the current selection from the "SELECTED_VALUES" argument and starts
 * loadOrders on a background thread. loadOrders hands the result to loadItems on the main thread,
 * then asks for a redraw. Binding puts a check mark on the row that matches the first selected
 * order. A tap replaces the selection with that one order, returns it as the activity result under
 * the same key, and closes the screen.
 */
package com.lorlador.zbk.android.fragment.publish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.OrderApi;
import com.lorlador.zbk.android.client.model.OrderList;
import com.lorlador.zbk.android.client.model.OrderListItem;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.model.OrderVO;
import com.lorlador.zbk.android.utils.ImageLoader;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class PublishOrderListFragment extends BriefListFragment<OrderListItem>{
    OrderApi orderApi = new OrderApi();
    ArrayList<OrderVO> selectedOrders;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("订单关联");
        // The argument may be absent; selectedOrders can then be null, and the null check in
        // onBindViewItemHolder handles that.
        selectedOrders = (ArrayList<OrderVO>)getArguments().getSerializable("SELECTED_VALUES");
        loadOrders();
    }
    @Override
    protected int itemViewRes() {
        return R.layout.item_publish_order_list;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder holder, OrderListItem item, final int position) {
        holder.setText(R.id.orderTitleTextView, getResources().getString(R.string.order_number_value, item.getOrderId()));
        // The title and the cover image come only from the first product of each order.
        holder.setText(R.id.productTitleTextView, item.getProducts().get(0).getName());
        ImageLoader.loadSmallCover(item.getProducts().get(0).getImage(), (ImageView)holder.getView(R.id.headerImageView));
        // The check mark is hidden first because holders are reused, so a recycled row must not
        // keep an earlier mark.
        holder.setVisible(R.id.checkedImageView, false);
        // Only the first selected order is compared, so the mark goes on rows whose order id
        // equals that one id.
        if(selectedOrders != null && selectedOrders.size() > 0){
            OrderVO selectedOrderVO = selectedOrders.get(0);
            if(selectedOrderVO.orderId.equals(item.getOrderId())){
                holder.setVisible(R.id.checkedImageView, true);
            }
        }
    }

    @Background
    void loadOrders(){
        try {
            // One request with status "completed". On an ApiException the shared handler deals
            // with it and the list stays as it was.
            OrderList orderList = orderApi.ordersGet(1, 1000, "completed");
            loadItems(orderList);
            refreshList();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }

    }

    /**
     * Runs on the main thread, which draws the list.
     */
    @UiThread
    void loadItems(OrderList orderList) {
        getItems().clear();
        getItems().addAll(orderList.getItems());
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // A new list holding one order, so the result always carries exactly one OrderVO.
        selectedOrders = new ArrayList<>();
        selectedOrders.add(new OrderVO(getItem(position)));

        Intent data = new Intent();
        data.putExtra("SELECTED_VALUES", selectedOrders);
        getActivity().setResult(Activity.RESULT_OK, data);
        finish();
    }
}
