/*
 * Gson target for one coupon entry, mapping snake_case JSON keys onto boxed fields through
 * SerializedName and exposing them through read-only getters. The class has no setters, so every
 * value comes from deserialization. Any key missing from the JSON leaves its field null.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * UserCouponItem
 */
public class UserCouponItem   {
  
  @SerializedName("coupon_id")
  private Integer couponId = null;

  @SerializedName("name")
  private String name = null;

  /**
   * Boxed Boolean: if the key is absent it stays null, and a plain boolean test on the getter then
   * throws while unboxing.
   */
  @SerializedName("is_percentage")
  private Boolean isPercentage = null;

  /**
   * discount and subtotal_limit are boxed Doubles, each null on its own when its key is missing.
   */
  @SerializedName("discount")
  private Double discount = null;

  @SerializedName("subtotal_limit")
  private Double subtotalLimit = null;

  /**
   * The start and end dates are stored as parsed, independently of each other, using the Gson
   * instance's date handling.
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

 /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

 /**
   * Get isPercentage
   * @return isPercentage
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsPercentage() {
    return isPercentage;
  }

 /**
   * Get discount
   * @return discount
  **/
  @ApiModelProperty(value = "")
  public Double getDiscount() {
    return discount;
  }

 /**
   * Get subtotalLimit
   * @return subtotalLimit
  **/
  @ApiModelProperty(value = "")
  public Double getSubtotalLimit() {
    return subtotalLimit;
  }

 /**
   * Get startDatetime
   * @return startDatetime
  **/
  @ApiModelProperty(value = "")
  public Date getStartDatetime() {
    return startDatetime;
  }

 /**
   * Get endDatetime
   * @return endDatetime
  **/
  @ApiModelProperty(value = "")
  public Date getEndDatetime() {
    return endDatetime;
  }

 /**
   * Get description
   * @return description
  **/
  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }

}
