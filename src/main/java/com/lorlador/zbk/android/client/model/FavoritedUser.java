/*
 * Describes a user who favorited something: an id, a nickname, an avatar, two article counts and a
 * check-in flag, each read by Gson from its snake_case key. The getters return the stored boxed
 * values, so absent keys come back as null.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * FavoritedUser
 */
public class FavoritedUser   {
  
  @SerializedName("user_id")
  private Integer userId = null;

  @SerializedName("nickname")
  private String nickname = null;

  @SerializedName("avatar")
  private String avatar = null;

  /**
   * customerArticleCount and sellerArticleCount are separate keys and no total is computed here;
   * summing them needs a null check on each, since null + 5 throws NullPointerException.
   */
  @SerializedName("customer_article_count")
  private Integer customerArticleCount = null;

  @SerializedName("seller_article_count")
  private Integer sellerArticleCount = null;

  /**
   * checkinStatus is a Boolean flag with a null third state when checkin_status is absent.
   */
  @SerializedName("checkin_status")
  private Boolean checkinStatus = null;

 /**
   * Get userId
   * @return userId
  **/
  @ApiModelProperty(value = "")
  public Integer getUserId() {
    return userId;
  }

 /**
   * Get nickname
   * @return nickname
  **/
  @ApiModelProperty(value = "")
  public String getNickname() {
    return nickname;
  }

 /**
   * Get avatar
   * @return avatar
  **/
  @ApiModelProperty(value = "")
  public String getAvatar() {
    return avatar;
  }

 /**
   * Get customerArticleCount
   * @return customerArticleCount
  **/
  @ApiModelProperty(value = "")
  public Integer getCustomerArticleCount() {
    return customerArticleCount;
  }

 /**
   * Get sellerArticleCount
   * @return sellerArticleCount
  **/
  @ApiModelProperty(value = "")
  public Integer getSellerArticleCount() {
    return sellerArticleCount;
  }

 /**
   * Get checkinStatus
   * @return checkinStatus
  **/
  @ApiModelProperty(value = "")
  public Boolean getCheckinStatus() {
    return checkinStatus;
  }

}
