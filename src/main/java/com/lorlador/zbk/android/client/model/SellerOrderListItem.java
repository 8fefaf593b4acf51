/*
 * Represents one order in a seller's order list as decoded by Gson: order and status ids, the
 * buyer's nickname, product lines reusing OrderDetailProduct, the total, and an optional refund
 * object reusing OrderDetailRefund.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * SellerOrderListItem
 */
public class SellerOrderListItem   {
  
  @SerializedName("order_id")
  private Integer orderId = null;

  /**
   * The status arrives as a raw Integer id with no enum mapping here, so callers compare numbers.
   */
  @SerializedName("order_status_id")
  private Integer orderStatusId = null;

  @SerializedName("nickname")
  private String nickname = null;

  @SerializedName("products")
  private List<OrderDetailProduct> products = null;

  @SerializedName("total")
  private Double total = null;

  /**
   * Null when the JSON has no refund key or the value is null, so check it before reading its
   * members.
   */
  @SerializedName("refund")
  private OrderDetailRefund refund = null;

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
   * Get nickname
   * @return nickname
  **/
  @ApiModelProperty(value = "")
  public String getNickname() {
    return nickname;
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

}
