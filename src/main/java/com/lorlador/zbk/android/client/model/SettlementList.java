/*
 * Holds a page of settlement records with two aggregates, total_amount and total_count, which Gson
 * decodes alongside the items array of SettlementListItem.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * SettlementList
 */
public class SettlementList   {
  
  @SerializedName("total_amount")
  private Double totalAmount = null;

  /**
   * Taken as sent in total_count; the class never derives it from items or checks it against them.
   */
  @SerializedName("total_count")
  private Integer totalCount = null;

  @SerializedName("items")
  private List<SettlementListItem> items = null;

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
  public List<SettlementListItem> getItems() {
    return items;
  }

}
