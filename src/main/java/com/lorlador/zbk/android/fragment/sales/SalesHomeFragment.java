/*
 * Seller dashboard: shows the current user's avatar and name, the seller's sales and withdrawal
 * amounts, and counts of products, event products and orders by state, each tappable to open the
 * matching screen. All figures come from one server call, loadSellerData, made on a background
 * thread each time the fragment resumes. The response is kept in sellerDataGetResponse and then
 * drawn by refreshUI on the main thread. The withdraw tap reads that same stored response, and the
 * toolbar menu's settings item opens the store editor.
 */
package com.lorlador.zbk.android.fragment.sales;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.ImageUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.SellerApi;
import com.lorlador.zbk.android.client.model.SellerDataGetResponse;
import com.lorlador.zbk.android.fragment.base.BaseFragment;
import com.lorlador.zbk.android.fragment.me.store.StoreEditFragment_;
import com.lorlador.zbk.android.fragment.sales.order.SalesOrderHostFragment;
import com.lorlador.zbk.android.fragment.sales.order.SalesOrderHostFragment_;
import com.lorlador.zbk.android.fragment.sales.settlement.WithdrawFragment_;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.utils.StringFormat;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 销售中心首页
 */
@EFragment(R.layout.fragment_sales_home)
public class SalesHomeFragment extends BaseFragment {

    @ViewById
    CircleImageView avatarImageView;
    @ViewById
    TextView nameTextView;
    @ViewById
    TextView totalTextView;
    @ViewById
    TextView withdrawCountTextView;
    @ViewById
    TextView withdrawPendingCountTextView;
    @ViewById
    TextView eventCountTextView;
    @ViewById
    ImageView eventTipImageView;
    @ViewById
    LinearLayout eventCountLayout;
    @ViewById
    TextView productCountTextView;
    @ViewById
    LinearLayout productCountLayout;
    @ViewById
    TextView payedCountTextView;
    @ViewById
    LinearLayout payedCountLayout;
    @ViewById
    TextView refundApplyCountTextView;
    @ViewById
    LinearLayout refundApplyCountLayout;
    @ViewById
    TextView refundCountTextView;
    @ViewById
    TextView pendingCountTextView;
    @ViewById
    LinearLayout refundCountLayout;

    /**
     * Latest dashboard data, written on the background thread by loadSellerData and read by
     * refreshUI and the withdraw click; it is null until the first call succeeds, and a failed
     * call keeps the previous value.
     */
    SellerDataGetResponse sellerDataGetResponse;
    SellerApi sellerApi = new SellerApi();

    @Override
    protected void setupViews() {
        super.setupViews();
        setTitle("卖家中心");
        setHasOptionsMenu(true);
        // Profile fields are shown at once from the local profile; refreshUI draws them again
        // after each load.
        ImageUtil.load(getContext(), currentProfile().getAvatar(), avatarImageView);
        nameTextView.setText(currentProfile().getNickname());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the counts current after the user returns from another
        // screen.
        loadSellerData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only called because setupViews turned on setHasOptionsMenu.
        inflater.inflate(R.menu.sales_home_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            openFragment(StoreEditFragment_.class);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Click
    void eventCountLayout() {
        openFragment(AppliedEventHostFragment.class);
    }

    @Click
    void productCountLayout() {
        openFragment(ProductHostFragment.class);
    }

    /**
     * The four order shortcuts open one host screen and differ only in the index put under
     * DEFAULT_SELECT_ITEM: 1 here, then 2, 3 and 4 for the paid, refund-apply and refund counts.
     * This one has no view field and is wired by view id alone.
     */
    @Click
    void pendingCountLayout() {
        Bundle bundle = new Bundle();
        bundle.putInt(SalesOrderHostFragment.DEFAULT_SELECT_ITEM, 1);
        openFragment(SalesOrderHostFragment_.class, bundle);
    }

    @Click
    void payedCountLayout() {
        Bundle bundle = new Bundle();
        bundle.putInt(SalesOrderHostFragment.DEFAULT_SELECT_ITEM, 2);
        openFragment(SalesOrderHostFragment_.class, bundle);
    }

    @Click
    void refundApplyCountLayout() {
        Bundle bundle = new Bundle();
        bundle.putInt(SalesOrderHostFragment.DEFAULT_SELECT_ITEM, 3);
        openFragment(SalesOrderHostFragment_.class, bundle);
    }

    @Click
    void refundCountLayout() {
        Bundle bundle = new Bundle();
        bundle.putInt(SalesOrderHostFragment.DEFAULT_SELECT_ITEM, 4);
        openFragment(SalesOrderHostFragment_.class, bundle);
    }

    @Click
    void totalTextView() {
        openFragment(SalesTotalDetailFragment_.class);
    }

    @Click
    void withdrawCountTextView() {
        openFragment(SalesSettlementListFragment_.class);
    }

    @Click
    void withdrawPendingCountTextView() {
        // Reads the last loaded response; until loadSellerData has completed once, the tap does
        // nothing.
        if (sellerDataGetResponse == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Passes the current amount not yet withdrawn, the same figure shown in
        // withdrawPendingCountTextView.
        bundle.putDouble("TOTAL_AMOUNT_DOUBLE", sellerDataGetResponse.getCurrentAmount());
        openFragment(WithdrawFragment_.class, bundle);
    }

    @UiThread
    void refreshUI() {
        // Skips all drawing when the fragment has no activity, since the load can finish after the
        // user has left.
        if (getActivity() != null) {
            ImageLoader.loadAvatar(currentProfile().getAvatar(), avatarImageView);
            nameTextView.setText(currentProfile().getNickname());
            // The total is formatted with the extra false flag, unlike the other two amounts.
            totalTextView.setText(StringFormat.price(sellerDataGetResponse.getTotalAmount(), false));
            // Withdrawn amount is total minus current: total 500.00 and current 120.00 show 380.00
            // here and 120.00 on the next line.
            withdrawCountTextView.setText(StringFormat.price(sellerDataGetResponse.getTotalAmount() - sellerDataGetResponse.getCurrentAmount()));
            withdrawPendingCountTextView.setText(StringFormat.price(sellerDataGetResponse.getCurrentAmount()));
            // The tip icon shows only when some event product was rejected.
            eventTipImageView.setVisibility(sellerDataGetResponse.getHasRejectedEventProduct() ? View.VISIBLE : View.GONE);
            // Appending an empty string turns the count into text, so setText(CharSequence) is
            // used rather than the resource-id overload an int would pick.
            productCountTextView.setText(sellerDataGetResponse.getProductCount() + "");
            eventCountTextView.setText(sellerDataGetResponse.getEventProductCount() + "");
            // Each order count goes to the view whose click opens the matching tab: pending,
            // unshipped shown as paid, refund, and refunding.
            pendingCountTextView.setText(sellerDataGetResponse.getOrder().getPending() + "");
            payedCountTextView.setText(sellerDataGetResponse.getOrder().getUnshipped() + "");
            refundApplyCountTextView.setText(sellerDataGetResponse.getOrder().getRefund() + "");
            refundCountTextView.setText(sellerDataGetResponse.getOrder().getRefunding() + "");
        }
    }

    @Background
    void loadSellerData() {
        try {
            // Stored before refreshUI is queued, so the drawing on the main thread reads this
            // response.
            sellerDataGetResponse = sellerApi.sellerDataGet();
            refreshUI();
        } catch (ApiException e) {
            // On failure the screen keeps its last figures while exceptionHandler reports the
            // error.
            exceptionHandler.handleApiException(e);
        }
    }
}
