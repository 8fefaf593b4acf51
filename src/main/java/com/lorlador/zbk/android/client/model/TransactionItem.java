/*
 * Represents one transaction record: the order id, product name, a transaction type string, an
 * amount and a creation Date, each decoded by Gson from its key.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * TransactionItem
 */
public class TransactionItem   {
  
  @SerializedName("order_id")
  private Integer orderId = null;

  @SerializedName("product_name")
  private String productName = null;

  /**
   * A free String rather than an enum, so any value the server sends passes through unchecked.
   */
  @SerializedName("transaction_type")
  private String transactionType = null;

  /**
   * A Double amount, so sums across items pick up binary rounding; for example, 0.1 + 0.2 gives
   * 0.30000000000000004.
   */
  @SerializedName("amount")
  private Double amount = null;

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
   * Get productName
   * @return productName
  **/
  @ApiModelProperty(value = "")
  public String getProductName() {
    return productName;
  }

 /**
   * Get transactionType
   * @return transactionType
  **/
  @ApiModelProperty(value = "")
  public String getTransactionType() {
    return transactionType;
  }

 /**
   * Get amount
   * @return amount
  **/
  @ApiModelProperty(value = "")
  public Double getAmount() {
    return amount;
  }

 /**
   * Get created
   * @return created
  **/
  @ApiModelProperty(value = "")
  public Date getCreated() {
    return created;
  }

}
