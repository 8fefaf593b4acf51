/*
 * Gson wrapper reading the items key into a list of UserFollowingItem; getItems returns that list
 * itself, or null when absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * UserFollowingsGetResponse
 */
public class UserFollowingsGetResponse   {
  
  @SerializedName("items")
  private List<UserFollowingItem> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<UserFollowingItem> getItems() {
    return items;
  }

}
