/*
 * Describes one event as Gson decodes it: id, name, image reference, description, a product count
 * and a start and end time. Every field is boxed or an object and starts null, so a key absent
 * from the payload reads back as null through its getter.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * Event
 */
public class Event   {
  
  @SerializedName("event_id")
  private Integer eventId = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("image")
  private String image = null;

  @SerializedName("description")
  private String description = null;

  /**
   * productCount is a number reported by the payload, not computed from any list held here;
   * unboxing it while null throws NullPointerException.
   */
  @SerializedName("product_count")
  private Integer productCount = null;

  @SerializedName("start_at")
  private Date startAt = null;

  /**
   * endAt and startAt are separate Date objects, with no ordering check between them.
   */
  @SerializedName("end_at")
  private Date endAt = null;

 /**
   * Get eventId
   * @return eventId
  **/
  @ApiModelProperty(value = "")
  public Integer getEventId() {
    return eventId;
  }

 /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

 /**
   * Get image
   * @return image
  **/
  @ApiModelProperty(value = "")
  public String getImage() {
    return image;
  }

 /**
   * Get description
   * @return description
  **/
  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }

 /**
   * Get productCount
   * @return productCount
  **/
  @ApiModelProperty(value = "")
  public Integer getProductCount() {
    return productCount;
  }

 /**
   * Get startAt
   * @return startAt
  **/
  @ApiModelProperty(value = "")
  public Date getStartAt() {
    return startAt;
  }

 /**
   * Get endAt
   * @return endAt
  **/
  @ApiModelProperty(value = "")
  public Date getEndAt() {
    return endAt;
  }

}
