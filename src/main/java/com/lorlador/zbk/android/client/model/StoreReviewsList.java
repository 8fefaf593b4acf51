/*
 * Wraps the items array of store reviews; each element becomes a StoreReviewsItem, and getItems()
 * returns null if the key is absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * StoreReviewsList
 */
public class StoreReviewsList   {
  
  @SerializedName("items")
  private List<StoreReviewsItem> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<StoreReviewsItem> getItems() {
    return items;
  }

}
