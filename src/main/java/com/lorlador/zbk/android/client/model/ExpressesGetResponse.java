/*
 * Wraps the items array as ExpressesGetResponseItems entries; getItems returns the list Gson
 * built, or null if the response lacks items.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * ExpressesGetResponse
 */
public class ExpressesGetResponse   {
  
  @SerializedName("items")
  private List<ExpressesGetResponseItems> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<ExpressesGetResponseItems> getItems() {
    return items;
  }

}
