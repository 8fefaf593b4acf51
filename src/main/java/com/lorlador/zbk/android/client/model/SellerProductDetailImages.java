/*
 * Describes one image attached to a product: a media id plus two string locations, url and
 * cdn_path. Gson decodes each from its key and leaves it null when the key is missing.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * SellerProductDetailImages
 */
public class SellerProductDetailImages   {
  
  @SerializedName("media_id")
  private Integer mediaId = null;

  @SerializedName("url")
  private String url = null;

  /**
   * Kept separate from url; the code does not derive one from the other.
   */
  @SerializedName("cdn_path")
  private String cdnPath = null;

 /**
   * Get mediaId
   * @return mediaId
  **/
  @ApiModelProperty(value = "")
  public Integer getMediaId() {
    return mediaId;
  }

 /**
   * Get url
   * @return url
  **/
  @ApiModelProperty(value = "")
  public String getUrl() {
    return url;
  }

 /**
   * Get cdnPath
   * @return cdnPath
  **/
  @ApiModelProperty(value = "")
  public String getCdnPath() {
    return cdnPath;
  }

}
