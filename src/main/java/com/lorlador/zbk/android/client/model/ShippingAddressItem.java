/*
 * Describes one saved shipping address: id, recipient name, mobile, a location id with its
 * resolved ShippingAddressDetailLocations, the street part, a full address string and a default
 * flag. Gson fills every field from the matching snake_case key. Nothing here joins locations and
 * address into full_address, so that string is used as sent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * ShippingAddressItem
 */
public class ShippingAddressItem   {
  
  @SerializedName("shipping_address_id")
  private Integer shippingAddressId = null;

  @SerializedName("fullname")
  private String fullname = null;

  /**
   * Mobile is a String, so a leading zero or plus sign is kept exactly as sent.
   */
  @SerializedName("mobile")
  private String mobile = null;

  /**
   * location_id and the locations object arrive separately; the class does not check that they
   * agree.
   */
  @SerializedName("location_id")
  private Integer locationId = null;

  @SerializedName("locations")
  private ShippingAddressDetailLocations locations = null;

  @SerializedName("address")
  private String address = null;

  @SerializedName("full_address")
  private String fullAddress = null;

  /**
   * Boxed Boolean that is null when absent, so Boolean.TRUE.equals(getIsDefault()) is the
   * null-tolerant test.
   */
  @SerializedName("is_default")
  private Boolean isDefault = null;

 /**
   * Get shippingAddressId
   * @return shippingAddressId
  **/
  @ApiModelProperty(value = "")
  public Integer getShippingAddressId() {
    return shippingAddressId;
  }

 /**
   * Get fullname
   * @return fullname
  **/
  @ApiModelProperty(value = "")
  public String getFullname() {
    return fullname;
  }

 /**
   * Get mobile
   * @return mobile
  **/
  @ApiModelProperty(value = "")
  public String getMobile() {
    return mobile;
  }

 /**
   * Get locationId
   * @return locationId
  **/
  @ApiModelProperty(value = "")
  public Integer getLocationId() {
    return locationId;
  }

 /**
   * Get locations
   * @return locations
  **/
  @ApiModelProperty(value = "")
  public ShippingAddressDetailLocations getLocations() {
    return locations;
  }

 /**
   * Get address
   * @return address
  **/
  @ApiModelProperty(value = "")
  public String getAddress() {
    return address;
  }

 /**
   * Get fullAddress
   * @return fullAddress
  **/
  @ApiModelProperty(value = "")
  public String getFullAddress() {
    return fullAddress;
  }

 /**
   * Get isDefault
   * @return isDefault
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsDefault() {
    return isDefault;
  }

}
