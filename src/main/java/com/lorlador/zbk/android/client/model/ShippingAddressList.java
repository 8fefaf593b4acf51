/*
 * Wraps the items array of saved shipping addresses; each element becomes a ShippingAddressItem,
 * and getItems() returns null if the key is absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * ShippingAddressList
 */
public class ShippingAddressList   {
  
  @SerializedName("items")
  private List<ShippingAddressItem> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<ShippingAddressItem> getItems() {
    return items;
  }

}
