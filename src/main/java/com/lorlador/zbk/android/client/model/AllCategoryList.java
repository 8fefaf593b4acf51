/*
 * Wraps the JSON items array as a list of AllCategoryItem; getItems returns the list Gson built,
 * or null when the key is missing.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * AllCategoryList
 */
public class AllCategoryList   {
  
  @SerializedName("items")
  private List<AllCategoryItem> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<AllCategoryItem> getItems() {
    return items;
  }

}
