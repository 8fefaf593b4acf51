/*
 * Wraps a single name string so that store tags can be decoded from JSON objects of the form
 * {"name": ...} rather than from bare strings.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * SellerProductDetailStoreTags
 */
public class SellerProductDetailStoreTags   {
  
  @SerializedName("name")
  private String name = null;

 /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

}
