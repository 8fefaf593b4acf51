/*
 * Holds the parsed account summary: an order count, a coupon count and the seller application
 * status. Gson fills the private fields by the JSON keys in their @SerializedName annotations, and
 * callers read them through getters only.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * AccountDataGetResponse
 */
public class AccountDataGetResponse   {
  
  /**
   * Gets or Sets applyStatus
   */
  public enum ApplyStatusEnum {
    /**
     * The JSON string "pending" maps to this constant by its annotation, not by the constant's
     * name.
     */
    @SerializedName("pending")
    PENDING,

    @SerializedName("rejected")
    REJECTED;
  }

  /**
   * Stays null when the reply has no "order_count" key, so callers must check for null before
   * unboxing.
   */
  @SerializedName("order_count")
  private Integer orderCount = null;

  @SerializedName("coupon_count")
  private Integer couponCount = null;

  /**
   * With Gson, a string other than "pending" or "rejected" matches no constant and leaves this
   * null, the same as when the key is missing.
   */
  @SerializedName("apply_status")
  private ApplyStatusEnum applyStatus = null;

 /**
   * Get orderCount
   * @return orderCount
  **/
  @ApiModelProperty(value = "")
  public Integer getOrderCount() {
    return orderCount;
  }

 /**
   * Get couponCount
   * @return couponCount
  **/
  @ApiModelProperty(value = "")
  public Integer getCouponCount() {
    return couponCount;
  }

 /**
   * Get applyStatus
   * @return applyStatus
  **/
  @ApiModelProperty(value = "")
  public ApplyStatusEnum getApplyStatus() {
    return applyStatus;
  }

}
