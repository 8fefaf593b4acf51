/*
 * Wraps the items array of an order listing as OrderListItem objects; null when items is absent,
 * empty for an empty array.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * OrderList
 */
public class OrderList   {
  
  @SerializedName("items")
  private List<OrderListItem> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<OrderListItem> getItems() {
    return items;
  }

}
