/*
 * One payment method with a numeric id, a code string, a name and a nested settings object holding
 * account details. All are decoded by Gson and are null when absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * PaymentMethodListItem
 */
public class PaymentMethodListItem   {
  
  @SerializedName("payment_method_id")
  private Integer paymentMethodId = null;

  /**
   * Any string is accepted; no fixed set of codes is enforced here.
   */
  @SerializedName("code")
  private String code = null;

  @SerializedName("name")
  private String name = null;

  /**
   * Decoded from a nested JSON object into PaymentMethodListItemSettings; null when the method
   * sends no settings.
   */
  @SerializedName("settings")
  private PaymentMethodListItemSettings settings = null;

 /**
   * Get paymentMethodId
   * @return paymentMethodId
  **/
  @ApiModelProperty(value = "")
  public Integer getPaymentMethodId() {
    return paymentMethodId;
  }

 /**
   * Get code
   * @return code
  **/
  @ApiModelProperty(value = "")
  public String getCode() {
    return code;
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
   * Get settings
   * @return settings
  **/
  @ApiModelProperty(value = "")
  public PaymentMethodListItemSettings getSettings() {
    return settings;
  }

}
