/*
 * Carries a single praise_count value from a JSON response; getPraiseCount returns it boxed, so a
 * missing key yields null, not 0.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * CommentPraiseCount
 */
public class CommentPraiseCount   {
  
  @SerializedName("praise_count")
  private Integer praiseCount = null;

 /**
   * Get praiseCount
   * @return praiseCount
  **/
  @ApiModelProperty(value = "")
  public Integer getPraiseCount() {
    return praiseCount;
  }

}
