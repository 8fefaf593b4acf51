/*
 * Shows one order's status history as a timeline list. setupViews reads the order id from the
 * arguments and starts loadOrderDetail in the background. That method fetches the order, refills
 * the items in reverse so the last history entry comes first, and refreshes the list, after which
 * onBindViewItemHolder highlights the top row.
 */
package com.lorlador.zbk.android.fragment.me.order;

import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.OrderApi;
import com.lorlador.zbk.android.client.model.OrderDetail;
import com.lorlador.zbk.android.client.model.OrderDetailHistory;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.model.OrderStatus;
import com.lorlador.zbk.android.utils.StringFormat;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

@EFragment
public class OrderHistoryFragment extends BriefListFragment<OrderDetailHistory> {

    public static final String ORDER_ID = "OrderHistoryFragment.ORDER_ID";

    OrderDetail orderDetail;
    OrderApi orderApi = new OrderApi();

    Integer orderId;

    @Override
    protected void setupViews() {
        setTitle("订单状态");
        // getInt returns 0 when ORDER_ID is absent, so a missing argument requests order 0.
        orderId = getArguments().getInt(ORDER_ID);
        loadOrderDetail();
    }

    @Override
    protected int itemViewRes() {
        return R.layout.view_order_history;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder sparseArrayViewHolder, OrderDetailHistory item, int position) {
        final TextView statusTextView = sparseArrayViewHolder.getView(R.id.statusTextView);
        final TextView timeTextView = sparseArrayViewHolder.getView(R.id.timeTextView);
        // The comment is appended after a space only when it is non-empty, so a blank comment adds
        // nothing to the status name.
        String commentString = "";
        if(!StringUtil.isEmpty(item.getComment())) {
            commentString = " " + item.getComment();
        }
        statusTextView.setText(OrderStatus.nameForKey(item.getOrderStatus()) + commentString);
        timeTextView.setText(StringFormat.dateTime(item.getCreated()));

        // Row 0, the newest entry after the reversal, gets the gold dot and highlight colours;
        // every other row is set back to grey, which matters because row views are reused.
        if(position == 0) {
            sparseArrayViewHolder.getView(R.id.circleView).setBackgroundResource(R.drawable.circle_gold);
            statusTextView.setTextColor(getResources().getColor(R.color.highlightText));
            timeTextView.setTextColor(getResources().getColor(R.color.highlightText));
        } else {
            sparseArrayViewHolder.getView(R.id.circleView).setBackgroundResource(R.drawable.circle_gray);
            statusTextView.setTextColor(getResources().getColor(R.color.commonText));
            timeTextView.setTextColor(getResources().getColor(R.color.commonText));
        }
    }

    @Background
    void loadOrderDetail() {
        try {
            orderDetail = orderApi.orderDetailGet(orderId);
            getItems().clear();
            // newest entry first
            for(int i = orderDetail.getHistory().size() - 1; i >= 0; i --) {
                getItems().add(orderDetail.getHistory().get(i));
            }
            refreshList();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
            // After the handler reports the API error the screen is closed instead of showing an
            // empty timeline.
            finish();
        }
    }

}
