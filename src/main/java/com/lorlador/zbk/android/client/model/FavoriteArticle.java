/*
 * Holds an article as listed among favorites: id, author, title, short description, image and
 * video Media lists, and creation time. It maps fewer keys than Article, so Gson skips any type,
 * counts, product or favorite flag present in the JSON.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

/**
 * FavoriteArticle
 */
public class FavoriteArticle   {
  
  @SerializedName("article_id")
  private Integer articleId = null;

  @SerializedName("author")
  private User author = null;

  @SerializedName("title")
  private String title = null;

  @SerializedName("short_description")
  private String shortDescription = null;

  /**
   * A missing images or videos key leaves null, not an empty list, so check before looping; for
   * (Media m : fa.getImages()) throws on null.
   */
  @SerializedName("images")
  private List<Media> images = null;

  @SerializedName("videos")
  private List<Media> videos = null;

  /**
   * created is the Date Gson parsed, returned as the same mutable instance.
   */
  @SerializedName("created")
  private Date created = null;

 /**
   * Get articleId
   * @return articleId
  **/
  @ApiModelProperty(value = "")
  public Integer getArticleId() {
    return articleId;
  }

 /**
   * Get author
   * @return author
  **/
  @ApiModelProperty(value = "")
  public User getAuthor() {
    return author;
  }

 /**
   * Get title
   * @return title
  **/
  @ApiModelProperty(value = "")
  public String getTitle() {
    return title;
  }

 /**
   * Get shortDescription
   * @return shortDescription
  **/
  @ApiModelProperty(value = "")
  public String getShortDescription() {
    return shortDescription;
  }

 /**
   * Get images
   * @return images
  **/
  @ApiModelProperty(value = "")
  public List<Media> getImages() {
    return images;
  }

 /**
   * Get videos
   * @return videos
  **/
  @ApiModelProperty(value = "")
  public List<Media> getVideos() {
    return videos;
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
