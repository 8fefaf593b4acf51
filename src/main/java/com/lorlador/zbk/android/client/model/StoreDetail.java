/*
 * Describes a store's public profile: id, name, Double rating, sales and review counts, tags as
 * plain strings, and a creation Date, each decoded by Gson from its key.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

/**
 * StoreDetail
 */
public class StoreDetail   {
  
  @SerializedName("store_id")
  private Integer storeId = null;

  @SerializedName("name")
  private String name = null;

  /**
   * A Double, so fractional values such as 4.7 are kept; unboxing a missing rating throws
   * NullPointerException.
   */
  @SerializedName("rating")
  private Double rating = null;

  @SerializedName("sales")
  private Integer sales = null;

  @SerializedName("review_count")
  private Integer reviewCount = null;

  /**
   * Tags are bare strings here, whereas SellerProductDetailStore wraps each tag in an object with
   * a name.
   */
  @SerializedName("tags")
  private List<String> tags = null;

  /**
   * Gson parses this into a Date with the date handling of the Gson instance in use.
   */
  @SerializedName("created")
  private Date created = null;

 /**
   * Get storeId
   * @return storeId
  **/
  @ApiModelProperty(value = "")
  public Integer getStoreId() {
    return storeId;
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
   * Get rating
   * @return rating
  **/
  @ApiModelProperty(value = "")
  public Double getRating() {
    return rating;
  }

 /**
   * Get sales
   * @return sales
  **/
  @ApiModelProperty(value = "")
  public Integer getSales() {
    return sales;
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
   * Get tags
   * @return tags
  **/
  @ApiModelProperty(value = "")
  public List<String> getTags() {
    return tags;
  }

 /**
   * Get created
   * @return created
  **/
  @ApiModelProperty(value = "")
  public Date getCreated() {
    return created;
  }

}
