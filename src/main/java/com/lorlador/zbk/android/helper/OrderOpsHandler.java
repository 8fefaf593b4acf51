/*
 * Runs the buyer and seller actions for one order. setOrder stores the order and context that
 * every later step reads, so it must come before opsButtonControl or sellerOpsButtonControl, which
 * pick buttons by status and attach click handlers. Cancel and receipt each ask for confirmation,
 * call OrderApi off the UI thread and post an OrderStatusChangeEvent on EventBus. Payment goes
 * loadPayments, showPayments, payCheck, pay, then either Alipay's PayTask or wxpay, where this
 * handler stays registered on EventBus until onEvent arrives. Each network step shows the progress
 * dialog first and hides it afterwards.
 */
package com.lorlador.zbk.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.application.Constants;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.GeneralData;
import com.lorlador.zbk.android.client.api.OrderApi;
import com.lorlador.zbk.android.client.model.PaymentMethodListItem;
import com.lorlador.zbk.android.client.model.WxpayAppParams;
import com.lorlador.zbk.android.fragment.me.order.OrderCommentFragment;
import com.lorlador.zbk.android.fragment.me.order.OrderCommentFragment_;
import com.lorlador.zbk.android.fragment.sales.order.OrderDeliveryFragment;
import com.lorlador.zbk.android.fragment.sales.order.OrderDeliveryFragment_;
import com.lorlador.zbk.android.model.OrderVO;
import com.lorlador.zbk.android.model.event.OrderStatusChangeEvent;
import com.lorlador.zbk.android.model.event.WxPayEvent;
import com.lorlador.zbk.android.model.pay.PayResult;
import com.lorlador.zbk.android.widget.DialogWrapper;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows and wires the two action buttons of one order, on a list row or the detail screen. Take a
 * new instance for every order: the click handlers act on the order set last.
 *
 * Buyer: pending (1) cancel / pay, shipped (4) confirm receipt, completed (5) review.
 * Seller: paid (3) ship. Every other status shows no button.
 */
@EBean
public class OrderOpsHandler {

    /**
     * These are compared with order.orderStatusId. STATUS_CANCELED is never a button case; it is
     * only the new status sent after a cancel.
     */
    private static final int STATUS_PENDING = 1;
    private static final int STATUS_PAID = 3;
    private static final int STATUS_SHIPPED = 4;
    private static final int STATUS_COMPLETED = 5;
    private static final int STATUS_CANCELED = 6;

    /**
     * Filled by OrderOpsHandler_; an instance made with new OrderOpsHandler() leaves it null.
     */
    @Bean
    ExceptionHandler exceptionHandler;

    OrderApi orderApi = new OrderApi();

    /**
     * Read by every click handler and background call, so a later setOrder changes which order
     * pending clicks act on.
     */
    OrderVO order;
    Context context;

    /**
     * For the Alipay route the context must be an Activity, because pay casts it before starting
     * PayTask.
     */
    public void setOrder(OrderVO order, Context context) {
        this.order = order;
        this.context = context;
    }

    public void opsButtonControl(TextView leftButton, TextView rightButton) {
        // Both buttons are hidden first so a reused view does not keep buttons from an earlier
        // status. A null status counts as 0, matches no branch and leaves both hidden. Example:
        // status 4 shows only the right button, wired to receiveClick.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        int status = order.orderStatusId == null ? 0 : order.orderStatusId;
        if (status == STATUS_PENDING) {
            show(leftButton, "取消订单", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelClick();
                }
            });
            show(rightButton, "去付款", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPayments();
                }
            });
        } else if (status == STATUS_SHIPPED) {
            show(rightButton, "确认收货", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveClick();
                }
            });
        } else if (status == STATUS_COMPLETED) {
            show(rightButton, "评价", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = fragmentIntent(OrderCommentFragment_.class);
                    // The whole order goes to the review screen as an extra under ORDER_VO.
                    intent.putExtra(OrderCommentFragment.ORDER_VO, order);
                    context.startActivity(intent);
                }
            });
        }
    }

    public void sellerOpsButtonControl(TextView leftButton, TextView rightButton) {
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        int status = order.orderStatusId == null ? 0 : order.orderStatusId;
        if (status == STATUS_PAID) {
            show(rightButton, "发货", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = fragmentIntent(OrderDeliveryFragment_.class);
                    // The ship screen gets only the order id, passed as an int.
                    intent.putExtra(OrderDeliveryFragment.ORDER_ID, order.orderId.intValue());
                    context.startActivity(intent);
                }
            });
        }
    }

    private void show(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    private Intent fragmentIntent(Class<?> fragmentClass) {
        // The activity is started with the target fragment's class name under FRAGMENT_CLASS_NAME.
        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, fragmentClass.getName());
        return intent;
    }

    void cancelClick() {
        DialogWrapper.confirm(context, "确定取消该订单吗？", new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int which) {
                // Only which == 1 goes on to the request; any other answer sends nothing.
                // receiveClick below works the same way.
                if (which == 1) {
                    cancelOrder();
                }
            }
        });
    }

    void receiveClick() {
        DialogWrapper.confirm(context, "确认已收到商品吗？", new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int which) {
                if (which == 1) {
                    receiveOrder();
                }
            }
        });
    }

    @Background
    void cancelOrder() {
        // Progress is shown before the request and hidden in finally, so it closes after success,
        // an ApiException or any other exception. The status event is posted only when the request
        // returns normally.
        showProgress();
        try {
            orderApi.orderCancelPost(order.orderId);
            postStatusChange(STATUS_CANCELED);
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            hideProgress();
        }
    }

    @Background
    void receiveOrder() {
        showProgress();
        try {
            orderApi.orderReceivePost(order.orderId);
            postStatusChange(STATUS_COMPLETED);
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            hideProgress();
        }
    }

    /**
     * The order screens reload on this event. commentFinished is false: only a saved review sets
     * it.
     */
    private void postStatusChange(int toStatusId) {
        // The event carries the order's current orderStatusId as the old status and toStatusId as
        // the new one; the order object itself is not changed here.
        OrderStatusChangeEvent event = new OrderStatusChangeEvent(order.orderId, order.orderStatusId, toStatusId, false);
        event.setOrderVO(order);
        EventBus.getDefault().post(event);
    }

    @Background
    void loadPayments() {
        showProgress();
        // There is no try/finally here, so hideProgress runs only if getPayments returns. It is
        // called before the list dialog so the two do not overlap.
        List<PaymentMethodListItem> paymentMethodListItems = GeneralData.getPayments();
        hideProgress();
        showPayments(paymentMethodListItems);
    }

    @UiThread
    void showPayments(final List<PaymentMethodListItem> paymentMethodListItems) {
        ArrayList<String> titles = new ArrayList<>();
        // The titles keep the list's order, so the index which from the dialog maps back to the
        // item at the same position.
        for (PaymentMethodListItem item : paymentMethodListItems) {
            titles.add(item.getName());
        }
        DialogWrapper.multiSelect(context, titles.toArray(new String[titles.size()]), new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int which) {
                payCheck(paymentMethodListItems.get(which));
            }
        });
    }

    /**
     * A bank transfer first shows the payee, as on the order form.
     */
    void payCheck(final PaymentMethodListItem item) {
        if ("bank".equals(item.getCode())) {
            // The confirm text is built from the item's settings; pay runs only when which == 1.
            String accountInfo = "收款人：" + item.getSettings().getAccountName() +
                    "\n账    号：" + item.getSettings().getAccountNumber() +
                    "\n开户行：" + item.getSettings().getBank();
            DialogWrapper.confirm(context, accountInfo, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    if (which == 1) {
                        pay(item);
                    }
                }
            });
        } else {
            pay(item);
        }
    }

    /**
     * Sets the payment method, then pays in the wallet for Alipay and WeChat. Alipay answers here
     * (PayTask blocks); a WeChat result arrives later as a WxPayEvent, which also reloads the order screens.
     */
    @Background
    void pay(PaymentMethodListItem item) {
        showProgress();
        try {
            // The chosen method is set on the server before any wallet parameters are fetched.
            // Codes other than alipay and wxpay stop after this call and post the order as still
            // pending.
            orderApi.orderPayPost(order.orderId, item.getPaymentMethodId());
            if ("alipay".equals(item.getCode())) {
                String signData = orderApi.orderAlipayParamsPost(order.orderId).getParamStr();
                PayResult payResult = new PayResult(new PayTask((Activity) context).pay(signData, true));
                // 9000 means paid; any other answer leaves the order pending.
                postStatusChange(TextUtils.equals(payResult.getResultStatus(), "9000") ? STATUS_PAID : STATUS_PENDING);
            } else if ("wxpay".equals(item.getCode())) {
                // wxpay is posted to the UI thread, so finally hides the progress as soon as the
                // parameters arrive, not when WeChat answers.
                wxpay(orderApi.orderWxpayAppParamsPost(order.orderId));
            } else {
                postStatusChange(STATUS_PENDING);
            }
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            hideProgress();
        }
    }

    @UiThread
    void wxpay(WxpayAppParams params) {
        // Each payment creates and registers a fresh API object for the app id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.WECHAT_APP_ID);
        api.registerApp(Constants.WECHAT_APP_ID);

        PayReq req = new PayReq();
        req.appId = params.getAppid();
        req.partnerId = params.getPartnerid();
        req.prepayId = params.getPrepayid();
        req.nonceStr = params.getNoncestr();
        req.timeStamp = params.getTimestamp();
        req.packageValue = params.getPackage();
        req.sign = params.getSign();
        // The check prevents a second register of the same handler, which EventBus rejects with an
        // exception, when a payment is retried before the answer comes.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        api.sendReq(req);
    }

    /** The WeChat answer (from WXPayEntryActivity): the order screens reload as after the other payments. */
    @Subscribe
    public void onEvent(WxPayEvent event) {
        // Unregisters on the first answer, so a later WeChat payment registers again. The event's
        // contents are not read: the new status sent is always pending.
        EventBus.getDefault().unregister(this);
        postStatusChange(STATUS_PENDING);
    }

    @UiThread
    void showProgress() {
        // OrderOpsHandler_ posts this and hideProgress to the UI thread, so the background methods
        // can call them.
        DialogWrapper.showProgress(context);
    }

    @UiThread
    void hideProgress() {
        DialogWrapper.hideProgress();
    }
}
