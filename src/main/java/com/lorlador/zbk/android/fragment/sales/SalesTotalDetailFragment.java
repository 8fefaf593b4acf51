/*
 * Shows the seller's transaction records as a paged list under a header that carries the total
 * amount and an empty-state text. initViews builds the header and starts loading page 1, and
 * onRefresh and onLoadMore call loadData with a flag that selects append instead of replace.
 * loadData fetches 20 transactions per page from SellerApi, then posts the header total, the rows,
 * the empty flag and the end-of-load result. Each row shows the order number, product name, time,
 * a signed amount and a label chosen from the transaction type string; threading takes effect only
 * through SalesTotalDetailFragment_.
 */
package com.lorlador.zbk.android.fragment.sales;

import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.SellerApi;
import com.lorlador.zbk.android.client.model.TransactionItem;
import com.lorlador.zbk.android.client.model.TransactionsList;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.utils.DateTimeUtils;
import com.lorlador.zbk.android.utils.PriceUtils;
import com.lorlador.zbk.android.view.me.TransactionTotalDetailHeaderView;
import com.lorlador.zbk.android.view.me.TransactionTotalDetailHeaderView_;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class SalesTotalDetailFragment extends BriefListFragment<TransactionItem> {

    /**
     * The type strings are compared with getTransactionType(); only order_refund gets a minus sign
     * and the green colour.
     */
    public static final String TRANSACTION_TYPE_ORDER_COMPLETED = "order_completed";//   # 订单完成
    public static final String TRANSACTION_TYPE_ORDER_REFUND = "order_refund"; //       # 退款成功
    public static final String TRANSACTION_TYPE_ORDER_REFUND_DIFF = "order_refund_diff"; // # 实际退款

    /**
     * Built in initViews; refreshHeader and showNoData update it only while an activity is
     * attached.
     */
    TransactionTotalDetailHeaderView transactionTotalDetailHeaderView;

    SellerApi sellerApi = new SellerApi();

    @Override
    protected void initViews() {
        super.initViews();
        // 设置标题
        setTitle(getResources().getString(R.string.transaction_total));

        transactionTotalDetailHeaderView = TransactionTotalDetailHeaderView_.build(getActivity());
        transactionTotalDetailHeaderView.bindLabel(getResources().getString(R.string.transaction_detail));

        // Requests page 1; through the subclass this only queues the fetch and returns.
        loadData(false);
        enableRefresh();
        enableLoadMore();
        addHeader(transactionTotalDetailHeaderView);
    }

    /**
     * Left empty; the subclass calls it from onViewChanged, while view setup is done in initViews.
     */
    @AfterViews
    @Override
    protected void setupViews() {

    }



    @Override
    protected int itemViewRes() {
        return R.layout.item_transaction_list;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder sparseArrayViewHolder, TransactionItem transactionItem, int position) {
        // getOrderId() has toString called on it directly, so every item needs an order id.
        sparseArrayViewHolder.setText(R.id.transactionOrderNumberTextView, transactionItem.getOrderId().toString());
        sparseArrayViewHolder.setText(R.id.transactionDescriptionTextView, transactionItem.getProductName());
        sparseArrayViewHolder.setText(R.id.transactionTimeTextView,  DateTimeUtils.formateDateTime(transactionItem.getCreated()));
        String transactionType = transactionItem.getTransactionType();
        TextView transactionAmountTextView = sparseArrayViewHolder.getView(R.id.transactionAmountTextView);
        TextView transactionTypeTextView = sparseArrayViewHolder.getView(R.id.transactionTypeTextView);
        // order_refund shows "- " before the formatted amount, in green; every other type,
        // including order_refund_diff and unknown strings, shows "+ " in red.
        if (TRANSACTION_TYPE_ORDER_REFUND.equals(transactionType)) {
            transactionAmountTextView.setText("- " + PriceUtils.getPrice(transactionItem.getAmount()));
            transactionAmountTextView.setTextColor(getResources().getColor(R.color.greenAmountColor));
            transactionTypeTextView.setText(getResources().getString(R.string.transaction_refund_complete));
        } else {
            transactionAmountTextView.setText("+ " + PriceUtils.getPrice(transactionItem.getAmount()));
            transactionAmountTextView.setTextColor(getResources().getColor(R.color.redAmountColor));
            // Only the two known non-refund types set the label, so an unknown type leaves the
            // label text as it was.
            if (TRANSACTION_TYPE_ORDER_COMPLETED.equals(transactionType)) {
                transactionTypeTextView.setText(getResources().getString(R.string.transaction_complete));
            } else if (TRANSACTION_TYPE_ORDER_REFUND_DIFF.equals(transactionType)) {
                transactionTypeTextView.setText(getResources().getString(R.string.transaction_refund_diff));
            }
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
    public void loadData(boolean currentLoadMore) {
        try {
            // Load-more asks for one page past getCurrentPage(), and anything else asks for page
            // 1; e.g. a current page of 3 gives page 4, 20 items per page.
            int currentPage = currentLoadMore ? getCurrentPage() + 1 : 1;
            TransactionsList transactionsList = sellerApi.sellerTransactionsGet(currentPage, 20);
            refreshHeader(PriceUtils.getPrice(transactionsList.getTotalAmount()));
            loadItems(transactionsList, currentLoadMore);
            // Depends on totalCount, not on this page's size, so the empty text shows only when
            // the total is 0 or less.
            showNoData(!(transactionsList.getTotalCount() >= 1));
            // A positive total reports success with this page's item count; otherwise the load
            // ends as a failure with size 0.
            if (transactionsList.getTotalCount() > 0) {
                loadDataEnd(true, currentLoadMore, transactionsList.getItems().size());
            } else {
                loadDataEnd(false, currentLoadMore, 0);
            }

        } catch (ApiException e) {
            // Ends the load as a failure, keeping the current rows, before the error goes to
            // exceptionHandler.
            loadDataEnd(false, currentLoadMore, 0);
            exceptionHandler.handleApiException(e);
        }
    }

    @UiThread
    void refreshHeader(String totalAmount) {
        // Skips the update when the posted task runs after the fragment has lost its activity.
        if (getActivity() != null) {
            transactionTotalDetailHeaderView.bindData(totalAmount);
        }
    }

    /**
     * Runs on the main thread, which draws the list.
     */
    @UiThread
    void loadItems(TransactionsList transactionsList, boolean currentLoadMore) {
        // A refresh replaces every row; load-more appends the new page after the existing rows.
        if (!currentLoadMore) {
            getItems().clear();
        }
        getItems().addAll(transactionsList.getItems());
    }

    @UiThread
    void showNoData(boolean isShowNodata) {
        if (getActivity() != null) {
            transactionTotalDetailHeaderView.showNoDataTextView(isShowNodata);
        }
    }

}
