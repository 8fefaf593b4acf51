/*
 * Holds the user's saved payout accounts as a list of UserAccount plus an is_set_password flag,
 * both decoded by Gson and null when their keys are missing.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * UserAccountList
 */
public class UserAccountList   {
  
  @SerializedName("is_set_password")
  private Boolean isSetPassword = null;

  @SerializedName("items")
  private List<UserAccount> items = null;

 /**
   * Get isSetPassword
   * @return isSetPassword
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsSetPassword() {
    return isSetPassword;
  }

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<UserAccount> getItems() {
    return items;
  }

}
