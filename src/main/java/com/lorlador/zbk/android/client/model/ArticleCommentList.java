/*
 * Wraps the JSON items array as ArticleCommentItem entries; getItems returns Gson's list
 * unchanged, or null when items is absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * ArticleCommentList
 */
public class ArticleCommentList   {
  
  @SerializedName("items")
  private List<ArticleCommentItem> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<ArticleCommentItem> getItems() {
    return items;
  }

}
