/*
 * Maps a coupon's id, name, discount terms and validity window from JSON. isPercentage, discount
 * and subtotalLimit are separate boxed fields; no method here combines them into a price.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * CouponListItem
 */
public class CouponListItem   {
  
  @SerializedName("coupon_id")
  private Integer couponId = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("is_percentage")
  private Boolean isPercentage = null;

  @SerializedName("discount")
  private Double discount = null;

  @SerializedName("subtotal_limit")
  private Double subtotalLimit = null;

  /**
   * startDatetime and endDatetime are parsed independently by Gson; nothing here checks that the
   * start comes before the end.
   */
  @SerializedName("start_datetime")
  private Date startDatetime = null;

  @SerializedName("end_datetime")
  private Date endDatetime = null;

  @SerializedName("description")
  private String description = null;

 /**
   * Get couponId
   * @return couponId
  **/
  @ApiModelProperty(value = "")
  public Integer getCouponId() {
    return couponId;
  }

}
