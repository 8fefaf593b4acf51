/*
 * Gson target for a single remind entry, not a list: a type enum, the acting User, an article id
 * and image, comment text and a creation date. UserRemindsGetResponse holds a list of these under
 * its items key.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * UserRemindList
 */
public class UserRemindList   {
  
  /**
   * Gets or Sets remindType
   */
  public enum RemindTypeEnum {
    /**
     * Gson matches constants by these SerializedName strings; a remind_type outside comment, reply
     * and favorite deserializes to null.
     */
    @SerializedName("comment")
    COMMENT,

    @SerializedName("reply")
    REPLY,

    @SerializedName("favorite")
    FAVORITE;
  }

  @SerializedName("remind_type")
  private RemindTypeEnum remindType = null;

  /**
   * Nested object that Gson builds as a User; null when the key is absent.
   */
  @SerializedName("user")
  private User user = null;

  @SerializedName("article_id")
  private Integer articleId = null;

  @SerializedName("article_image")
  private String articleImage = null;

  /**
   * Plain text field, separate from the COMMENT enum constant; it holds whatever string the JSON
   * carries.
   */
  @SerializedName("comment")
  private String comment = null;

  @SerializedName("created")
  private Date created = null;

 /**
   * Get remindType
   * @return remindType
  **/
  @ApiModelProperty(value = "")
  public RemindTypeEnum getRemindType() {
    return remindType;
  }

 /**
   * Get user
   * @return user
  **/
  @ApiModelProperty(value = "")
  public User getUser() {
    return user;
  }

 /**
   * Get articleId
   * @return articleId
  **/
  @ApiModelProperty(value = "")
  public Integer getArticleId() {
    return articleId;
  }

 /**
   * Get articleImage
   * @return articleImage
  **/
  @ApiModelProperty(value = "")
  public String getArticleImage() {
    return articleImage;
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
   * Get created
   * @return created
  **/
  @ApiModelProperty(value = "")
  public Date getCreated() {
    return created;
  }

}
