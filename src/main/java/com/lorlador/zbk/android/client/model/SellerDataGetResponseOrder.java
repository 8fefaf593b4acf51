/*
 * Holds four order counts nested under the order key of SellerDataGetResponse, each decoded by
 * Gson from its snake_case key into a boxed Integer.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * SellerDataGetResponseOrder
 */
public class SellerDataGetResponseOrder   {
  
  /**
   * All four counts are boxed, so any key the server omits reads back as null rather than 0; check
   * for null before arithmetic such as pending + unshipped.
   */
  @SerializedName("pending")
  private Integer pending = null;

  @SerializedName("unshipped")
  private Integer unshipped = null;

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
   * Get unshipped
   * @return unshipped
  **/
  @ApiModelProperty(value = "")
  public Integer getUnshipped() {
    return unshipped;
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
