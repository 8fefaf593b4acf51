/*
 * Wraps the items array as FavoriteArticle entries; getItems returns Gson's list unchanged, or
 * null when items is missing.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * FavoriteArticleList
 */
public class FavoriteArticleList   {
  
  @SerializedName("items")
  private List<FavoriteArticle> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<FavoriteArticle> getItems() {
    return items;
  }

}
