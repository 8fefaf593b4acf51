/*
 * Holds the full form of an article as Gson decodes it, adding content and visibility to the keys
 * that Article maps. Each getter returns its field unchanged, so an absent key reads back as null.
 * The lists, the nested ArticleProduct and the author User are the very objects Gson built.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

/**
 * ArticleDetail
 */
public class ArticleDetail   {
  
  @SerializedName("article_id")
  private Integer articleId = null;

  @SerializedName("author")
  private User author = null;

  @SerializedName("type")
  private String type = null;

  @SerializedName("title")
  private String title = null;

  /**
   * content is a separate key from short_description; both map to plain Strings, and either may be
   * null independently of the other.
   */
  @SerializedName("content")
  private String content = null;

  @SerializedName("short_description")
  private String shortDescription = null;

  /**
   * visibility arrives as a raw String; no parsing or check of allowed values happens here, so
   * callers compare the text themselves.
   */
  @SerializedName("visibility")
  private String visibility = null;

  @SerializedName("images")
  private List<Media> images = null;

  @SerializedName("videos")
  private List<Media> videos = null;

  /**
   * favoritedCount and reviewCount are Integer, so a missing count reads as null, not 0; handle
   * null before arithmetic, because null + 1 throws NullPointerException on unboxing.
   */
  @SerializedName("favorited_count")
  private Integer favoritedCount = null;

  @SerializedName("review_count")
  private Integer reviewCount = null;

  @SerializedName("product")
  private ArticleProduct product = null;

  @SerializedName("is_favorite")
  private Boolean isFavorite = null;

  /**
   * Decoded by Gson into a java.util.Date, a mutable object; the getter returns that same
   * instance.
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
   * Get type
   * @return type
  **/
  @ApiModelProperty(value = "")
  public String getType() {
    return type;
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
   * Get content
   * @return content
  **/
  @ApiModelProperty(value = "")
  public String getContent() {
    return content;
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
   * Get visibility
   * @return visibility
  **/
  @ApiModelProperty(value = "")
  public String getVisibility() {
    return visibility;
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
   * Get favoritedCount
   * @return favoritedCount
  **/
  @ApiModelProperty(value = "")
  public Integer getFavoritedCount() {
    return favoritedCount;
  }

 /**
   * Get reviewCount
   * @return reviewCount
  **/
  @ApiModelProperty(value = "")
  public Integer getReviewCount() {
    return reviewCount;
  }

 /**
   * Get product
   * @return product
  **/
  @ApiModelProperty(value = "")
  public ArticleProduct getProduct() {
    return product;
  }

 /**
   * Get isFavorite
   * @return isFavorite
  **/
  @ApiModelProperty(value = "")
  public Boolean getIsFavorite() {
    return isFavorite;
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
