/*
 * Holds the result of a file upload as returned in JSON: the url string and a numeric file_id.
 * Either field is null when its key is absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * FileUploadPostResponse
 */
public class FileUploadPostResponse   {
  
  @SerializedName("url")
  private String url = null;

  @SerializedName("file_id")
  private Integer fileId = null;

 /**
   * Get url
   * @return url
  **/
  @ApiModelProperty(value = "")
  public String getUrl() {
    return url;
  }

 /**
   * Get fileId
   * @return fileId
  **/
  @ApiModelProperty(value = "")
  public Integer getFileId() {
    return fileId;
  }

}
