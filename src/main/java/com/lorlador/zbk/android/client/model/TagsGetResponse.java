/*
 * Wraps the items array of a tags response; each element is a TagsGetResponseItems holding one
 * name, and getItems() returns null if the key is absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * TagsGetResponse
 */
public class TagsGetResponse   {
  
  @SerializedName("items")
  private List<TagsGetResponseItems> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<TagsGetResponseItems> getItems() {
    return items;
  }

}
