/*
 * Represents a product inside an event's product listing, with an owner user_id, a name, an image,
 * a favorite count, a like flag and a list of price and stock options. Gson fills the fields by
 * JSON key and leaves them null when keys are missing; the getters expose them directly.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * EventProduct
 */
public class EventProduct   {
  
  @SerializedName("product_id")
  private Integer productId = null;

  @SerializedName("user_id")
  private Integer userId = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("image")
  private String image = null;

  @SerializedName("favorited_count")
  private Integer favoritedCount = null;

  /**
   * isLiked is a Boolean, so if (p.getIsLiked()) throws NullPointerException when is_liked was
   * absent; Boolean.TRUE.equals(p.getIsLiked()) avoids that.
   */
  @SerializedName("is_liked")
  private Boolean isLiked = null;

  /**
   * Options come as EventProductOptions, which read stock_qty rather than the stock key used by
   * ArticleProductOptions.
   */
  @SerializedName("options")
  private List<EventProductOptions> options = null;

 /**
   * Get productId
   * @return productId
  **/
  @ApiModelProperty(value = "")
  public Integer getProductId() {
    return productId;
  }

 /**
   * Get userId
   * @return userId
  **/
  @ApiModelProperty(value = "")
  public Integer getUserId() {
    return userId;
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
   * Get favoritedCount
   * @return favoritedCount
  **/
  @ApiModelProperty(value = "")
  public Integer getFavoritedCount() {
    return favoritedCount;
  }

 /**
   * Get isLiked
   * @return isLiked
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsLiked() {
    return isLiked;
  }

 /**
   * Get options
   * @return options
  **/
  @ApiModelProperty(value = "")
  public List<EventProductOptions> getOptions() {
    return options;
  }

}
