/*
 * Describes one location entry with its own id, a parent_id and a name. parentId refers to another
 * entry by id; nothing here resolves that parent, and a missing parent_id reads as null.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * Location
 */
public class Location   {
  
  @SerializedName("location_id")
  private Integer locationId = null;

  @SerializedName("parent_id")
  private Integer parentId = null;

  @SerializedName("name")
  private String name = null;

 /**
   * Get locationId
   * @return locationId
  **/
  @ApiModelProperty(value = "")
  public Integer getLocationId() {
    return locationId;
  }

 /**
   * Get parentId
   * @return parentId
  **/
  @ApiModelProperty(value = "")
  public Integer getParentId() {
    return parentId;
  }

 /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

}
