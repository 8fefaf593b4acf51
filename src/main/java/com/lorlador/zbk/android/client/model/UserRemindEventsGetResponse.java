/*
 * Gson wrapper reading the items key into a list of RemindEvent; getItems returns that list
 * itself, or null when the key is absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * UserRemindEventsGetResponse
 */
public class UserRemindEventsGetResponse   {
  
  @SerializedName("items")
  private List<RemindEvent> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<RemindEvent> getItems() {
    return items;
  }

}
