/*
 * One purchasable option of a product, used in the option lists of ProductDetail and
 * RemindEventProduct. It holds an option id, the option value text, a price and a stock quantity.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * ProductDetailOption
 */
public class ProductDetailOption   {
  
  /**
   * Uses the same key as OrderDetailProduct's product_option_id, so an order line's option can be
   * matched to one of these entries by id.
   */
  @SerializedName("product_option_id")
  private Integer productOptionId = null;

  @SerializedName("option_value")
  private String optionValue = null;

  @SerializedName("price")
  private Double price = null;

  /**
   * Boxed Integer; null when absent, which is not the same as 0 in stock.
   */
  @SerializedName("stock_qty")
  private Integer stockQty = null;

 /**
   * Get productOptionId
   * @return productOptionId
  **/
  @ApiModelProperty(value = "")
  public Integer getProductOptionId() {
    return productOptionId;
  }

 /**
   * Get optionValue
   * @return optionValue
  **/
  @ApiModelProperty(value = "")
  public String getOptionValue() {
    return optionValue;
  }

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
