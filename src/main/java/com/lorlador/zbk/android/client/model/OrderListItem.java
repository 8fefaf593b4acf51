/*
 * A shorter order entry that carries a subset of OrderDetail's keys: id, status id, store name,
 * products, total, refund and review flag. It has no shipment, payment, history or created date,
 * so those are only read from OrderDetail. All fields are filled by Gson and may be null.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * OrderListItem
 */
public class OrderListItem   {
  
  @SerializedName("order_id")
  private Integer orderId = null;

  @SerializedName("order_status_id")
  private Integer orderStatusId = null;

  @SerializedName("store_name")
  private String storeName = null;

  /**
   * Uses the same OrderDetailProduct type as OrderDetail, so code that reads products works on
   * both.
   */
  @SerializedName("products")
  private List<OrderDetailProduct> products = null;

  @SerializedName("total")
  private Double total = null;

  /**
   * Null both when the JSON has no refund object and when it sends an explicit null.
   */
  @SerializedName("refund")
  private OrderDetailRefund refund = null;

  /**
   * Boxed Boolean; check it for null before using it in a condition, since unboxing null throws.
   */
  @SerializedName("buyer_has_reviewed")
  private Boolean buyerHasReviewed = null;

 /**
   * Get orderId
   * @return orderId
  **/
  @ApiModelProperty(value = "")
  public Integer getOrderId() {
    return orderId;
  }

 /**
   * Get orderStatusId
   * @return orderStatusId
  **/
  @ApiModelProperty(value = "")
  public Integer getOrderStatusId() {
    return orderStatusId;
  }

 /**
   * Get storeName
   * @return storeName
  **/
  @ApiModelProperty(value = "")
  public String getStoreName() {
    return storeName;
  }

 /**
   * Get products
   * @return products
  **/
  @ApiModelProperty(value = "")
  public List<OrderDetailProduct> getProducts() {
    return products;
  }

 /**
   * Get total
   * @return total
  **/
  @ApiModelProperty(value = "")
  public Double getTotal() {
    return total;
  }

 /**
   * Get refund
   * @return refund
  **/
  @ApiModelProperty(value = "")
  public OrderDetailRefund getRefund() {
    return refund;
  }

 /**
   * Get buyerHasReviewed
   * @return buyerHasReviewed
  **/
  @ApiModelProperty(value = "")
  public Boolean getBuyerHasReviewed() {
    return buyerHasReviewed;
  }

}
