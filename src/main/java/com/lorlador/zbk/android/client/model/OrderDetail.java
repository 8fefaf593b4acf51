/*
 * Holds one order as Gson decodes it from JSON: ids, buyer nickname, store name, line items, sums,
 * a note, and nested shipment, payment, refund and history objects. Each field starts null and
 * stays null when its key is absent or JSON null, so every getter can return null. Nothing is
 * computed here: total and totalQty are read as sent, not derived from products or totals. The
 * getters return the stored references, so the lists and the Date can be changed through them.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

/**
 * OrderDetail
 */
public class OrderDetail   {
  
  @SerializedName("order_id")
  private Integer orderId = null;

  @SerializedName("order_status_id")
  private Integer orderStatusId = null;

  @SerializedName("user_id")
  private Integer userId = null;

  @SerializedName("nickname")
  private String nickname = null;

  @SerializedName("store_id")
  private Integer storeId = null;

  @SerializedName("store_name")
  private String storeName = null;

  /**
   * Elements decode as OrderDetailProduct; an empty JSON array gives an empty list, a missing key
   * gives null.
   */
  @SerializedName("products")
  private List<OrderDetailProduct> products = null;

  /**
   * Taken as sent and not recomputed from products, so it need not equal the sum of each product's
   * qty.
   */
  @SerializedName("total_qty")
  private Integer totalQty = null;

  /**
   * Boxed Double; reading it into a double throws NullPointerException when the key was absent.
   */
  @SerializedName("total")
  private Double total = null;

  /**
   * One OrderDetailTotal per entry, each with a type and an amount, kept in the JSON array's
   * order.
   */
  @SerializedName("totals")
  private List<OrderDetailTotal> totals = null;

  @SerializedName("note")
  private String note = null;

  @SerializedName("shipment")
  private OrderDetailShipment shipment = null;

  @SerializedName("payment")
  private OrderDetailPayment payment = null;

  @SerializedName("refund")
  private OrderDetailRefund refund = null;

  /**
   * Boxed Boolean with three states; unboxing it in a condition throws NullPointerException when
   * the key was missing.
   */
  @SerializedName("buyer_has_reviewed")
  private Boolean buyerHasReviewed = null;

  @SerializedName("history")
  private List<OrderDetailHistory> history = null;

  /**
   * Parsed by the Date handling of the Gson instance that decodes this object, and a string that
   * instance can't parse makes the decode throw.
   */
  @SerializedName("created")
  private Date created = null;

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
   * Get userId
   * @return userId
  **/
  @ApiModelProperty(value = "")
  public Integer getUserId() {
    return userId;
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
   * Get storeId
   * @return storeId
  **/
  @ApiModelProperty(value = "")
  public Integer getStoreId() {
    return storeId;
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
    // Returns the stored list itself, so adding or removing elements changes this order's
    // products.
    return products;
  }

 /**
   * Get totalQty
   * @return totalQty
  **/
  @ApiModelProperty(value = "")
  public Integer getTotalQty() {
    return totalQty;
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
   * Get totals
   * @return totals
  **/
  @ApiModelProperty(value = "")
  public List<OrderDetailTotal> getTotals() {
    return totals;
  }

 /**
   * Get note
   * @return note
  **/
  @ApiModelProperty(value = "")
  public String getNote() {
    return note;
  }

 /**
   * Get shipment
   * @return shipment
  **/
  @ApiModelProperty(value = "")
  public OrderDetailShipment getShipment() {
    return shipment;
  }

 /**
   * Get payment
   * @return payment
  **/
  @ApiModelProperty(value = "")
  public OrderDetailPayment getPayment() {
    return payment;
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

 /**
   * Get history
   * @return history
  **/
  @ApiModelProperty(value = "")
  public List<OrderDetailHistory> getHistory() {
    return history;
  }

 /**
   * Get created
   * @return created
  **/
  @ApiModelProperty(value = "")
  public Date getCreated() {
    // Returns the same Date object, so calling setTime on it changes this order's created value.
    return created;
  }

}
