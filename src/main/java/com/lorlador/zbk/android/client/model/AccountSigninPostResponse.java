/*
 * Holds the sign-in reply: an access token and the user id, filled by Gson from "access_token" and
 * "user_id" and read through getters.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * AccountSigninPostResponse
 */
public class AccountSigninPostResponse   {
  
  /**
   * Null when the reply lacks "access_token"; there is no setter, so only deserialisation fills
   * it.
   */
  @SerializedName("access_token")
  private String accessToken = null;

  @SerializedName("user_id")
  private Integer userId = null;

 /**
   * Get accessToken
   * @return accessToken
  **/
  @ApiModelProperty(value = "")
  public String getAccessToken() {
    return accessToken;
  }

 /**
   * Get userId
   * @return userId
  **/
  @ApiModelProperty(value = "")
  public Integer getUserId() {
    return userId;
  }

}
