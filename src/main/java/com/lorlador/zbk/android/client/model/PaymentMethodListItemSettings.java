/*
 * Holds account name, account number and bank for a payment method as three strings read from the
 * settings object of PaymentMethodListItem.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * PaymentMethodListItemSettings
 */
public class PaymentMethodListItemSettings   {
  
  @SerializedName("account_name")
  private String accountName = null;

  /**
   * A String field, so a value sent as JSON text keeps any leading zeros and separators.
   */
  @SerializedName("account_number")
  private String accountNumber = null;

  @SerializedName("bank")
  private String bank = null;

 /**
   * Get accountName
   * @return accountName
  **/
  @ApiModelProperty(value = "")
  public String getAccountName() {
    return accountName;
  }

 /**
   * Get accountNumber
   * @return accountNumber
  **/
  @ApiModelProperty(value = "")
  public String getAccountNumber() {
    return accountNumber;
  }

 /**
   * Get bank
   * @return bank
  **/
  @ApiModelProperty(value = "")
  public String getBank() {
    return bank;
  }

}
