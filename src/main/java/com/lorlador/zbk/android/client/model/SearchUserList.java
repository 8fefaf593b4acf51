/*
 * Holds a user search result decoded by Gson from JSON: the items array becomes a list of
 * SearchUserItem, and total_count becomes an Integer. There are no setters, so values arrive only
 * through deserialization, and any missing key leaves its field null.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * SearchUserList
 */
public class SearchUserList   {
  
  @SerializedName("items")
  private List<SearchUserItem> items = null;

  @SerializedName("total_count")
  private Integer totalCount = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<SearchUserItem> getItems() {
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
