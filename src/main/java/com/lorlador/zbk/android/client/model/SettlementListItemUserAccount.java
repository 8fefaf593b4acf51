/*
 * Describes the account a settlement is paid to: type, name, account string and icon, all plain
 * Strings decoded by Gson. It is narrower than UserAccount and lacks the username, id number and
 * bank fields.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * SettlementListItemUserAccount
 */
public class SettlementListItemUserAccount   {
  
  /**
   * type is a free String here, not an enum, so unexpected values pass through unchanged.
   */
  @SerializedName("type")
  private String type = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("account")
  private String account = null;

  @SerializedName("icon")
  private String icon = null;

 /**
   * Get type
   * @return type
  **/
  @ApiModelProperty(value = "")
  public String getType() {
    return type;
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
   * Get account
   * @return account
  **/
  @ApiModelProperty(value = "")
  public String getAccount() {
    return account;
  }

 /**
   * Get icon
   * @return icon
  **/
  @ApiModelProperty(value = "")
  public String getIcon() {
    return icon;
  }

}
