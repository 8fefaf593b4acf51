/*
 * Holds three counts, pending, shipped and unreviewed, read by Gson from one JSON object. Each is
 * an independent Integer, and none is derived from the others.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * OrdersStatsGetResponse
 */
public class OrdersStatsGetResponse   {
  
  /**
   * Null when absent, which differs from a count of 0, so a caller showing a number has to map
   * null itself.
   */
  @SerializedName("pending")
  private Integer pending = null;

  @SerializedName("shipped")
  private Integer shipped = null;

  @SerializedName("unreviewed")
  private Integer unreviewed = null;

 /**
   * Get pending
   * @return pending
  **/
  @ApiModelProperty(value = "")
  public Integer getPending() {
    return pending;
  }

 /**
   * Get shipped
   * @return shipped
  **/
  @ApiModelProperty(value = "")
  public Integer getShipped() {
    return shipped;
  }

 /**
   * Get unreviewed
   * @return unreviewed
  **/
  @ApiModelProperty(value = "")
  public Integer getUnreviewed() {
    return unreviewed;
  }

}
