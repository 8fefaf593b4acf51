package com.lorlador.zbk.android.client.api;

import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.model.CouponActivePostResponse;
import com.lorlador.zbk.android.client.model.CouponList;

/**
 * Coupon operations. Each call blocks until the answer is read and raises ApiException for a
 * status outside 2xx or a network failure; null parameters are left out of the request.
 */
public class CouponApi {

    /**
     * POST /coupon/active
     */
    public CouponActivePostResponse couponActivePost(String code) throws ApiException {
        return Configuration.getDefaultApiClient().invoke("POST", "/coupon/active", CouponActivePostResponse.class,
                "code", code);
    }

    /**
     * GET /coupons/product
     */
    public CouponList couponsProductGet(Integer productOptionId, Integer qty) throws ApiException {
        return Configuration.getDefaultApiClient().invoke("GET", "/coupons/product", CouponList.class,
                "product_option_id", productOptionId, "qty", qty);
    }
}
