package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * UserAccount
 */
public class UserAccount   {
  
  @SerializedName("type")
  private String type = null;

  @SerializedName("account")
  private String account = null;

  @SerializedName("username")
  private String username = null;

  @SerializedName("id_num")
  private String idNum = null;

  @SerializedName("bank_id")
  private Integer bankId = null;

  @SerializedName("bank_name")
  private String bankName = null;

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
   * Get account
   * @return account
  **/
  @ApiModelProperty(value = "")
  public String getAccount() {
    return account;
  }

 /**
   * Get username
   * @return username
  **/
  @ApiModelProperty(value = "")
  public String getUsername() {
    return username;
  }

 /**
   * Get idNum
   * @return idNum
  **/
  @ApiModelProperty(value = "")
  public String getIdNum() {
    return idNum;
  }

 /**
   * Get bankId
   * @return bankId
  **/
  @ApiModelProperty(value = "")
  public Integer getBankId() {
    return bankId;
  }

 /**
   * Get bankName
   * @return bankName
  **/
  @ApiModelProperty(value = "")
  public String getBankName() {
    return bankName;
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
