/*
 * Gson target for a user profile payload: id, nickname, avatar, a check-in flag, a location given
 * as id plus name, and a seller flag. Every field is boxed and set only by deserialization, so a
 * missing key reads back as null through its getter.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * UserProfile
 */
public class UserProfile   {
  
  @SerializedName("user_id")
  private Integer userId = null;

  @SerializedName("nickname")
  private String nickname = null;

  @SerializedName("avatar")
  private String avatar = null;

  @SerializedName("checkin_status")
  private Boolean checkinStatus = null;

  /**
   * Location comes as two fields, an id and a name, unlike UserDetail's single location string;
   * either may be null without the other.
   */
  @SerializedName("location_id")
  private Integer locationId = null;

  @SerializedName("location_name")
  private String locationName = null;

  /**
   * Boxed Boolean; test with Boolean.TRUE.equals to treat an absent is_seller as false.
   */
  @SerializedName("is_seller")
  private Boolean isSeller = null;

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

 /**
   * Get locationId
   * @return locationId
  **/
  @ApiModelProperty(value = "")
  public Integer getLocationId() {
    return locationId;
  }

 /**
   * Get locationName
   * @return locationName
  **/
  @ApiModelProperty(value = "")
  public String getLocationName() {
    return locationName;
  }

 /**
   * Get isSeller
   * @return isSeller
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsSeller() {
    return isSeller;
  }

}
