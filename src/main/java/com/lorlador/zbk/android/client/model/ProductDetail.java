/*
 * Holds one product's full view as Gson decodes it: id, name, description, purchasable options,
 * images, videos, categories, several flags, an event id, and nested user and store objects. Every
 * field starts null and stays null when its key is absent or JSON null, so list getters can return
 * null as well as an empty list. Nothing is derived here; for instance, isEventProduct and eventId
 * are read separately and not checked against each other. Images, videos, categories and store
 * reuse the SellerProductDetail types, so they decode by those types' fields.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * ProductDetail
 */
public class ProductDetail   {
  
  @SerializedName("product_id")
  private Integer productId = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("description")
  private String description = null;

  /**
   * Each option carries its own price and stock quantity; the product itself has no price field,
   * so any price must be read from these entries.
   */
  @SerializedName("options")
  private List<ProductDetailOption> options = null;

  @SerializedName("images")
  private List<SellerProductDetailImages> images = null;

  @SerializedName("videos")
  private List<SellerProductDetailVideos> videos = null;

  @SerializedName("category")
  private List<SellerProductDetailCategory> category = null;

  /**
   * Boxed Integer as sent; null when absent, which differs from 0.
   */
  @SerializedName("cert_insurance")
  private Integer certInsurance = null;

  @SerializedName("return_days")
  private Integer returnDays = null;

  /**
   * This and the other Boolean flags are boxed: null when the key is absent, and unboxing null in
   * an if throws NullPointerException.
   */
  @SerializedName("is_liked")
  private Boolean isLiked = null;

  @SerializedName("is_selling")
  private Boolean isSelling = null;

  @SerializedName("is_event_product")
  private Boolean isEventProduct = null;

  /**
   * Uses the same event_id key as RemindEvent.
   */
  @SerializedName("event_id")
  private Integer eventId = null;

  @SerializedName("is_in_remind")
  private Boolean isInRemind = null;

  /**
   * Decoded as UserDetail from a nested JSON object; null when absent.
   */
  @SerializedName("user")
  private UserDetail user = null;

  @SerializedName("store")
  private SellerProductDetailStore store = null;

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
   * Get description
   * @return description
  **/
  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }

 /**
   * Get options
   * @return options
  **/
  @ApiModelProperty(value = "")
  public List<ProductDetailOption> getOptions() {
    // Returns the stored list itself; sorting or filtering it in place changes this object.
    return options;
  }

 /**
   * Get images
   * @return images
  **/
  @ApiModelProperty(value = "")
  public List<SellerProductDetailImages> getImages() {
    return images;
  }

 /**
   * Get videos
   * @return videos
  **/
  @ApiModelProperty(value = "")
  public List<SellerProductDetailVideos> getVideos() {
    return videos;
  }

 /**
   * Get category
   * @return category
  **/
  @ApiModelProperty(value = "")
  public List<SellerProductDetailCategory> getCategory() {
    return category;
  }

 /**
   * Get certInsurance
   * @return certInsurance
  **/
  @ApiModelProperty(value = "")
  public Integer getCertInsurance() {
    return certInsurance;
  }

 /**
   * Get returnDays
   * @return returnDays
  **/
  @ApiModelProperty(value = "")
  public Integer getReturnDays() {
    return returnDays;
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
   * Get isSelling
   * @return isSelling
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsSelling() {
    return isSelling;
  }

 /**
   * Get isEventProduct
   * @return isEventProduct
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsEventProduct() {
    return isEventProduct;
  }

 /**
   * Get eventId
   * @return eventId
  **/
  @ApiModelProperty(value = "")
  public Integer getEventId() {
    return eventId;
  }

 /**
   * Get isInRemind
   * @return isInRemind
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsInRemind() {
    return isInRemind;
  }

 /**
   * Get user
   * @return user
  **/
  @ApiModelProperty(value = "")
  public UserDetail getUser() {
    return user;
  }

 /**
   * Get store
   * @return store
  **/
  @ApiModelProperty(value = "")
  public SellerProductDetailStore getStore() {
    return store;
  }

}
