/*
 * Wraps the items array of payment methods as PaymentMethodListItem objects; getItems returns the
 * stored list, or null when the key is absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * PaymentMethodList
 */
public class PaymentMethodList   {
  
  @SerializedName("items")
  private List<PaymentMethodListItem> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<PaymentMethodListItem> getItems() {
    return items;
  }

}
