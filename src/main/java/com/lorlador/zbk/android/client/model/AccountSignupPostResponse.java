/*
 * Holds the sign-up reply with the same two keys as sign-in, user id and access token, filled by
 * Gson and read through getters.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * AccountSignupPostResponse
 */
public class AccountSignupPostResponse   {
  
  /**
   * An Integer, so it stays null rather than 0 when "user_id" is absent.
   */
  @SerializedName("user_id")
  private Integer userId = null;

  @SerializedName("access_token")
  private String accessToken = null;

 /**
   * Get userId
   * @return userId
  **/
  @ApiModelProperty(value = "")
  public Integer getUserId() {
    return userId;
  }

 /**
   * Get accessToken
   * @return accessToken
  **/
  @ApiModelProperty(value = "")
  public String getAccessToken() {
    return accessToken;
  }

}
