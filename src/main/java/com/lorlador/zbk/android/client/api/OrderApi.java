/*
 * Wraps the buyer's order endpoints: listing and counting orders, reading one order or its
 * shipping, placing an order, paying, getting payment parameters, refunding, cancelling and
 * confirming receipt. Each method gets the default client from Configuration and passes it the
 * verb, the path, a result class, and then key and value arguments in turn. State-changing calls
 * such as pay, refund, cancel and receive pass null as the result class and return nothing. Their
 * only signal of failure is the ApiException. Nothing is cached, so each call is a separate
 * request.
 */
package com.lorlador.zbk.android.client.api;

import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.model.AlipayParams;
import com.lorlador.zbk.android.client.model.OrderDetail;
import com.lorlador.zbk.android.client.model.OrderExpress;
import com.lorlador.zbk.android.client.model.OrderList;
import com.lorlador.zbk.android.client.model.OrderPurchasePostResponse;
import com.lorlador.zbk.android.client.model.OrdersStatsGetResponse;
import com.lorlador.zbk.android.client.model.WxpayAppParams;

/**
 * Order operations. Each call blocks until the answer is read and raises ApiException for a
 * status outside 2xx or a network failure; null parameters are left out of the request.
 */
public class OrderApi {

    /**
     * GET /orders
     */
    public OrderList ordersGet(Integer page, Integer perPage, String status) throws ApiException {
        // status is a free string passed on unchecked, and a null status together with null paging
        // sends no keys.
        return Configuration.getDefaultApiClient().invoke("GET", "/orders", OrderList.class,
                "page", page, "per_page", perPage, "status", status);
    }

    /**
     * GET /orders/stats
     */
    public OrdersStatsGetResponse ordersStatsGet() throws ApiException {
        return Configuration.getDefaultApiClient().invoke("GET", "/orders/stats", OrdersStatsGetResponse.class);
    }

    /**
     * GET /order/detail
     */
    public OrderDetail orderDetailGet(Integer orderId) throws ApiException {
        // The order is picked by order_id alone. The express lookup below takes the same single
        // key.
        return Configuration.getDefaultApiClient().invoke("GET", "/order/detail", OrderDetail.class,
                "order_id", orderId);
    }

    /**
     * GET /order/express
     */
    public OrderExpress orderExpressGet(Integer orderId) throws ApiException {
        return Configuration.getDefaultApiClient().invoke("GET", "/order/express", OrderExpress.class,
                "order_id", orderId);
    }

    /**
     * POST /order/purchase
     */
    public OrderPurchasePostResponse orderPurchasePost(String productOptionIds, Integer qty, Integer shippingAddressId, String note, Integer couponId, Integer zsb) throws ApiException {
        // Sends six pairs in this order. productOptionIds is one String, not a list, so the caller
        // must build it in the form the server reads. A null note, couponId or zsb leaves that key
        // out.
        return Configuration.getDefaultApiClient().invoke("POST", "/order/purchase", OrderPurchasePostResponse.class,
                "product_option_ids", productOptionIds, "qty", qty, "shipping_address_id", shippingAddressId, "note", note, "coupon_id", couponId, "zsb", zsb);
    }

    /**
     * POST /order/pay
     */
    public void orderPayPost(Integer orderId, Integer paymentMethodId) throws ApiException {
        // Passing null as the result class means no model is built. Whatever invoke returns is
        // dropped here, so a caller learns of success only when no exception is thrown.
        Configuration.getDefaultApiClient().invoke("POST", "/order/pay", null,
                "order_id", orderId, "payment_method_id", paymentMethodId);
    }

    /**
     * POST /order/alipay_params
     */
    public AlipayParams orderAlipayParamsPost(Integer orderId) throws ApiException {
        // The reply's single param_str value comes back through AlipayParams.getParamStr.
        return Configuration.getDefaultApiClient().invoke("POST", "/order/alipay_params", AlipayParams.class,
                "order_id", orderId);
    }

    /**
     * POST /order/wxpay_app_params
     */
    public WxpayAppParams orderWxpayAppParamsPost(Integer orderId) throws ApiException {
        // Same request shape as the Alipay call above, with only the path and the result class
        // changed.
        return Configuration.getDefaultApiClient().invoke("POST", "/order/wxpay_app_params", WxpayAppParams.class,
                "order_id", orderId);
    }

    /**
     * POST /order/refund
     */
    public void orderRefundPost(Integer orderId, String refundType, String reason, Double amount, String imageIds) throws ApiException {
        // amount is a Double and imageIds a single String. Both are forwarded as given, and null
        // drops them from the request.
        Configuration.getDefaultApiClient().invoke("POST", "/order/refund", null,
                "order_id", orderId, "refund_type", refundType, "reason", reason, "amount", amount, "image_ids", imageIds);
    }

    /**
     * POST /order/cancel
     */
    public void orderCancelPost(Integer orderId) throws ApiException {
        Configuration.getDefaultApiClient().invoke("POST", "/order/cancel", null,
                "order_id", orderId);
    }

    /**
     * POST /order/receive
     */
    public void orderReceivePost(Integer orderId) throws ApiException {
        // Same shape as cancel; only the path differs, so the server tells the two actions apart
        // by path alone.
        Configuration.getDefaultApiClient().invoke("POST", "/order/receive", null,
                "order_id", orderId);
    }
}
