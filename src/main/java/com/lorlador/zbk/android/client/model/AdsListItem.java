/*
 * Holds one ad entry: a target type string, an Integer target value and an image string, each
 * filled by Gson from its snake_case key.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * AdsListItem
 */
public class AdsListItem   {
  
  /**
   * A free string; nothing here restricts it to a fixed set of values.
   */
  @SerializedName("target_type")
  private String targetType = null;

  /**
   * Kept as an Integer and separate from targetType, so reading it correctly depends on the paired
   * type.
   */
  @SerializedName("target_value")
  private Integer targetValue = null;

  @SerializedName("image")
  private String image = null;

 /**
   * Get targetType
   * @return targetType
  **/
  @ApiModelProperty(value = "")
  public String getTargetType() {
    return targetType;
  }

 /**
   * Get targetValue
   * @return targetValue
  **/
  @ApiModelProperty(value = "")
  public Integer getTargetValue() {
    return targetValue;
  }

 /**
   * Get image
   * @return image
  **/
  @ApiModelProperty(value = "")
  public String getImage() {
    return image;
  }

}
