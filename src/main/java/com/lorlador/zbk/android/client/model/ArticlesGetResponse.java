/*
 * Pairs a list of Article items with a total_count read from a separate key, so nothing here makes
 * items.size() equal totalCount; either field may be null.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * ArticlesGetResponse
 */
public class ArticlesGetResponse   {
  
  @SerializedName("items")
  private List<Article> items = null;

  @SerializedName("total_count")
  private Integer totalCount = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<Article> getItems() {
    return items;
  }

 /**
   * Get totalCount
   * @return totalCount
  **/
  @ApiModelProperty(value = "")
  public Integer getTotalCount() {
    return totalCount;
  }

}
