/*
 * Holds a page's title and content strings as sent in JSON. The content is stored as-is, with no
 * parsing or escaping here, and either string may be null.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * PageDetail
 */
public class PageDetail   {
  
  @SerializedName("title")
  private String title = null;

  @SerializedName("content")
  private String content = null;

 /**
   * Get title
   * @return title
  **/
  @ApiModelProperty(value = "")
  public String getTitle() {
    return title;
  }

 /**
   * Get content
   * @return content
  **/
  @ApiModelProperty(value = "")
  public String getContent() {
    return content;
  }

}
