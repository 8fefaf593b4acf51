/*
 * Describes one product entered into an event, as Gson decodes it from JSON: identity, name,
 * image, per-option price and stock, a selling flag, a check result with its note, and the
 * EventListItem it belongs to. Nested objects and arrays are built into their own model types
 * during the same deserialization pass.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * SellerEventProduct
 */
public class SellerEventProduct   {
  
  @SerializedName("product_id")
  private Integer productId = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("image")
  private String image = null;

  /**
   * Each SellerProductListOption carries its own price and stock, so one product can show several
   * prices; the list is null when the key is absent and empty when the array is [].
   */
  @SerializedName("options")
  private List<SellerProductListOption> options = null;

  @SerializedName("is_selling")
  private Boolean isSelling = null;

  /**
   * Raw Integer code from check_status; no enum maps it here, so callers compare the number
   * directly.
   */
  @SerializedName("check_status")
  private Integer checkStatus = null;

  @SerializedName("check_note")
  private String checkNote = null;

  @SerializedName("event")
  private EventListItem event = null;

 /**
   * Get productId
   * @return productId
  **/
  @ApiModelProperty(value = "")
  public Integer getProductId() {
    return productId;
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
   * Get options
   * @return options
  **/
  @ApiModelProperty(value = "")
  public List<SellerProductListOption> getOptions() {
    return options;
  }

 /**
   * Get isSelling
   * @return isSelling
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsSelling() {
    return isSelling;
  }

 /**
   * Get checkStatus
   * @return checkStatus
  **/
  @ApiModelProperty(value = "")
  public Integer getCheckStatus() {
    return checkStatus;
  }

 /**
   * Get checkNote
   * @return checkNote
  **/
  @ApiModelProperty(value = "")
  public String getCheckNote() {
    return checkNote;
  }

 /**
   * Get event
   * @return event
  **/
  @ApiModelProperty(value = "")
  public EventListItem getEvent() {
    return event;
  }

}
