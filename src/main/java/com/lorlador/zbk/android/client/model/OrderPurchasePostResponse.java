/*
 * Holds the order_id returned in a JSON response; getOrderId returns null if the key is absent,
 * which unboxing to int turns into NullPointerException.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * OrderPurchasePostResponse
 */
public class OrderPurchasePostResponse   {
  
  @SerializedName("order_id")
  private Integer orderId = null;

 /**
   * Get orderId
   * @return orderId
  **/
  @ApiModelProperty(value = "")
  public Integer getOrderId() {
    return orderId;
  }

}
