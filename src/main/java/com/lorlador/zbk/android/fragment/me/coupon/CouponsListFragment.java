/*
 * Shows a user's coupons, either as a paged list filtered by a status argument or, when the
 * arguments hold an order coupon id, as a picker for an order. loadData fetches off the main
 * thread from the user or coupon API, depending on mode, and turns each entry into a CouponItemVO.
 * It then hands the list to loadCouponItems and loadDataEnd, which touch the UI. In picker mode,
 * tapping a row or activating a new coupon from the menu puts the chosen coupon, serialized as
 * JSON, into the activity result and finishes the activity.
 */
package com.lorlador.zbk.android.fragment.me.coupon;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.QiMaoApiClient;
import com.lorlador.zbk.android.client.api.CouponApi;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.CouponList;
import com.lorlador.zbk.android.client.model.CouponListItem;
import com.lorlador.zbk.android.client.model.UserCouponItem;
import com.lorlador.zbk.android.client.model.UserCouponList;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.model.CouponItemVO;
import com.lorlador.zbk.android.utils.PriceUtils;
import com.lorlador.zbk.android.widget.DialogWrapper;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class CouponsListFragment extends BriefListFragment<CouponItemVO> {

    /**
     * Request code for the activation screen; onActivityResult acts only on this code with
     * RESULT_OK.
     */
    private static final int REQUEST_ACTIVE_NEW_COUPON = 123;

    /**
     * Argument keys read in initViews, plus ORDER_COUPON, the result extra that carries the chosen
     * coupon as JSON.
     */
    public static final String STATUS = "CouponsListFragment.STATUS";
    public static final String ORDER_COUPON = "CouponsListFragment.ORDER_COUPON";
    public static final String ORDER_COUPON_ID = "CouponsListFragment.ORDER_COUPON_ID";
    public static final String ORDER_PRODUCT_OPTION_ID = "CouponsListFragment.ORDER_PRODUCT_OPTION_ID";
    public static final String ORDER_PRODUCT_COUNT = "CouponsListFragment.ORDER_PRODUCT_COUNT";

    UserApi userApi = new UserApi();
    CouponApi couponApi = new CouponApi();
    /**
     * Sent to userCouponsGet as a filter; only 0 draws price and condition in the highlight color,
     * and any other value uses the meta color.
     */
    Integer status = 0;
    boolean isSelectCouponMode;
    /**
     * Id of the coupon already applied to the order; the row with this id gets the marquee
     * background, and at 0 no real coupon should match.
     */
    Integer orderCouponId = 0;
    /**
     * Id returned by the activation screen; it is nonzero only between onActivityResult and the
     * next useCoupon call.
     */
    Integer newCouponId = 0;
    Integer productOptionId;
    Integer orderProductCount;

    @Override
    protected void initViews() {
        super.initViews();
        status = getArguments().getInt(STATUS, 0);

        // Picker mode depends on the key being present, not on its value, so a passed id of 0
        // still enables it.
        isSelectCouponMode = getArguments().containsKey(ORDER_COUPON_ID);
        orderCouponId = getArguments().getInt(ORDER_COUPON_ID, 0);

        productOptionId = getArguments().getInt(ORDER_PRODUCT_OPTION_ID, 0);
        orderProductCount = getArguments().getInt(ORDER_PRODUCT_COUNT, 0);

        if (isSelectCouponMode) {
            // 选择优惠券模式
            setHasOptionsMenu(true);
            setTitle("选择优惠券");
        }

        loadData(false);
        enableRefresh();
        // The picker fetch in loadData is not paged, so load-more stays off in that mode.
        if (!isSelectCouponMode) {
            // 不是选择优惠券模式，那么需要加载更多
            enableLoadMore();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.coupon_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.active) {
            // Cleared before opening activation so that a stale id cannot make a later reload pick
            // a coupon on its own.
            newCouponId = 0;
            openFragmentForResult(CouponActiveFragment_.class, null, REQUEST_ACTIVE_NEW_COUPON);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected int itemViewRes() {
        return R.layout.item_coupons_list;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder itemHolder, CouponItemVO item, int position) {
        itemHolder.setText(R.id.infoTextView, item.getName());
        String price;
        if (item.getIsPercentage()) {
            // Converts a percent-off discount to the local "tenths" notation: discount 20 gives 80
            // / 10.0 = 8.0, which equals its int and shows as 8折; discount 15 gives 8.5, which is
            // formatted with one decimal.
            double zk = (100 - item.getDiscount()) / 10.0;
            int zkint = (int)zk;
            if (zk == zkint) {
                price = zkint + "折";
            } else {
                price = PriceUtils.getPriceOneDecimal(zk) + "折";
            }
        } else {
            price = PriceUtils.getPriceCoupon(item.getDiscount());
        }
        itemHolder.setText(R.id.conditionTextView, "满" + PriceUtils.getPriceInt(item.getSubtotalLimit()) + "可用");
        itemHolder.setText(R.id.priceTextView, price);
        itemHolder.setText(R.id.dateTextView, DateFormat.format("yyyy/MM/dd", item.getStartDatetime()) + " - " + DateFormat.format("yyyy/MM/dd", item.getEndDatetime()));

        // Clicks on the info icon go to onItemViewClick instead of onItemClick.
        itemHolder.listeningClick(R.id.infoImageView);
        if (this.status == 0) {
            itemHolder.setTextColor(R.id.priceTextView, getResources().getColor(R.color.highlightText));
            itemHolder.setTextColor(R.id.conditionTextView, getResources().getColor(R.color.highlightText));
        } else {
            itemHolder.setTextColor(R.id.priceTextView, getResources().getColor(R.color.metaText));
            itemHolder.setTextColor(R.id.conditionTextView, getResources().getColor(R.color.metaText));
        }

        View itemLayoutView = itemHolder.getView(R.id.itemLayout);
        // Integer.equals compares values, so the highlight works for ids outside the small Integer
        // cache.
        if (!orderCouponId.equals(item.getCouponId())) {
            itemLayoutView.setBackgroundResource(R.mipmap.content_bg_coupon);
        } else {
            itemLayoutView.setBackgroundResource(R.mipmap.content_bg_marquee);
        }
    }

    @Override
    protected void onItemClick(View clickedView, int position) {
        super.onItemClick(clickedView, position);
        // In browse mode a tap does nothing beyond the base handling.
        if (isSelectCouponMode) {
            // 选择优惠券模式
            Intent data = new Intent();
            data.putExtra(ORDER_COUPON, QiMaoApiClient.JSON.serialize(getItem(position)));
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    protected void onItemViewClick(View clickedItemView, int position) {
        super.onItemViewClick(clickedItemView, position);
        if (clickedItemView.getId() == R.id.infoImageView) {
            // 弹出对话框显示详细内容
            DialogWrapper.alert(getContext(), getItem(position).getDescription());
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

    /**
     * Runs on the main thread, which draws the list: unless loading more, the list is cleared
     * first.
     */
    @UiThread
    void loadCouponItems(List<CouponItemVO> couponItemVOs, boolean isLoadMore) {
        if (!isLoadMore) {
            getItems().clear();
        }
        getItems().addAll(couponItemVOs);
    }

    @UiThread
    void useCoupon(CouponItemVO couponItemVO) {
        // The posted task can run after the fragment has left its activity; without this check,
        // getActivity() below would be null.
        if (getActivity() == null) {
            return;
        }
        // This only acts after an activation, and only once: the id is reset here, so later
        // refreshes find newCouponId at 0 and return here.
        if (newCouponId == 0) {
            return;
        }
        newCouponId = 0;
        // Null means the newly activated coupon was not in the list of coupons valid for this
        // product and count.
        if (couponItemVO == null) {
            showToast(getResources().getString(R.string.toast_coupon_not_match_current_order));
        } else {
            // 选择优惠券模式
            Intent data = new Intent();
            data.putExtra(ORDER_COUPON, QiMaoApiClient.JSON.serialize(couponItemVO));
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    /**
     * Entry point for the first load, refresh, load-more and the reload after activation; the try
     * covers only ApiException.
     */
    @Background
    public void loadData(boolean isLoadMore) {
        try {
            if (isSelectCouponMode) {
                // 选择优惠券模式
                CouponList couponList = couponApi.couponsProductGet(productOptionId, orderProductCount);
                List<CouponItemVO> couponItemVOs = new ArrayList<>();
                CouponItemVO newCouponItemVO = null;
                for(CouponListItem couponListItem : couponList.getItems()) {
                    // 获取新的优惠券的信息
                    if (couponListItem.getCouponId().equals(newCouponId)) {
                        newCouponItemVO = CouponItemVO.newInstance(couponListItem);
                    }
                    couponItemVOs.add(CouponItemVO.newInstance(couponListItem));
                }
                loadCouponItems(couponItemVOs, false);
                loadDataEnd(true, isLoadMore, couponList.getItems().size());

                // Called after every picker load; the guard inside useCoupon makes it act only
                // after an activation.
                useCoupon(newCouponItemVO);
            } else {
                // Page size is 20; load-more asks for the page after getCurrentPage(), for example
                // page 3 after two pages, and any other load starts at page 1.
                UserCouponList userCouponList = userApi.userCouponsGet(isLoadMore ? getCurrentPage() + 1 : 1, 20, status);
                List<CouponItemVO> couponItemVOs = new ArrayList<>();
                for (UserCouponItem userCouponItem : userCouponList.getItems()) {
                    couponItemVOs.add(CouponItemVO.newInstance(userCouponItem));
                }
                loadCouponItems(couponItemVOs, isLoadMore);
                loadDataEnd(true, isLoadMore, userCouponList.getItems().size());
            }
        } catch (ApiException e) {
            // A failed request ends loading with zero new items before the error is reported.
            loadDataEnd(false, isLoadMore, 0);
            exceptionHandler.handleApiException(e);
        } finally {
            // Hides the progress shown by onActivityResult on success and on failure; for other
            // loads it may have nothing to hide.
            hideProgress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ACTIVE_NEW_COUPON && resultCode == Activity.RESULT_OK) {
            // A missing extra yields 0, and then useCoupon ignores the reload result.
            newCouponId = data.getIntExtra("CouponActiveFragment.COUPON_ID", 0);
            showProgress();
            // Reloads in picker mode so the loader can find the new coupon among those valid for
            // the order.
            loadData(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
