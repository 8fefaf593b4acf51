/*
 * Gson target for a user detail payload: an id, display strings, a location string and four
 * Boolean flags, each mapped from a snake_case JSON key. The getters return fields as stored, so
 * any key absent from the JSON comes back null. No setters exist, so values come only from
 * deserialization.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * UserDetail
 */
public class UserDetail   {
  
  /**
   * Boxed Integer, null when the JSON omits user_id.
   */
  @SerializedName("user_id")
  private Integer userId = null;

  @SerializedName("nickname")
  private String nickname = null;

  @SerializedName("avatar")
  private String avatar = null;

  /**
   * checkin_status, is_seller, is_followed and is_blocked are all boxed Booleans;
   * Boolean.TRUE.equals(getX()) treats a missing key as false without an unboxing exception.
   */
  @SerializedName("checkin_status")
  private Boolean checkinStatus = null;

  /**
   * Location arrives here as one string, unlike UserProfile, which carries it as location_id and
   * location_name.
   */
  @SerializedName("location")
  private String location = null;

  @SerializedName("is_seller")
  private Boolean isSeller = null;

  @SerializedName("is_followed")
  private Boolean isFollowed = null;

  @SerializedName("is_blocked")
  private Boolean isBlocked = null;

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
   * Get location
   * @return location
  **/
  @ApiModelProperty(value = "")
  public String getLocation() {
    return location;
  }

 /**
   * Get isSeller
   * @return isSeller
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsSeller() {
    return isSeller;
  }

 /**
   * Get isFollowed
   * @return isFollowed
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsFollowed() {
    return isFollowed;
  }

 /**
   * Get isBlocked
   * @return isBlocked
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsBlocked() {
    return isBlocked;
  }

}
