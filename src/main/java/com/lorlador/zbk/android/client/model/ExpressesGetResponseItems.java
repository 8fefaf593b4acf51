/*
 * Describes one entry with a numeric express_id, a string code and a name, all mapped by Gson. The
 * id and the code are distinct keys, so lookups can key on either; each is null when absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * ExpressesGetResponseItems
 */
public class ExpressesGetResponseItems   {
  
  @SerializedName("express_id")
  private Integer expressId = null;

  @SerializedName("code")
  private String code = null;

  @SerializedName("name")
  private String name = null;

 /**
   * Get expressId
   * @return expressId
  **/
  @ApiModelProperty(value = "")
  public Integer getExpressId() {
    return expressId;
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

}
