/*
 * Wraps the items array of a seller product listing; Gson decodes each element as a SellerProduct,
 * and getItems() returns null if the key is absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * SellerProductList
 */
public class SellerProductList   {
  
  @SerializedName("items")
  private List<SellerProduct> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<SellerProduct> getItems() {
    return items;
  }

}
