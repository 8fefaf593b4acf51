/*
 * Gson target for one check-in entry, holding a single Date read from the date key.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * UserCheckinsGetResponseItems
 */
public class UserCheckinsGetResponseItems   {
  
  /**
   * Parsed by the date handling of the Gson instance in use; stays null if the key is absent.
   */
  @SerializedName("date")
  private Date date = null;

 /**
   * Get date
   * @return date
  **/
  @ApiModelProperty(value = "")
  public Date getDate() {
    return date;
  }

}
