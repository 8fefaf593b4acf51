/*
 * Gson target for a verification record: a status and comment, identity fields, image and license
 * strings, a location given both as an id and as a nested ShippingAddressDetailLocations object,
 * plus store address, tags and website. Every field is filled only by deserialization and stays
 * null when its key is missing. The getters return the stored values unchanged.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * UserVerify
 */
public class UserVerify   {
  
  /**
   * status and comment are plain Strings; this class enforces no set of allowed status values.
   */
  @SerializedName("status")
  private String status = null;

  @SerializedName("comment")
  private String comment = null;

  @SerializedName("realname")
  private String realname = null;

  /**
   * id is a String here, not an Integer like user_id, coupon_id and article_id elsewhere in these
   * models, so its JSON value is kept as text.
   */
  @SerializedName("id")
  private String id = null;

  /**
   * Both image fields and business_license are plain Strings, each null when its key is absent.
   */
  @SerializedName("id_front_img")
  private String idFrontImg = null;

  @SerializedName("id_back_img")
  private String idBackImg = null;

  @SerializedName("business_license")
  private String businessLicense = null;

  /**
   * location_id and locations are separate keys, an Integer and a nested object, and each may be
   * null independently.
   */
  @SerializedName("location_id")
  private Integer locationId = null;

  @SerializedName("locations")
  private ShippingAddressDetailLocations locations = null;

  @SerializedName("store_address")
  private String storeAddress = null;

  /**
   * tags arrives as one String, not a list; any splitting is left to callers.
   */
  @SerializedName("tags")
  private String tags = null;

  @SerializedName("website")
  private String website = null;

 /**
   * Get status
   * @return status
  **/
  @ApiModelProperty(value = "")
  public String getStatus() {
    return status;
  }

 /**
   * Get comment
   * @return comment
  **/
  @ApiModelProperty(value = "")
  public String getComment() {
    return comment;
  }

 /**
   * Get realname
   * @return realname
  **/
  @ApiModelProperty(value = "")
  public String getRealname() {
    return realname;
  }

 /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

 /**
   * Get idFrontImg
   * @return idFrontImg
  **/
  @ApiModelProperty(value = "")
  public String getIdFrontImg() {
    return idFrontImg;
  }

 /**
   * Get idBackImg
   * @return idBackImg
  **/
  @ApiModelProperty(value = "")
  public String getIdBackImg() {
    return idBackImg;
  }

 /**
   * Get businessLicense
   * @return businessLicense
  **/
  @ApiModelProperty(value = "")
  public String getBusinessLicense() {
    return businessLicense;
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
   * Get storeAddress
   * @return storeAddress
  **/
  @ApiModelProperty(value = "")
  public String getStoreAddress() {
    return storeAddress;
  }

 /**
   * Get tags
   * @return tags
  **/
  @ApiModelProperty(value = "")
  public String getTags() {
    return tags;
  }

 /**
   * Get website
   * @return website
  **/
  @ApiModelProperty(value = "")
  public String getWebsite() {
    return website;
  }

}
