/*
 * A reduced product view nested in RemindEvent, holding an id, name, options and images. It reuses
 * ProductDetail's option and image types but has no description, flags, user or store.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * RemindEventProduct
 */
public class RemindEventProduct   {
  
  @SerializedName("product_id")
  private Integer productId = null;

  @SerializedName("name")
  private String name = null;

  /**
   * Each option carries its own price and stock; null when the key is absent, empty for an empty
   * array.
   */
  @SerializedName("options")
  private List<ProductDetailOption> options = null;

  @SerializedName("images")
  private List<SellerProductDetailImages> images = null;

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
   * Get options
   * @return options
  **/
  @ApiModelProperty(value = "")
  public List<ProductDetailOption> getOptions() {
    return options;
  }

 /**
   * Get images
   * @return images
  **/
  @ApiModelProperty(value = "")
  public List<SellerProductDetailImages> getImages() {
    // Returns the stored list itself, so changes made through it affect this object.
    return images;
  }

}
