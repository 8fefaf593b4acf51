/*
 * Links an article to a product by product_id and carries that product's options list; both fields
 * stay null when their keys are missing, and the getters return them unchanged.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * ArticleProduct
 */
public class ArticleProduct   {
  
  @SerializedName("product_id")
  private Integer productId = null;

  @SerializedName("options")
  private List<ArticleProductOptions> options = null;

 /**
   * Get productId
   * @return productId
  **/
  @ApiModelProperty(value = "")
  public Integer getProductId() {
    return productId;
  }

 /**
   * Get options
   * @return options
  **/
  @ApiModelProperty(value = "")
  public List<ArticleProductOptions> getOptions() {
    return options;
  }

}
