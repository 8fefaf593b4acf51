/*
 * Represents one store review: the reviewing User, product name, an Integer rating, text, an
 * anonymity flag and a creation Date, all decoded by Gson from JSON keys.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * StoreReviewsItem
 */
public class StoreReviewsItem   {
  
  @SerializedName("user")
  private User user = null;

  @SerializedName("product_name")
  private String productName = null;

  /**
   * An Integer, so a fractional JSON value such as 4.5 cannot be stored, and Gson raises a
   * JsonSyntaxException for it.
   */
  @SerializedName("rating")
  private Integer rating = null;

  @SerializedName("content")
  private String content = null;

  /**
   * The full User object is still decoded when this flag is true; the class does not blank it, so
   * hiding identity is up to the caller.
   */
  @SerializedName("is_anonymous")
  private Boolean isAnonymous = null;

  @SerializedName("created")
  private Date created = null;

 /**
   * Get user
   * @return user
  **/
  @ApiModelProperty(value = "")
  public User getUser() {
    return user;
  }

 /**
   * Get productName
   * @return productName
  **/
  @ApiModelProperty(value = "")
  public String getProductName() {
    return productName;
  }

 /**
   * Get rating
   * @return rating
  **/
  @ApiModelProperty(value = "")
  public Integer getRating() {
    return rating;
  }

 /**
   * Get content
   * @return content
  **/
  @ApiModelProperty(value = "")
  public String getContent() {
    return content;
  }

 /**
   * Get isAnonymous
   * @return isAnonymous
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsAnonymous() {
    return isAnonymous;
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
