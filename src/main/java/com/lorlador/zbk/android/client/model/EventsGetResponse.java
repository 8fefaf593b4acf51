/*
 * Wraps the items array as EventListItem summaries; getItems returns Gson's list as-is, or null
 * when the items key is absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * EventsGetResponse
 */
public class EventsGetResponse   {
  
  @SerializedName("items")
  private List<EventListItem> items = null;

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<EventListItem> getItems() {
    return items;
  }

}
