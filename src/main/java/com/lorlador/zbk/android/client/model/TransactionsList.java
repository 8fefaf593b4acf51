/*
 * Holds a page of transactions with two server-supplied aggregates, total_amount and total_count,
 * next to the items array of TransactionItem, all decoded by Gson.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * TransactionsList
 */
public class TransactionsList   {
  
  /**
   * Read as sent; the class never sums the amounts in getItems() to produce or check it.
   */
  @SerializedName("total_amount")
  private Double totalAmount = null;

  @SerializedName("total_count")
  private Integer totalCount = null;

  @SerializedName("items")
  private List<TransactionItem> items = null;

 /**
   * Get totalAmount
   * @return totalAmount
  **/
  @ApiModelProperty(value = "")
  public Double getTotalAmount() {
    return totalAmount;
  }

 /**
   * Get totalCount
   * @return totalCount
  **/
  @ApiModelProperty(value = "")
  public Integer getTotalCount() {
    return totalCount;
  }

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<TransactionItem> getItems() {
    return items;
  }

}
