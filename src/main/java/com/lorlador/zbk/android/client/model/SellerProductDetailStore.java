/*
 * Summarises the store behind a product: id, rating, review count, a location reusing
 * ShippingAddressDetailLocations and a list of tag objects, all decoded by Gson from snake_case
 * keys.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * SellerProductDetailStore
 */
public class SellerProductDetailStore   {
  
  @SerializedName("store_id")
  private Integer storeId = null;

  /**
   * rating is a Double here, while StoreReviewsItem keeps ratings as Integer, so fractional values
   * such as 4.5 survive here but not in that class.
   */
  @SerializedName("rating")
  private Double rating = null;

  @SerializedName("review_count")
  private Integer reviewCount = null;

  @SerializedName("location")
  private ShippingAddressDetailLocations location = null;

  /**
   * Each tag is an object with a name, unlike StoreDetail, whose tags are plain strings.
   */
  @SerializedName("tags")
  private List<SellerProductDetailStoreTags> tags = null;

 /**
   * Get storeId
   * @return storeId
  **/
  @ApiModelProperty(value = "")
  public Integer getStoreId() {
    return storeId;
  }

 /**
   * Get rating
   * @return rating
  **/
  @ApiModelProperty(value = "")
  public Double getRating() {
    return rating;
  }

 /**
   * Get reviewCount
   * @return reviewCount
  **/
  @ApiModelProperty(value = "")
  public Integer getReviewCount() {
    return reviewCount;
  }

 /**
   * Get location
   * @return location
  **/
  @ApiModelProperty(value = "")
  public ShippingAddressDetailLocations getLocation() {
    return location;
  }

 /**
   * Get tags
   * @return tags
  **/
  @ApiModelProperty(value = "")
  public List<SellerProductDetailStoreTags> getTags() {
    return tags;
  }

}
