/*
 * One product line of an order, shared by OrderDetail and OrderListItem: ids, name, chosen option
 * value, description, image, price, quantity and return days, all filled by Gson and null when
 * absent. No line total is stored. A caller computing price times qty must first check both for
 * null, since unboxing null throws NullPointerException; for example price 12.5 and qty 2 give
 * 25.0.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * OrderDetailProduct
 */
public class OrderDetailProduct   {
  
  @SerializedName("product_id")
  private Integer productId = null;

  /**
   * Uses the same product_option_id key as ProductDetailOption, so an order line can be matched to
   * an option entry by id.
   */
  @SerializedName("product_option_id")
  private Integer productOptionId = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("option_value")
  private String optionValue = null;

  @SerializedName("short_description")
  private String shortDescription = null;

  @SerializedName("image")
  private String image = null;

  @SerializedName("price")
  private Double price = null;

  @SerializedName("qty")
  private Integer qty = null;

  /**
   * Integer count as sent; null and 0 are different states here.
   */
  @SerializedName("return_days")
  private Integer returnDays = null;

 /**
   * Get productId
   * @return productId
  **/
  @ApiModelProperty(value = "")
  public Integer getProductId() {
    return productId;
  }

 /**
   * Get productOptionId
   * @return productOptionId
  **/
  @ApiModelProperty(value = "")
  public Integer getProductOptionId() {
    return productOptionId;
  }

 /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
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
   * Get shortDescription
   * @return shortDescription
  **/
  @ApiModelProperty(value = "")
  public String getShortDescription() {
    return shortDescription;
  }

 /**
   * Get image
   * @return image
  **/
  @ApiModelProperty(value = "")
  public String getImage() {
    return image;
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
   * Get qty
   * @return qty
  **/
  @ApiModelProperty(value = "")
  public Integer getQty() {
    return qty;
  }

 /**
   * Get returnDays
   * @return returnDays
  **/
  @ApiModelProperty(value = "")
  public Integer getReturnDays() {
    return returnDays;
  }

}
