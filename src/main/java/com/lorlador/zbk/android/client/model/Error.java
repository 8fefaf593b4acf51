/*
 * Holds an error payload's numeric code and message text as Gson reads them; both stay null when
 * absent. Code in this package that names Error gets this class, not java.lang.Error.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * Error
 */
public class Error   {
  
  @SerializedName("code")
  private Integer code = null;

  @SerializedName("message")
  private String message = null;

 /**
   * Get code
   * @return code
  **/
  @ApiModelProperty(value = "")
  public Integer getCode() {
    return code;
  }

 /**
   * Get message
   * @return message
  **/
  @ApiModelProperty(value = "")
  public String getMessage() {
    return message;
  }

}
