/*
 * Carries the single "param_str" string from the Alipay parameters reply, returned by OrderApi's
 * Alipay call.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * AlipayParams
 */
public class AlipayParams   {
  
  /**
   * Null when the reply has no "param_str" key.
   */
  @SerializedName("param_str")
  private String paramStr = null;

 /**
   * Get paramStr
   * @return paramStr
  **/
  @ApiModelProperty(value = "")
  public String getParamStr() {
    return paramStr;
  }

}
