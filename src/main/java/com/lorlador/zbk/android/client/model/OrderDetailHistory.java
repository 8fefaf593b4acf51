/*
 * One history entry of an order, read by Gson from the history array of OrderDetail. It holds a
 * status string, a comment and a created Date, and each of the three may be null.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * OrderDetailHistory
 */
public class OrderDetailHistory   {
  
  @SerializedName("order_status")
  private String orderStatus = null;

  @SerializedName("comment")
  private String comment = null;

  /**
   * Decoded by the Date handling of the Gson instance in use; the getter hands back this same
   * mutable Date.
   */
  @SerializedName("created")
  private Date created = null;

 /**
   * Get orderStatus
   * @return orderStatus
  **/
  @ApiModelProperty(value = "")
  public String getOrderStatus() {
    return orderStatus;
  }

 /**
   * Get comment
   * @return comment
  **/
  @ApiModelProperty(value = "")
  public String getComment() {
    return comment;
  }

 /**
   * Get created
   * @return created
  **/
  @ApiModelProperty(value = "")
  public Date getCreated() {
    return created;
  }

}
