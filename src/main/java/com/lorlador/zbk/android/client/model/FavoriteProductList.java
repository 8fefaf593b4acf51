/*
 * Wraps the items array as FavoriteProduct entries; getItems returns the list Gson created, or
 * null when the key is absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * FavoriteProductList
 */
public class FavoriteProductList   {
  
  @SerializedName("items")
  private List<FavoriteProduct> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<FavoriteProduct> getItems() {
    return items;
  }

}
