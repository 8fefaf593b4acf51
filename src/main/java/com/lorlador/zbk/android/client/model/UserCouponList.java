/*
 * Gson wrapper holding a list of UserCouponItem under the items key; getItems returns that same
 * list, or null when the key is absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * UserCouponList
 */
public class UserCouponList   {
  
  @SerializedName("items")
  private List<UserCouponItem> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<UserCouponItem> getItems() {
    return items;
  }

}
