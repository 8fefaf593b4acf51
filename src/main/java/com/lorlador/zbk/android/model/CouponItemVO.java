/*
 * Serializable coupon view model that has all the fields of UserCouponItem, built by converting a
 * source through QiMaoApiClient.JSON.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.QiMaoApiClient;
import com.lorlador.zbk.android.client.model.CouponListItem;
import com.lorlador.zbk.android.client.model.UserCouponItem;

import java.io.Serializable;

public class CouponItemVO extends UserCouponItem implements Serializable{

    public static CouponItemVO newInstance(UserCouponItem source) {
        return QiMaoApiClient.JSON.deserialize(QiMaoApiClient.JSON.serialize(source), CouponItemVO.class);
    }

    /**
     * A CouponListItem is converted by JSON key, so only keys it shares with UserCouponItem are
     * filled and the rest keep their defaults.
     */
    public static CouponItemVO newInstance(CouponListItem source){
        return QiMaoApiClient.JSON.deserialize(QiMaoApiClient.JSON.serialize(source),CouponItemVO.class);
    }
}
