/*
 * Gson target pairing an Integer count with a nested UserNewRemindCountLastRemindUser object read
 * from last_remind_user.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * UserNewRemindCount
 */
public class UserNewRemindCount   {
  
  @SerializedName("count")
  private Integer count = null;

  /**
   * Deserialized by Gson into its own class; null when the JSON has no last_remind_user.
   */
  @SerializedName("last_remind_user")
  private UserNewRemindCountLastRemindUser lastRemindUser = null;

 /**
   * Get count
   * @return count
  **/
  @ApiModelProperty(value = "")
  public Integer getCount() {
    return count;
  }

 /**
   * Get lastRemindUser
   * @return lastRemindUser
  **/
  @ApiModelProperty(value = "")
  public UserNewRemindCountLastRemindUser getLastRemindUser() {
    return lastRemindUser;
  }

}
