/*
 * Reads the comment_id key into an Integer that getCommentId returns, or null when the response
 * omits that key.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * CommentId
 */
public class CommentId   {
  
  @SerializedName("comment_id")
  private Integer commentId = null;

 /**
   * Get commentId
   * @return commentId
  **/
  @ApiModelProperty(value = "")
  public Integer getCommentId() {
    return commentId;
  }

}
