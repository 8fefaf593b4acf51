/*
 * Holds an order's delivery details from JSON: recipient name, mobile, address, express name and
 * tracking code. All five are plain strings with no format checks, and each is null when absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * OrderDetailShipment
 */
public class OrderDetailShipment   {
  
  @SerializedName("fullname")
  private String fullname = null;

  @SerializedName("mobile")
  private String mobile = null;

  @SerializedName("address")
  private String address = null;

  @SerializedName("express_name")
  private String expressName = null;

  /**
   * Stored as the raw string; nothing here combines it with OrderExpress's express_query_url.
   */
  @SerializedName("tracking_code")
  private String trackingCode = null;

 /**
   * Get fullname
   * @return fullname
  **/
  @ApiModelProperty(value = "")
  public String getFullname() {
    return fullname;
  }

 /**
   * Get mobile
   * @return mobile
  **/
  @ApiModelProperty(value = "")
  public String getMobile() {
    return mobile;
  }

 /**
   * Get address
   * @return address
  **/
  @ApiModelProperty(value = "")
  public String getAddress() {
    return address;
  }

 /**
   * Get expressName
   * @return expressName
  **/
  @ApiModelProperty(value = "")
  public String getExpressName() {
    return expressName;
  }

 /**
   * Get trackingCode
   * @return trackingCode
  **/
  @ApiModelProperty(value = "")
  public String getTrackingCode() {
    return trackingCode;
  }

}
