/*
 * Shows one order's details, for either the buyer or the seller. setupViews reads the order id and
 * seller flag from the arguments, hides the view and starts loadOrderDetail in the background.
 * That method fetches an OrderDetail through OrderApi and hands off to refreshUI on the main
 * thread, which fills the views and makes the screen visible. The seller flag decides whose name,
 * profile link and chat the screen points to and which button set OrderOpsHandler configures.
 * Click handlers read the shared orderDetail, and an EventBus subscription kept between onAttach
 * and onDetach closes or reloads the screen on status changes.
 */
package com.lorlador.zbk.android.fragment.me.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.OrderApi;
import com.lorlador.zbk.android.client.model.OrderDetail;
import com.lorlador.zbk.android.client.model.OrderDetailTotal;
import com.lorlador.zbk.android.fragment.base.BaseFragment;
import com.lorlador.zbk.android.fragment.circle.UserHomeShowListFragment_;
import com.lorlador.zbk.android.helper.OrderOpsHandler;
import com.lorlador.zbk.android.helper.OrderOpsHandler_;
import com.lorlador.zbk.android.model.OrderStatus;
import com.lorlador.zbk.android.model.OrderVO;
import com.lorlador.zbk.android.model.ProductVO;
import com.lorlador.zbk.android.model.event.OrderStatusChangeEvent;
import com.lorlador.zbk.android.openim.AliHelper;
import com.lorlador.zbk.android.utils.StringFormat;
import com.lorlador.zbk.android.view.order.OrderPriceView;
import com.lorlador.zbk.android.view.order.OrderProductItemView;
import com.lorlador.zbk.android.widget.DialogWrapper;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_order_detail)
public class OrderDetailFragment extends BaseFragment {

    /**
     * Argument keys, prefixed with the class name so they do not clash with other entries in the
     * same Bundle.
     */
    public static final String ORDER_ID = "OrderDetailFragment.ORDER_ID";
    public static final String SELLER_VIEW = "OrderDetailFragment.SELLER_VIEW";

    @ViewById
    TextView orderNumberTextView;
    @ViewById
    TextView orderStatusTextView;
    @ViewById
    TextView shipInfoTextView;
    @ViewById
    TextView nameTextView;
    @ViewById
    TextView phoneTextView;
    @ViewById
    TextView addressTextView;
    @ViewById
    TextView defaultTextView;
    @ViewById
    TextView storeNameTextView;
    @ViewById
    OrderProductItemView orderProductItemView;
    @ViewById
    TextView orderNoteTextView;
    @ViewById
    TextView totalPriceTextView;
    @ViewById
    TextView orderTimeTextView;
    @ViewById
    RelativeLayout refundInfoLayout;
    @ViewById
    RelativeLayout shipInfoLayout;
    @ViewById
    TextView payWayTextView;
    @ViewById
    RelativeLayout zsbLayout;
    @ViewById
    TextView zsbPriceTextView;
    @ViewById
    OrderPriceView orderPriceView;
    @ViewById
    TextView leftTextView;
    @ViewById
    TextView commentTextView;
    @ViewById
    Button refundButton;
    @ViewById
    Button callButton;
    @ViewById
    LinearLayout opsLayout;

    Integer orderId;
    boolean isSellerView;

    /**
     * Written by loadOrderDetail on a background thread and read on the main thread by refreshUI
     * and the click handlers; it is null until the first load succeeds.
     */
    OrderDetail orderDetail;


    OrderApi orderApi = new OrderApi();

    @Override
    protected void setupViews() {
        super.setupViews();
        setTitle("订单详情");
        // getArguments must be non-null here; a missing ORDER_ID reads as 0 and a missing
        // SELLER_VIEW reads as false, which opens the buyer view.
        orderId = getArguments().getInt(ORDER_ID);
        isSellerView = getArguments().getBoolean(SELLER_VIEW);
        loadOrderDetail();
        // The root stays hidden until refreshUI shows it, so empty fields are not visible while
        // the request is in flight.
        getView().setVisibility(View.GONE);
    }

    @Background
    void loadOrderDetail() {
        try {
            // Blocking network call, allowed here because @Background runs this method off the
            // main thread.
            orderDetail = orderApi.orderDetailGet(orderId);
            // refreshUI is @UiThread, so this call posts the view update to the main thread.
            refreshUI();
        } catch (ApiException e) {
            // On an API error the exception is reported and the screen closes rather than staying
            // hidden.
            exceptionHandler.handleApiException(e);
            finish();
        }
    }

    @UiThread
    void refreshUI() {
        // If the fragment was detached while loading, getActivity is null and the views are left
        // untouched.
        if (getActivity() == null) return;

        getView().setVisibility(View.VISIBLE);
        orderNumberTextView.setText(getResources()
                .getString(R.string.order_number_value, orderDetail.getOrderId()));

        // 订单状态
        orderStatusTextView.setText(OrderStatus.nameForId(orderDetail.getOrderStatusId()));
        // 收件人
        nameTextView.setText(orderDetail.getShipment().getFullname());
        // 手机号码
        phoneTextView.setText(orderDetail.getShipment().getMobile());
        // 地址
        addressTextView.setText(orderDetail.getShipment().getAddress());

        // The shipping row appears only when an express name exists, as "Name(TrackingCode)".
        if(StringUtil.isEmpty(orderDetail.getShipment().getExpressName())){
            shipInfoLayout.setVisibility(View.GONE);
        }else{
            shipInfoLayout.setVisibility(View.VISIBLE);
            shipInfoTextView.setText(orderDetail.getShipment().getExpressName() +
                    "(" + orderDetail.getShipment().getTrackingCode() +
                    ")");
        }


        // A seller sees the buyer's nickname and a buyer sees the store name; both profile links
        // pass their id under the same USER_ID key.
        if(isSellerView){
            callButton.setText("联系买家");
            storeNameTextView.setText(orderDetail.getNickname());
            final int userId = orderDetail.getUserId();
            storeNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putInt("USER_ID", userId);
                    openFragment(UserHomeShowListFragment_.class,args);
                }
            });

        }else{
            storeNameTextView.setText(orderDetail.getStoreName());
            final int storeId = orderDetail.getStoreId();
            storeNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putInt("USER_ID", storeId);
                    openFragment(UserHomeShowListFragment_.class,args);
                }
            });
        }

        // Refund is offered only to the buyer, only at status id 4 and only while no refund exists
        // on the order.
        if(orderDetail.getOrderStatusId() == 4 && !isSellerView && orderDetail.getRefund() == null){
            refundButton.setVisibility(View.VISIBLE);
        }else{
            refundButton.setVisibility(View.GONE);
        }

        //商品信息
        orderProductItemView.bind(new ProductVO(orderDetail.getProducts().get(0)), true);
        //订单留言
        orderNoteTextView.setText(orderDetail.getNote());

        totalPriceTextView.setText(StringFormat.price(orderDetail.getTotal()));

        orderTimeTextView.setText(StringFormat.dateTime(orderDetail.getCreated()));

        // The payment-method row is hidden when the order has no payment.
        if(orderDetail.getPayment() != null){
            payWayTextView.setText("支付方式 "+orderDetail.getPayment().getName());
            payWayTextView.setVisibility(View.VISIBLE);
        }else{
            payWayTextView.setVisibility(View.GONE);
        }

        // The discount is the amount of the first totals entry of type "coupon", and 0.0 when none
        // exists.
        Double coupon = 0.0;
        for(OrderDetailTotal total : orderDetail.getTotals()){
            if("coupon".equals(total.getType())){
                coupon = total.getAmount();
                break;
            }
        }

        // Only a negative coupon amount counts as a discount: an amount of -5.0 shows the row as
        // "-" followed by price(5.0), while 0 or above hides it.
        if(coupon < 0){
            zsbLayout.setVisibility(View.VISIBLE);
            zsbPriceTextView.setText("-"+StringFormat.price(Double.valueOf(-coupon)));
        }else{
            zsbLayout.setVisibility(View.GONE);
        }

        // Passes the discount as a positive value and the subtotal as the first product's price
        // times the total quantity; price 10.0, quantity 3 and coupon -5.0 give setupPrice(5.0,
        // 30.0).
        orderPriceView.setupPrice(-coupon,orderDetail.getProducts().get(0).getPrice()*orderDetail.getTotalQty());

        // 退款信息
        refundInfoLayout.setVisibility(
                orderDetail.getRefund() == null ? View.GONE : View.VISIBLE);
        // The handler receives this order and then sets up the left and comment buttons for the
        // seller or buyer role; the lines after it override part of that setup.
        OrderOpsHandler orderOpsHandler =
                OrderOpsHandler_.getInstance_(getContext());
        orderOpsHandler.setOrder(new OrderVO(orderDetail), getContext());

        if(isSellerView){
            orderOpsHandler.sellerOpsButtonControl(leftTextView, commentTextView);
        }else{
            orderOpsHandler.opsButtonControl(leftTextView, commentTextView);
        }

        // Hides the comment button after the handler runs, whatever the handler decided, once the
        // buyer has reviewed.
        if(orderDetail.getBuyerHasReviewed()){
            commentTextView.setVisibility(View.GONE);
        }

        //去掉左侧按钮
        leftTextView.setVisibility(View.GONE);

        // 买家视图下状态为 1 时显示左侧按钮
        if(orderDetail.getOrderStatusId() == 1 &&
                !isSellerView){
            // The left button is first hidden unconditionally and shown again only for a buyer
            // whose order has status id 1.
            leftTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens the refund screen in view mode for an existing refund, whereas refundButton opens it
     * without VIEW_MODE.
     */
    @Click
    void refundInfoLayout() {
        Bundle args = new Bundle();
        args.putSerializable(RefundApplyFragment.ORDER_VO, new OrderVO(orderDetail));
        args.putBoolean(RefundApplyFragment.VIEW_MODE,true);
        openFragment(RefundApplyFragment_.class, args);
    }

    /**
     * Opens express tracking for this order; the row is clickable only when refreshUI has made it
     * visible.
     */
    @Click
    void shipInfoLayout() {
        Bundle args = new Bundle();
        args.putInt(ExpressDeliveryFragment.ORDER_ID, orderDetail.getOrderId());
        openFragment(ExpressDeliveryFragment_.class, args);
    }

    @Click
    void callButton(){
        // Chat partner is the buyer's user id in the seller view and the store id in the buyer
        // view, mirroring the profile link in refreshUI.
        if(isSellerView){
            AliHelper.openConversation(getContext(),orderDetail.getUserId().intValue());
        }else {
            AliHelper.openConversation(getContext(),orderDetail.getStoreId().intValue());
        }
    }

    @Click
    void orderStatusLayout() {
        Bundle args = new Bundle();
        args.putInt(OrderHistoryFragment.ORDER_ID, orderDetail.getOrderId());
        openFragment(OrderHistoryFragment_.class, args);
    }

    @Click
    void refundButton(){
        Bundle args = new Bundle();
        args.putSerializable(RefundApplyFragment.ORDER_VO, new OrderVO(orderDetail));
        openFragment(RefundApplyFragment_.class, args);
    }

    /**
     * A long press asks for confirmation; when the dialog reports which == 1, "fullname mobile
     * address" is copied to the clipboard, separated by single spaces.
     */
    @LongClick
    void addressLayout() {
        DialogWrapper.confirm(getContext()
                , R.string.address_copy_tip
                , new DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 1) {
                            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setPrimaryClip(ClipData
                                    .newPlainText(null, orderDetail.getShipment().getFullname()
                                            + " " + orderDetail.getShipment().getMobile()
                                            + " " + orderDetail.getShipment().getAddress()));
                            showToast("已复制到系统剪贴板");
                        }
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters in onDetach to match the register in onAttach, so events are received only
        // while the fragment is attached.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    /**
     * A move to status 5 with commentFinished true closes the screen whatever the order id; any
     * other event reloads only when it concerns the order shown.
     */
    @Subscribe
    public void onEvent(OrderStatusChangeEvent event) {
        if(event.toOrderStatusId.intValue() == 5 &&
                event.commentFinished != null && event.commentFinished){
            finish();
        }else if (event.orderId.equals(orderDetail.getOrderId())) {
            loadOrderDetail();
        }
    }
}
