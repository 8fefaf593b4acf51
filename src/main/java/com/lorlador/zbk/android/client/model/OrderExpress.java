/*
 * Carries one express_query_url string from JSON; Gson fills it, and getExpressQueryUrl returns
 * null when the key is missing.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * OrderExpress
 */
public class OrderExpress   {
  
  @SerializedName("express_query_url")
  private String expressQueryUrl = null;

 /**
   * Get expressQueryUrl
   * @return expressQueryUrl
  **/
  @ApiModelProperty(value = "")
  public String getExpressQueryUrl() {
    return expressQueryUrl;
  }

}
