/*
 * Holds a single favorited_count integer from JSON; getFavoritedCount returns null, not 0, when
 * the key is missing.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * ProductFavoritedCount
 */
public class ProductFavoritedCount   {
  
  @SerializedName("favorited_count")
  private Integer favoritedCount = null;

 /**
   * Get favoritedCount
   * @return favoritedCount
  **/
  @ApiModelProperty(value = "")
  public Integer getFavoritedCount() {
    return favoritedCount;
  }

}
