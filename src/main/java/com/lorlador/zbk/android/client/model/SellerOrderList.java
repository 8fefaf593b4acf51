/*
 * Wraps the items array of a seller order listing; each element becomes a SellerOrderListItem, and
 * getItems() returns null if the key is absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * SellerOrderList
 */
public class SellerOrderList   {
  
  @SerializedName("items")
  private List<SellerOrderListItem> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<SellerOrderListItem> getItems() {
    return items;
  }

}
