/*
 * Holds the coupon_id returned in a JSON response body; the Integer stays null if the key is
 * absent, and getCouponId returns it unchanged.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * CouponActivePostResponse
 */
public class CouponActivePostResponse   {
  
  @SerializedName("coupon_id")
  private Integer couponId = null;

 /**
   * Get couponId
   * @return couponId
  **/
  @ApiModelProperty(value = "")
  public Integer getCouponId() {
    return couponId;
  }

}
