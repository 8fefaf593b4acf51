/*
 * Holds one event product option's price and stock_qty; the Double and Integer are boxed, so a
 * missing key yields null rather than 0.0 or 0.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * EventProductOptions
 */
public class EventProductOptions   {
  
  @SerializedName("price")
  private Double price = null;

  @SerializedName("stock_qty")
  private Integer stockQty = null;

 /**
   * Get price
   * @return price
  **/
  @ApiModelProperty(value = "")
  public Double getPrice() {
    return price;
  }

 /**
   * Get stockQty
   * @return stockQty
  **/
  @ApiModelProperty(value = "")
  public Integer getStockQty() {
    return stockQty;
  }

}
