/*
 * Holds only the name of an order's payment, read from the payment object nested in OrderDetail;
 * null when absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * OrderDetailPayment
 */
public class OrderDetailPayment   {
  
  @SerializedName("name")
  private String name = null;

 /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

}
