/*
 * Describes one bank entry with an id, a name and an icon string, which Gson maps from bank_id,
 * name and icon. The icon is kept as raw text; nothing here loads or validates it.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * BanksGetResponseItems
 */
public class BanksGetResponseItems   {
  
  @SerializedName("bank_id")
  private Integer bankId = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("icon")
  private String icon = null;

 /**
   * Get bankId
   * @return bankId
  **/
  @ApiModelProperty(value = "")
  public Integer getBankId() {
    return bankId;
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
   * Get icon
   * @return icon
  **/
  @ApiModelProperty(value = "")
  public String getIcon() {
    return icon;
  }

}
