/*
 * Describes one product in a seller's product list: id, name, image, selling flag and options,
 * decoded by Gson from matching snake_case keys. It shares the option type with SellerEventProduct
 * but carries no check or event fields.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * SellerProduct
 */
public class SellerProduct   {
  
  @SerializedName("product_id")
  private Integer productId = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("image")
  private String image = null;

  /**
   * Boxed Boolean; Boolean.TRUE.equals(getIsSelling()) treats a missing value as false without
   * unboxing null.
   */
  @SerializedName("is_selling")
  private Boolean isSelling = null;

  @SerializedName("options")
  private List<SellerProductListOption> options = null;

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
   * Get isSelling
   * @return isSelling
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsSelling() {
    return isSelling;
  }

 /**
   * Get options
   * @return options
  **/
  @ApiModelProperty(value = "")
  public List<SellerProductListOption> getOptions() {
    return options;
  }

}
