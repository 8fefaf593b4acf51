/*
 * Wraps the items array as BanksGetResponseItems entries; getItems returns Gson's list as-is, or
 * null when items is absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * BanksGetResponse
 */
public class BanksGetResponse   {
  
  @SerializedName("items")
  private List<BanksGetResponseItems> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<BanksGetResponseItems> getItems() {
    return items;
  }

}
