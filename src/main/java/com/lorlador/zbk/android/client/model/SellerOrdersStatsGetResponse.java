/*
 * Holds four order counts from an orders-stats response, each a boxed Integer that Gson decodes
 * from the pending, paid, refund and refunding keys. It has paid where SellerDataGetResponseOrder
 * has unshipped, so the two classes are not interchangeable.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * SellerOrdersStatsGetResponse
 */
public class SellerOrdersStatsGetResponse   {
  
  /**
   * Null when absent, not 0.
   */
  @SerializedName("pending")
  private Integer pending = null;

  @SerializedName("paid")
  private Integer paid = null;

  @SerializedName("refund")
  private Integer refund = null;

  @SerializedName("refunding")
  private Integer refunding = null;

 /**
   * Get pending
   * @return pending
  **/
  @ApiModelProperty(value = "")
  public Integer getPending() {
    return pending;
  }

 /**
   * Get paid
   * @return paid
  **/
  @ApiModelProperty(value = "")
  public Integer getPaid() {
    return paid;
  }

 /**
   * Get refund
   * @return refund
  **/
  @ApiModelProperty(value = "")
  public Integer getRefund() {
    return refund;
  }

 /**
   * Get refunding
   * @return refunding
  **/
  @ApiModelProperty(value = "")
  public Integer getRefunding() {
    return refunding;
  }

}
