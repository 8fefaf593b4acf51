/*
 * Gson target for a page of reminds: an Integer last_remind_id and a list of UserRemindList
 * entries under items.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * UserRemindsGetResponse
 */
public class UserRemindsGetResponse   {
  
  /**
   * Boxed Integer; null when last_remind_id is absent from the reply.
   */
  @SerializedName("last_remind_id")
  private Integer lastRemindId = null;

  @SerializedName("items")
  private List<UserRemindList> items = null;

 /**
   * Get lastRemindId
   * @return lastRemindId
  **/
  @ApiModelProperty(value = "")
  public Integer getLastRemindId() {
    return lastRemindId;
  }

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<UserRemindList> getItems() {
    return items;
  }

}
