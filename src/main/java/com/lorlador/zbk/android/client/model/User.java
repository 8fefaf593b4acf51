/*
 * Describes a user as embedded in other responses such as StoreReviewsItem: id, nickname, avatar
 * string and a check-in flag, decoded by Gson from snake_case keys.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * User
 */
public class User   {
  
  @SerializedName("user_id")
  private Integer userId = null;

  @SerializedName("nickname")
  private String nickname = null;

  @SerializedName("avatar")
  private String avatar = null;

  /**
   * Boxed Boolean that is null when the key is absent, so test it with Boolean.TRUE.equals rather
   * than unboxing.
   */
  @SerializedName("checkin_status")
  private Boolean checkinStatus = null;

 /**
   * Get userId
   * @return userId
  **/
  @ApiModelProperty(value = "")
  public Integer getUserId() {
    return userId;
  }

 /**
   * Get nickname
   * @return nickname
  **/
  @ApiModelProperty(value = "")
  public String getNickname() {
    return nickname;
  }

 /**
   * Get avatar
   * @return avatar
  **/
  @ApiModelProperty(value = "")
  public String getAvatar() {
    return avatar;
  }

 /**
   * Get checkinStatus
   * @return checkinStatus
  **/
  @ApiModelProperty(value = "")
  public Boolean getCheckinStatus() {
    return checkinStatus;
  }

}
