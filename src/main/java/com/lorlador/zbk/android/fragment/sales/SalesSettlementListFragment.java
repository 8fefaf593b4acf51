/*
 * Shows the seller's settlement records as a paged list under a header that carries the total
 * amount and an empty-state text. initViews builds the header, starts the first load and turns on
 * pull-to-refresh and load-more; onRefresh and onLoadMore both go through loadData with a flag
 * meaning append instead of replace. loadData fetches 20 records per page from SellerApi and
 * passes the total, the rows, the empty flag and the page size to refreshHeader, loadItems,
 * showNoData and loadDataEnd, in that order. onBindViewItemHolder renders each row from the
 * account type and the settlement status, and attaches a note popup to paid and rejected rows. The
 * background and main-thread annotations take effect only through the SalesSettlementListFragment_
 * subclass.
 */
package com.lorlador.zbk.android.fragment.sales;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.SellerApi;
import com.lorlador.zbk.android.client.model.SettlementList;
import com.lorlador.zbk.android.client.model.SettlementListItem;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.utils.DateTimeUtils;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.utils.PriceUtils;
import com.lorlador.zbk.android.view.me.TransactionTotalDetailHeaderView;
import com.lorlador.zbk.android.view.me.TransactionTotalDetailHeaderView_;
import com.lorlador.zbk.android.widget.DialogWrapper;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class SalesSettlementListFragment extends BriefListFragment<SettlementListItem> {

    /**
     * Rows are matched by comparing settlement.getStatus().toString() against these strings; a
     * status matching none of them leaves the status text and colour as they were, and shows no
     * icon.
     */
    public static final String SETTLEMENT_STATUS_PENDING = SettlementListItem.StatusEnum.PENDING.toString();
    public static final String SETTLEMENT_STATUS_PAID = SettlementListItem.StatusEnum.PAID.toString();
    public static final String SETTLEMENT_STATUS_REJECTED = SettlementListItem.StatusEnum.REJECTED.toString();


    /**
     * Compared with the user account's type to choose how the bank name and account lines are
     * filled; any other type skips both branches.
     */
    public static final String ACCOUNT_TYPE_BANK = "bank";
    public static final String ACCOUNT_TYPE_ALIPAY = "alipay";

    /**
     * Built in initViews and added as the list header; refreshHeader and showNoData write to it
     * only while an activity is attached.
     */
    TransactionTotalDetailHeaderView transactionTotalDetailHeaderView;

    /**
     * Created with each fragment instance and called only from loadData, which runs off the main
     * thread.
     */
    SellerApi sellerApi = new SellerApi();

    @Override
    protected void initViews() {
        super.initViews();
        // 设置标题
        setTitle(getResources().getString(R.string.withdraw_title));

        transactionTotalDetailHeaderView = TransactionTotalDetailHeaderView_.build(getActivity());
        transactionTotalDetailHeaderView.bindLabel(getResources().getString(R.string.settlement_record));

        // When this instance is the annotated subclass, this call only queues the first-page fetch
        // and returns, so refresh, load-more and the header are set up before any result is
        // applied.
        loadData(false);
        enableRefresh();
        enableLoadMore();
        addHeader(transactionTotalDetailHeaderView);
    }

    /**
     * Left empty; the subclass calls it from onViewChanged, and all view setup is done in
     * initViews instead.
     */
    @AfterViews
    @Override
    protected void setupViews() {

    }



    @Override
    protected int itemViewRes() {
        // Row layout whose view ids onBindViewItemHolder fills for each settlement.
        return R.layout.item_settlement_list;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder sparseArrayViewHolder, SettlementListItem settlement, int position) {
        // Bank rows show the bank name and only the last four characters of the account, so the
        // account must be at least four characters long; e.g. "12345678" becomes "5678" before it
        // goes into the settlement_bank_account format string.
        if (ACCOUNT_TYPE_BANK.equals(settlement.getUserAccount().getType())) {
            sparseArrayViewHolder.setText(R.id.bankNameTextView, settlement.getUserAccount().getName());
            String account = settlement.getUserAccount().getAccount();
            account = account.substring(account.length() - 4);
            sparseArrayViewHolder.setText(R.id.accountNumberTextView, getResources().getString(R.string.settlement_bank_account, account));
        } else if (ACCOUNT_TYPE_ALIPAY.equals(settlement.getUserAccount().getType())) {
            // Alipay rows use a fixed label and pass the full account into the
            // settlement_zfb_account format string.
            sparseArrayViewHolder.setText(R.id.bankNameTextView, getResources().getString(R.string.zfb));
            String account = settlement.getUserAccount().getAccount();
            sparseArrayViewHolder.setText(R.id.accountNumberTextView, getResources().getString(R.string.settlement_zfb_account, account));
        }

        // 账户图标
        ImageView bankIconImageView = sparseArrayViewHolder.getView(R.id.bankIconImageView);
        // The account icon is loaded for every row, whatever the account type.
        ImageLoader.loadImage(settlement.getUserAccount().getIcon(), bankIconImageView);

        // 结算日期
        sparseArrayViewHolder.setText(R.id.settlementTimeTextView, DateTimeUtils.formateDateTime(settlement.getCreated()));

        // 结算金额
        sparseArrayViewHolder.setText(R.id.settlementAmountTextView, PriceUtils.getPrice(settlement.getTotalAmount().doubleValue()));

        // 结算状态
        TextView settlementStatusTextView = sparseArrayViewHolder.getView(R.id.settlementStatusTextView);
        // Set only for paid and rejected rows; null later means no trailing icon and no note
        // popup.
        Drawable drawable = null;
        // 清除所有图标及复用视图上的点击事件
        settlementStatusTextView.setCompoundDrawables(null, null, null, null);
        settlementStatusTextView.setOnClickListener(null);
        // Pending rows overwrite the account line set above with the fixed settlement_or_zfb
        // string, so neither the masked bank number nor the Alipay account shows while pending.
        if (SETTLEMENT_STATUS_PENDING.equals(settlement.getStatus().toString())) {
            sparseArrayViewHolder.setText(R.id.accountNumberTextView, getResources().getString(R.string.settlement_or_zfb));
            settlementStatusTextView.setText(getResources().getString(R.string.settlement_status_pending));
            settlementStatusTextView.setTextColor(getResources().getColor(R.color.colorA6));
        } else if (SETTLEMENT_STATUS_PAID.equals(settlement.getStatus().toString())) {
            settlementStatusTextView.setText(getResources().getString(R.string.settlement_status_paid));
            settlementStatusTextView.setTextColor(getResources().getColor(R.color.colorA6));
            // Paid and rejected rows use different trailing icons, and rejected rows also get the
            // red amount colour.
            drawable = getResources().getDrawable(R.mipmap.content_icon_morek_1);
        } else if (SETTLEMENT_STATUS_REJECTED.equals(settlement.getStatus().toString())) {
            settlementStatusTextView.setText(getResources().getString(R.string.settlement_status_reject));
            settlementStatusTextView.setTextColor(getResources().getColor(R.color.redAmountColor));
            drawable = getResources().getDrawable(R.mipmap.content_icon_morek);
        }


        // Gap in pixels between the status text and its icon, read from the space_small dimension.
        int imageButtonSize = getResources().getDimensionPixelSize(R.dimen.space_small);
        // The icon and note popup are added only when the note is non-empty, an icon was chosen
        // and the row is not pending; otherwise the row keeps the cleared icon and null listener
        // from the reset above.
        if (StringUtil.isEmpty(settlement.getNote()) || drawable == null || SETTLEMENT_STATUS_PENDING.equals(settlement.getStatus().toString())) {

        } else {
            // Copied into a final local so the anonymous listener can show this row's note in an
            // alert dialog.
            final String note = settlement.getNote();
            // setCompoundDrawables draws nothing unless the drawable already has bounds, so it is
            // sized to its minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            settlementStatusTextView.setCompoundDrawablePadding(imageButtonSize);
            settlementStatusTextView.setCompoundDrawables(null, null, drawable, null);
            settlementStatusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogWrapper.alert(getContext(), note);
                }
            });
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
            // Load-more asks for the page after the base class's current page, and anything else
            // restarts at page 1. For example, with page 2 shown, load-more requests page 3 and a
            // refresh requests page 1; each page holds up to 20 records.
            int currentPage = currentLoadMore ? getCurrentPage() + 1 : 1;
            SettlementList settlementList = sellerApi.sellerSettlementsGet(currentPage, 20);
            // This runs on a background thread. Header, row and empty-state updates are posted to
            // the UI thread.
            refreshHeader(PriceUtils.getPrice(settlementList.getTotalAmount()));
            // These calls are posted to the main thread in this order, so the rows are already
            // replaced or appended when loadDataEnd runs with the new page size.
            loadItems(settlementList, currentLoadMore);
            // Driven by totalCount rather than by this page's item count: the empty text shows
            // only when the total is 0 or less.
            showNoData(!(settlementList.getTotalCount() >= 1));
            // A positive total ends the load as a success with this page's item count; a zero
            // total ends it as a failure with size 0.
            if (settlementList.getTotalCount() > 0) {
                loadDataEnd(true, currentLoadMore, settlementList.getItems().size());
            } else {
                loadDataEnd(false, currentLoadMore, 0);
            }

        } catch (ApiException e) {
            // On an API error the current rows stay as they are, and the load is still ended as a
            // failure with size 0 before the error goes to exceptionHandler.
            loadDataEnd(false, currentLoadMore, 0);
            exceptionHandler.handleApiException(e);
        }
    }

    @UiThread
    void refreshHeader(String totalAmount) {
        // The posted task can run after the fragment has lost its activity; the check skips the
        // header update in that case.
        if (getActivity() != null) {
            transactionTotalDetailHeaderView.bindData(totalAmount);
        }
    }

    /**
     * Runs on the main thread, which draws the list.
     */
    @UiThread
    void loadItems(SettlementList settlementList, boolean currentLoadMore) {
        // A first load or refresh replaces all rows, so page 1 is not added again after older
        // rows; load-more appends.
        if (!currentLoadMore) {
            getItems().clear();
        }
        getItems().addAll(settlementList.getItems());
    }

    @UiThread
    void showNoData(boolean isShowNodata) {
        if (getActivity() != null) {
            transactionTotalDetailHeaderView.showNoDataTextView(isShowNodata);
        }
    }

}
