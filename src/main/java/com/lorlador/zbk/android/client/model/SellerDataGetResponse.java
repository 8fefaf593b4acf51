/*
 * Carries a seller summary decoded by Gson: two amounts, two product counts, a rejection flag and
 * a nested object of order counts. Each field maps to the snake_case JSON key in its annotation.
 * With no setters, the object is filled only by deserialization.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * SellerDataGetResponse
 */
public class SellerDataGetResponse   {
  
  /**
   * Both amounts are Double, so binary rounding applies; 0.1 + 0.2 yields 0.30000000000000004, so
   * round before display or comparison.
   */
  @SerializedName("total_amount")
  private Double totalAmount = null;

  @SerializedName("current_amount")
  private Double currentAmount = null;

  @SerializedName("product_count")
  private Integer productCount = null;

  @SerializedName("event_product_count")
  private Integer eventProductCount = null;

  /**
   * Boxed Boolean: a missing key gives null, and unboxing that null in a condition throws
   * NullPointerException.
   */
  @SerializedName("has_rejected_event_product")
  private Boolean hasRejectedEventProduct = null;

  @SerializedName("order")
  private SellerDataGetResponseOrder order = null;

 /**
   * Get totalAmount
   * @return totalAmount
  **/
  @ApiModelProperty(value = "")
  public Double getTotalAmount() {
    return totalAmount;
  }

 /**
   * Get currentAmount
   * @return currentAmount
  **/
  @ApiModelProperty(value = "")
  public Double getCurrentAmount() {
    return currentAmount;
  }

 /**
   * Get productCount
   * @return productCount
  **/
  @ApiModelProperty(value = "")
  public Integer getProductCount() {
    return productCount;
  }

 /**
   * Get eventProductCount
   * @return eventProductCount
  **/
  @ApiModelProperty(value = "")
  public Integer getEventProductCount() {
    return eventProductCount;
  }

 /**
   * Get hasRejectedEventProduct
   * @return hasRejectedEventProduct
  **/
  @ApiModelProperty(value = "")
  public Boolean getHasRejectedEventProduct() {
    return hasRejectedEventProduct;
  }

 /**
   * Get order
   * @return order
  **/
  @ApiModelProperty(value = "")
  public SellerDataGetResponseOrder getOrder() {
    return order;
  }

}
