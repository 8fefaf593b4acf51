/*
 * Holds three levels of a location, province, city and district, as Strings decoded by Gson. It is
 * reused by ShippingAddressItem and SellerProductDetailStore.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * ShippingAddressDetailLocations
 */
public class ShippingAddressDetailLocations   {
  
  /**
   * Each level is null when its key is missing, so check for null before joining them.
   */
  @SerializedName("province")
  private String province = null;

  @SerializedName("city")
  private String city = null;

  @SerializedName("district")
  private String district = null;

 /**
   * Get province
   * @return province
  **/
  @ApiModelProperty(value = "")
  public String getProvince() {
    return province;
  }

 /**
   * Get city
   * @return city
  **/
  @ApiModelProperty(value = "")
  public String getCity() {
    return city;
  }

 /**
   * Get district
   * @return district
  **/
  @ApiModelProperty(value = "")
  public String getDistrict() {
    return district;
  }

}
