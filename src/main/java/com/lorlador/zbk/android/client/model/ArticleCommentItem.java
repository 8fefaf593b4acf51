/*
 * Carries one comment on an article as Gson reads it from JSON: who wrote it, its text and rating,
 * reply and praise state, and a creation time. Every field is a boxed type initialised to null, so
 * absent keys surface as null through the plain getters rather than as zero or false.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * ArticleCommentItem
 */
public class ArticleCommentItem   {
  
  @SerializedName("comment_id")
  private Integer commentId = null;

  @SerializedName("user")
  private User user = null;

  @SerializedName("content")
  private String content = null;

  @SerializedName("rating")
  private Integer rating = null;

  @SerializedName("is_anonymous")
  private Boolean isAnonymous = null;

  @SerializedName("is_reply_comment")
  private Boolean isReplyComment = null;

  /**
   * A second User next to user, read from reply_user; nothing here ties it to isReplyComment, so a
   * reader should check both for null independently.
   */
  @SerializedName("reply_user")
  private User replyUser = null;

  @SerializedName("is_praised")
  private Boolean isPraised = null;

  @SerializedName("praise_count")
  private Integer praiseCount = null;

  @SerializedName("created")
  private Date created = null;

 /**
   * Get commentId
   * @return commentId
  **/
  @ApiModelProperty(value = "")
  public Integer getCommentId() {
    return commentId;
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
   * Get content
   * @return content
  **/
  @ApiModelProperty(value = "")
  public String getContent() {
    return content;
  }

 /**
   * Get rating
   * @return rating
  **/
  @ApiModelProperty(value = "")
  public Integer getRating() {
    // Unboxing this into an int, e.g. int r = item.getRating(), throws NullPointerException when
    // the rating key was missing.
    return rating;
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
   * Get isReplyComment
   * @return isReplyComment
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsReplyComment() {
    return isReplyComment;
  }

 /**
   * Get replyUser
   * @return replyUser
  **/
  @ApiModelProperty(value = "")
  public User getReplyUser() {
    return replyUser;
  }

 /**
   * Get isPraised
   * @return isPraised
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsPraised() {
    return isPraised;
  }

 /**
   * Get praiseCount
   * @return praiseCount
  **/
  @ApiModelProperty(value = "")
  public Integer getPraiseCount() {
    return praiseCount;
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
