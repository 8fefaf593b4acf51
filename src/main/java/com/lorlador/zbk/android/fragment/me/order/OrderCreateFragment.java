/*
 * Runs the checkout screen for buying a single product. It fetches the product detail and the
 * user's shipping addresses on background threads, then shows the price of the product's first
 * option. The user can change the quantity, pick an address or coupon through child fragments that
 * report back via onActivityResult, and toggle a flag. Submitting lists the payment methods,
 * creates the order, registers the chosen method and either starts an Alipay or WeChat payment or
 * jumps straight to the order list. The quantity lives only in numberTextView's text, and
 * productDetail must be loaded before any price or option code runs.
 */
package com.lorlador.zbk.android.fragment.me.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.GeneralData;
import com.lorlador.zbk.android.client.QiMaoApiClient;
import com.lorlador.zbk.android.client.api.OrderApi;
import com.lorlador.zbk.android.client.api.ProductApi;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.PaymentMethodListItem;
import com.lorlador.zbk.android.client.model.ProductDetail;
import com.lorlador.zbk.android.client.model.ProductDetailOption;
import com.lorlador.zbk.android.client.model.ShippingAddressItem;
import com.lorlador.zbk.android.client.model.WxpayAppParams;
import com.lorlador.zbk.android.fragment.base.BaseFragment;
import com.lorlador.zbk.android.fragment.me.address.AddressEditFragment_;
import com.lorlador.zbk.android.fragment.me.address.AddressListFragment;
import com.lorlador.zbk.android.fragment.me.address.AddressListFragment_;
import com.lorlador.zbk.android.fragment.me.coupon.CouponsListFragment;
import com.lorlador.zbk.android.fragment.me.coupon.CouponsListFragment_;
import com.lorlador.zbk.android.model.CouponItemVO;
import com.lorlador.zbk.android.model.ProductVO;
import com.lorlador.zbk.android.model.event.WxPayEvent;
import com.lorlador.zbk.android.model.pay.PayResult;
import com.lorlador.zbk.android.utils.StringFormat;
import com.lorlador.zbk.android.view.order.OrderPriceView;
import com.lorlador.zbk.android.view.order.OrderProductItemView;
import com.lorlador.zbk.android.widget.DialogWrapper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_order_create)
public class OrderCreateFragment extends BaseFragment {
    /**
     * Argument key for the product id; setupViews reads it with getInt, so a missing argument
     * yields 0.
     */
    public static final String PRODUCT_ID = "OrderCreateFragment.PRODUCT_ID";

    @ViewById
    EditText orderNoteEditText;
    @ViewById
    RelativeLayout zsbLayout;
    @ViewById
    RelativeLayout createAddressLayout;
    @ViewById
    ImageView checkedImageView;
    @ViewById
    OrderProductItemView orderProductItemView;
    @ViewById
    TextView submitTextView;
    @ViewById
    LinearLayout addressLayout;
    @ViewById
    TextView phoneTextView;
    @ViewById
    TextView nameTextView;
    @ViewById
    TextView defaultTextView;
    @ViewById
    TextView addressTextView;
    @ViewById
    OrderPriceView orderPriceView;
    @ViewById
    TextView totalPriceTextView;
    @ViewById
    TextView storeNameTextView;
    @ViewById
    LinearLayout opsLayout;
    @ViewById
    ImageButton addImageButton;
    /**
     * Its text is the only record of the chosen quantity; the delete, add, coupon, price and order
     * code all parse it back with Integer.valueOf.
     */
    @ViewById
    TextView numberTextView;
    @ViewById
    ImageButton delImageButton;
    @ViewById
    TextView couponTextView;

    UserApi userApi = new UserApi();

    Integer productId = 0;

    /**
     * Stays null until loadProduct succeeds; the view stays hidden until then, and the click
     * handlers that read options.get(0) rely on it.
     */
    ProductDetail productDetail;
    ProductApi productApi = new ProductApi();

    /**
     * Toggled by zsbLayout and sent to the purchase call as 1 or 0.
     */
    boolean isPotoSel = false;
    OrderApi orderApi = new OrderApi();

    List<ShippingAddressItem> addressItems;
    /**
     * Holds the default address after loading, or the one picked in the address list; null shows
     * the create-address row and makes submit show a toast instead of paying.
     */
    ShippingAddressItem currentAddress;

    /**
     * Cleared whenever the quantity changes, because the coupon list is queried with the count and
     * a coupon chosen for one count is not carried to another.
     */
    CouponItemVO currentCoupon;

    /**
     * These three request codes tell onActivityResult which child fragment is returning.
     */
    private static final int REQUEST_ADDRESS = 124;
    private static final int REQUEST_NEW_ADDRESS = 125;
    private static final int REQUEST_NEW_COUPON = 126;

    @Override
    protected void setupViews() {
        super.setupViews();
        setTitle("填写订单");
        defaultTextView.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        // The whole screen is hidden until loadProductEnd runs, so no price or quantity control
        // can be used while productDetail is still null.
        getView().setVisibility(View.GONE);
        this.productId = getArguments().getInt(PRODUCT_ID);
        // Both loads are @Background calls, so they run concurrently and may finish in either
        // order.
        loadAddress();
        loadProduct();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register in onAttach so the bus stops delivering events to a detached
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    /**
     * Reacts to any WxPayEvent without looking at its contents: it opens the order list and closes
     * this screen.
     */
    @Subscribe
    public void onEvent(WxPayEvent event) {
        openFragment(OrderHostFragment_.class);
        finish();
    }

    /**
     * Runs on a worker thread; if the request fails the screen is closed, since nothing can be
     * shown without the product.
     */
    @Background
    void loadProduct() {
        showProgress();
        try {
            this.productDetail = this.productApi.productDetailGet(this.productId);
            loadProductEnd();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
            finish();
        } finally {
            hideProgress();
        }
    }

    @UiThread
    void loadProductEnd() {
        // The fragment may have been detached while the request was running; touching views then
        // would fail.
        if (getActivity() == null) {
            return;
        }
        getView().setVisibility(View.VISIBLE);
        orderProductItemView.bind(new ProductVO(productDetail), true);
        orderProductItemView.setOnClickListener(null);
        orderProductItemView.setClickable(false);
        orderProductItemView.setEnabled(false);
        orderProductItemView.setNumber(0);
        storeNameTextView.setText(productDetail.getUser().getNickname());
        zsbLayout.setVisibility(View.GONE);
        // Computes the first totals from whatever quantity numberTextView shows at this point.
        priceChanged();
    }

    @Background
    void loadAddress() {
        try {
            // On failure the error handler is called and currentAddress keeps its value, so the
            // create-address row stays visible.
            this.addressItems = userApi.userAddressesGet().getItems();
            this.currentAddress = findDefaultAddress();
            refreshAddress();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    @UiThread
    void refreshAddress() {
        if (getActivity() == null) {
            return;
        }
        if (currentAddress == null) {
            createAddressLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        } else {
            createAddressLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            nameTextView.setText(currentAddress.getFullname());
            phoneTextView.setText(currentAddress.getMobile());
            addressTextView.setText(currentAddress.getFullAddress());
        }
    }

    @Click
    void createAddressLayout() {
        this.openFragmentForResult(AddressEditFragment_.class, null, REQUEST_NEW_ADDRESS);
    }

    @Click
    void addressLayout() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(AddressListFragment.SELECT_MODE, true);
        this.openFragmentForResult(AddressListFragment_.class, bundle, REQUEST_ADDRESS);
    }

    @Click
    void delImageButton() {
        // Lower bound is 1: at 1 a press does nothing; at 3 it shows 2, clears the coupon and
        // reprices.
        int number = Integer.valueOf(numberTextView.getText().toString());
        if(number > 1) {
            numberTextView.setText((number - 1) + "");
            currentCoupon = null;
            couponTextView.setText("请选择");
            priceChanged();
        }
    }

    @Click
    void addImageButton() {
        int number = Integer.valueOf(numberTextView.getText().toString());
        // Upper bound is the stock of the first option: with a stock of 3, a press at 3 is
        // ignored.
        if(number < this.productDetail.getOptions().get(0).getStockQty()) {
            numberTextView.setText((number + 1) + "");
            currentCoupon = null;
            couponTextView.setText("请选择");
            priceChanged();
        }
    }

    @Click
    void zsbLayout() {
        if(isPotoSel) {
            checkedImageView.setImageResource(R.mipmap.content_icon_poto_nor);
            isPotoSel = false;
        }
        else {
            checkedImageView.setImageResource(R.mipmap.content_icon_poto_sel);
            isPotoSel = true;
        }
        priceChanged();
    }

    @Click
    void submitTextView() {
        if (currentAddress == null) {
            showToast(getResources().getString(R.string.toast_choose_address));
        } else {
            this.getPayments();
        }
    }

    @Click
    void couponLayout() {
        Bundle bundle = new Bundle();
        // Passes 0 when no coupon is chosen, together with the option id and the current count, so
        // the list can judge which coupons fit.
        bundle.putInt(CouponsListFragment.ORDER_COUPON_ID, currentCoupon == null ? 0 : currentCoupon.getCouponId());
        bundle.putInt(CouponsListFragment.ORDER_PRODUCT_OPTION_ID, this.productDetail.getOptions().get(0).getProductOptionId());
        int number = Integer.valueOf(numberTextView.getText().toString());
        bundle.putInt(CouponsListFragment.ORDER_PRODUCT_COUNT, number);
        this.openFragmentForResult(CouponsListFragment_.class, bundle, REQUEST_NEW_COUPON);
    }

    @Background
    void getPayments() {
        showProgress();
        // Runs off the main thread; the list is then handed to the UI thread for the dialog.
        List<PaymentMethodListItem> paymentMethodListItems = GeneralData.getPayments();
        hideProgress();
        showPayments(paymentMethodListItems);
    }

    @UiThread
    void showPayments(final List<PaymentMethodListItem> paymentMethodListItems) {
        if (getActivity() == null) {
            return;
        }

        // Titles are added in list order, so the index `which` from the dialog maps straight back
        // to paymentMethodListItems.
        ArrayList<String> titles = new ArrayList<>();
        for(PaymentMethodListItem item : paymentMethodListItems) {
            titles.add(item.getName());
        }

        DialogWrapper.multiSelect(getContext(), titles.toArray(new String[titles.size()]), new DialogWrapper.OnClickListener() {

            @Override
            public void onClick(int which) {
                final PaymentMethodListItem item = paymentMethodListItems.get(which);
                createOrderCheck(item);
            }
        });
    }

    private void createOrderCheck(final PaymentMethodListItem item) {
        // Bank transfer first shows the payee account details; the order is created only when the
        // dialog reports which == 1, while every other code creates it at once.
        if("bank".equals(item.getCode())) {
            String accountInfo = "收款人：" + item.getSettings().getAccountName() +
                    "\n账    号：" + item.getSettings().getAccountNumber()+
                    "\n开户行：" + item.getSettings().getBank();
            DialogWrapper.confirm(getContext(), accountInfo, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    if(which == 1) {
                        createOrder(item);
                    }
                }
            });
        }
        else {
            createOrder(item);
        }
    }


    @Background
    void createOrder(PaymentMethodListItem item) {
        // Quantity, flag and note are read when the order is placed, so a later change on screen
        // does not alter this request.
        int number = Integer.valueOf(numberTextView.getText().toString());
        boolean zsb = this.isPotoSel;
        showProgress();
        try {
            // Creates the order from the first option (its id sent as a string), the quantity, the
            // address, the note, the coupon id (null when none) and the flag as 1 or 0; the
            // returned id drives the next calls.
            Integer orderId = this.orderApi.orderPurchasePost(this.productDetail.getOptions().get(0).getProductOptionId()+"", number, this.currentAddress.getShippingAddressId(), orderNoteEditText.getText().toString(), currentCoupon == null ? null : currentCoupon.getCouponId(), zsb ? 1 : 0).getOrderId();
            // Records the chosen payment method on the new order before any payment parameters are
            // requested.
            this.orderApi.orderPayPost(orderId, item.getPaymentMethodId());
            if("alipay".equals(item.getCode())) {
                String signData = this.orderApi.orderAlipayParamsPost(orderId).getParamStr();
                this.alipay(signData);
            } else if("wxpay".equals(item.getCode())) {
                WxpayAppParams params = this.orderApi.orderWxpayAppParamsPost(orderId);
                this.wxpay(params);
            }
            else {
                showToast(getResources().getString(R.string.toast_order_created));
                this.openFragment(OrderHostFragment_.class);
                this.finish();
            }
        } catch (ApiException e) {
            // Any failing call stops the sequence; an order created before the failure is left as
            // is.
            exceptionHandler.handleApiException(e);
        } finally {
            hideProgress();
        }
    }

    @UiThread
    void wxpay(WxpayAppParams params) {
        String appId = "YOUR_WECHAT_APP_ID";
        final IWXAPI api = WXAPIFactory.createWXAPI(getContext(), appId);

        // Every PayReq field is copied from the parameters the server returned for this order;
        // only extData is a fixed string.
        PayReq req = new PayReq();
        req.appId = params.getAppid();
        req.partnerId = params.getPartnerid();
        req.prepayId = params.getPrepayid();
        req.nonceStr = params.getNoncestr();
        req.timeStamp = params.getTimestamp();
        req.packageValue = params.getPackage();
        req.sign = params.getSign();
        req.extData = "app data";

        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
        IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(), null);
        msgApi.registerApp(appId);

        api.sendReq(req);
    }

    // 在后台线程中同步调用支付宝
    void alipay(String signData) {
        // PayTask.pay blocks until the Alipay flow returns, which is why it is only called from
        // createOrder's worker thread; the result string is parsed by PayResult.
        String result = new PayTask(getActivity()).pay(signData, true);
        PayResult payResult = new PayResult(result);
        showAlipayReust(payResult);
    }

    /**
     * Every status, including success and unknown, ends the same way: open the order list and
     * close this screen.
     */
    void showAlipayReust(PayResult payResult) {
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            this.openFragment(OrderHostFragment_.class);
            this.finish();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // 判断resultStatus 为"8000"则代表支付结果未知
            this.openFragment(OrderHostFragment_.class);
            this.finish();
        } else {
            // 其他值就可以判断为支付失败
            this.openFragment(OrderHostFragment_.class);
            this.finish();
        }
    }

    /**
     * Worked example: price 50 and quantity 2 give originTotal 100; a percentage coupon with
     * discount 10 gives 10 / 100.0 * 100 = 10 and a total of 90, and a fixed coupon of 15 gives
     * 85.
     */
    void priceChanged() {
        int number = Integer.valueOf(numberTextView.getText().toString());
        Double originTotal = this.productDetail.getOptions().get(0).getPrice() * number;
        Double discount = 0d;
        if(currentCoupon != null) {
            if(currentCoupon.getIsPercentage()) {
                discount = currentCoupon.getDiscount() / 100.0  * originTotal;
            }
            else {
                discount = currentCoupon.getDiscount();
            }
            // When a coupon is set, its label is replaced by the discount amount, so a coupon name
            // shown by onActivityResult is overwritten here.
            couponTextView.setText("-" + StringFormat.price(discount));
        }
        Double total = originTotal - discount;

        totalPriceTextView.setText(StringFormat.price(total));
        // The price view receives both the discount and the pre-discount total, while
        // totalPriceTextView shows the amount after discount.
        orderPriceView.setupPrice(discount, originTotal);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the address editor returns, addresses are reloaded whatever the result code, and
        // the default is picked again.
        if(REQUEST_NEW_ADDRESS == requestCode) {
            loadAddress();
        }
        else if(requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK) {
            // The selected address comes back as JSON stored under the SELECT_MODE key and is
            // deserialized with the API client's JSON helper.
            String addressJson = data.getStringExtra(AddressListFragment.SELECT_MODE);
            this.currentAddress = QiMaoApiClient.JSON.deserialize(addressJson, ShippingAddressItem.class);
            refreshAddress();
        }
        else if(requestCode == REQUEST_NEW_COUPON && resultCode == Activity.RESULT_OK) {
            String couponJson = data.getStringExtra(CouponsListFragment.ORDER_COUPON);
            this.currentCoupon = QiMaoApiClient.JSON.deserialize(couponJson, CouponItemVO.class);
            couponTextView.setText(this.currentCoupon.getName());
            priceChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns null for an empty list, otherwise the first address flagged default, falling back to
     * the first item. For [A, B (default), C (default)] it returns B; with no default it returns
     * A.
     */
    ShippingAddressItem findDefaultAddress() {
        if (this.addressItems.size() == 0) {
            return null;
        }

        ShippingAddressItem defaultAddress = this.addressItems.get(0);
        for (ShippingAddressItem addressItem : this.addressItems) {
            if (addressItem.getIsDefault()) {
                defaultAddress = addressItem;
                break;
            }
        }

        return defaultAddress;
    }
}
