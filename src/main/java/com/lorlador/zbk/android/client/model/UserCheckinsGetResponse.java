/*
 * Gson target for a check-in query reply, holding an Integer read from continuous_checkin_day and
 * a list of UserCheckinsGetResponseItems read from items.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * UserCheckinsGetResponse
 */
public class UserCheckinsGetResponse   {
  
  /**
   * Boxed, so a missing key leaves null instead of 0; unboxing it without a check throws.
   */
  @SerializedName("continuous_checkin_day")
  private Integer continuousCheckinDay = null;

  @SerializedName("items")
  private List<UserCheckinsGetResponseItems> items = null;

 /**
   * Get continuousCheckinDay
   * @return continuousCheckinDay
  **/
  @ApiModelProperty(value = "")
  public Integer getContinuousCheckinDay() {
    return continuousCheckinDay;
  }

 /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<UserCheckinsGetResponseItems> getItems() {
    // Returns the stored list itself, so changes made by a caller show up in this object.
    return items;
  }

}
