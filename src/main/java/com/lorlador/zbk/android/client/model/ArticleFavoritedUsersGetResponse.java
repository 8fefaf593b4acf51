/*
 * Wraps the JSON items array as FavoritedUser entries; getItems returns the list exactly as Gson
 * built it, or null if items was absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * ArticleFavoritedUsersGetResponse
 */
public class ArticleFavoritedUsersGetResponse   {
  
  @SerializedName("items")
  private List<FavoritedUser> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<FavoritedUser> getItems() {
    return items;
  }

}
