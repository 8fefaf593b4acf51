/*
 * Carries the single media_id field of a JSON response; getMediaId returns null when the key is
 * missing, so unboxing it to int throws NullPointerException.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * MediaUploadPostResponse
 */
public class MediaUploadPostResponse   {
  
  @SerializedName("media_id")
  private Integer mediaId = null;

 /**
   * Get mediaId
   * @return mediaId
  **/
  @ApiModelProperty(value = "")
  public Integer getMediaId() {
    return mediaId;
  }

}
