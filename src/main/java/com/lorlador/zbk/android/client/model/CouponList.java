/*
 * Wraps the items array as CouponListItem entries; getItems gives back the list Gson created, or
 * null when items is missing.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * CouponList
 */
public class CouponList   {
  
  @SerializedName("items")
  private List<CouponListItem> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<CouponListItem> getItems() {
    return items;
  }

}
