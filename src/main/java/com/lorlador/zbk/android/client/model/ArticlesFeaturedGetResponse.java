/*
 * Wraps the items array as Article entries; getItems returns the list Gson created, or null when
 * the response has no items key.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * ArticlesFeaturedGetResponse
 */
public class ArticlesFeaturedGetResponse   {
  
  @SerializedName("items")
  private List<Article> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<Article> getItems() {
    return items;
  }

}
