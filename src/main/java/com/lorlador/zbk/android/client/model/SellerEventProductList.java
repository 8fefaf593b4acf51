/*
 * Wraps the items array of a seller event-product response; Gson builds each element as a
 * SellerEventProduct, and a missing items key leaves getItems() returning null.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * SellerEventProductList
 */
public class SellerEventProductList   {
  
  @SerializedName("items")
  private List<SellerEventProduct> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<SellerEventProduct> getItems() {
    return items;
  }

}
