/*
 * Holds one option's price as a Double and stock as an Integer, both boxed so a missing price or
 * stock reads back as null instead of zero.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * ArticleProductOptions
 */
public class ArticleProductOptions   {
  
  @SerializedName("price")
  private Double price = null;

  @SerializedName("stock")
  private Integer stock = null;

 /**
   * Get price
   * @return price
  **/
  @ApiModelProperty(value = "")
  public Double getPrice() {
    return price;
  }

 /**
   * Get stock
   * @return stock
  **/
  @ApiModelProperty(value = "")
  public Integer getStock() {
    return stock;
  }

}
