/*
 * Gson target for the nested last_remind_user object of UserNewRemindCount, carrying only an
 * avatar string and a boxed check-in flag.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * UserNewRemindCountLastRemindUser
 */
public class UserNewRemindCountLastRemindUser   {
  
  @SerializedName("avatar")
  private String avatar = null;

  /**
   * Boxed, so a missing checkin_status key leaves null rather than false.
   */
  @SerializedName("checkin_status")
  private Boolean checkinStatus = null;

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
