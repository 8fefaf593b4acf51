/*
 * Wraps the items array of a JSON response as a list of Location filled by Gson. getItems returns
 * null when items is absent and an empty list for an empty array.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * LocationsGetResponse
 */
public class LocationsGetResponse   {
  
  @SerializedName("items")
  private List<Location> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<Location> getItems() {
    return items;
  }

}
