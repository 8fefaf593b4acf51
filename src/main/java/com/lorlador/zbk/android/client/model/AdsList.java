/*
 * Wraps the JSON "items" array as a list of AdsListItem, filled by Gson and read through one
 * getter.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * AdsList
 */
public class AdsList   {
  
  /**
   * Null, not an empty list, when the reply has no "items" key.
   */
  @SerializedName("items")
  private List<AdsListItem> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<AdsListItem> getItems() {
    return items;
  }

}
