/*
 * One named amount in OrderDetail's totals list: a type string and a Double amount, both null when
 * the JSON omits them.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * OrderDetailTotal
 */
public class OrderDetailTotal   {
  
  @SerializedName("type")
  private String type = null;

  /**
   * Boxed, so reading it into a double throws NullPointerException when absent.
   */
  @SerializedName("amount")
  private Double amount = null;

 /**
   * Get type
   * @return type
  **/
  @ApiModelProperty(value = "")
  public String getType() {
    return type;
  }

 /**
   * Get amount
   * @return amount
  **/
  @ApiModelProperty(value = "")
  public Double getAmount() {
    return amount;
  }

}
