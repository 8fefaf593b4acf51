/*
 * Describes one media entry by id, url and cdn path. Unlike most models here it has public setters
 * and implements Serializable, so it can be built in code and passed through Java serialization as
 * well as decoded by Gson.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Media
 */
public class Media implements Serializable  {
  
  @SerializedName("media_id")
  private Integer mediaId = null;

  @SerializedName("url")
  private String url = null;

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
   * Each setter stores the value as given; passing null puts the field in the same state Gson
   * leaves for a missing key.
   */
  public void setMediaId(Integer mediaId) {
    this.mediaId = mediaId;
  }

 /**
   * Get url
   * @return url
  **/
  @ApiModelProperty(value = "")
  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

 /**
   * Get cdnPath
   * @return cdnPath
  **/
  @ApiModelProperty(value = "")
  public String getCdnPath() {
    return cdnPath;
  }

  public void setCdnPath(String cdnPath) {
    this.cdnPath = cdnPath;
  }

}
