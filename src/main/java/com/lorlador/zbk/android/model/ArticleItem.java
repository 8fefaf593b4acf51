/*
 * Flattens an API Article or ArticleDetail into one serializable view model. The author becomes a
 * UserVO, images and videos become one MediaVo list, and the creation time becomes relative text
 * through TimeAgo. Price and stock come from the product's first option only. The remaining
 * getters and setters just read and write the fields.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.model.Article;
import com.lorlador.zbk.android.client.model.ArticleDetail;
import com.lorlador.zbk.android.client.model.Media;
import com.lorlador.zbk.android.utils.TimeAgo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticleItem implements Serializable{

    /**
     * articleId
     */
    private Integer articleId;

    /**
     * type
     */
    private String type;

    /**
     * 用户
     */
    private UserVO user ;

    /**
     * 收藏者数量
     */
    private Integer collectorsCount;

    /**
     * 评论数量
     */
    private Integer commentsCount;

    /**
     * 商品价格
     */
    private Double productPrice;

    /**
     * isCollected
     */
    private Boolean isCollected;

    /**
     * work文章发布的相对时间
     */
    private String publishedTime;

    /**
     * 图片和视频
     */
    private List<MediaVo> medias = new ArrayList<>();

    /**
     * articleProductId
     */
    private Integer articleProductId;

    /**
     * title
     */
    private String title;

    /**
     * 商品的库存
     */
    private Integer productQty;

    /**
     * 文章内容
     */
    private String shortDescription;

    /*
     *文章描述
     * */
    private String description;

    /**
     * Leaves every field null except medias, which starts as an empty list, so mediaCount returns
     * 0.
     */
    public ArticleItem() {
    }

    /**
     * Copies the list-level Article fields, and values the source leaves null stay null. A null
     * author gives a null user rather than an empty UserVO.
     */
    public ArticleItem(Article article) {
        this.articleId = article.getArticleId();
        this.user = article.getAuthor() == null ? null : new UserVO(article.getAuthor());
        this.type = article.getType();
        this.shortDescription = article.getShortDescription();

        // Images are appended first with false and videos after them with true. For 2 images and 1
        // video, medias holds image, image, video.
        if (article.getImages()!=null){
            for (Media media : article.getImages()) {
                medias.add(new MediaVo(media, false));
            }
        }

        if (article.getVideos() != null) {
            for (Media media : article.getVideos()) {
                medias.add(new MediaVo(media, true));
            }
        }

        this.collectorsCount = article.getFavoritedCount();

        // Price and stock come only from option 0. With no product or an empty option list, both
        // stay null.
        if (article.getProduct()!=null && article.getProduct().getOptions().size()>0){
            this.productPrice = article.getProduct().getOptions().get(0).getPrice();
            this.productQty = article.getProduct().getOptions().get(0).getStock();
        }
        // Kept as the API Boolean, so it may be null when the source gave no value.
        this.isCollected = article.getIsFavorite();

        // Computed once here, so the relative text does not change however long the item is kept.
        this.publishedTime = TimeAgo.timeAgo(article.getCreated());

        this.commentsCount = article.getReviewCount();

        // Unlike price, the product id is kept whenever a product exists, even one with no
        // options.
        if (article.getProduct()!=null){
            this.articleProductId = article.getProduct().getProductId();
        }

        this.title = article.getTitle();
    }

    /**
     * Builds from the detail response with the same steps as the Article constructor, except where
     * noted below.
     */
    public ArticleItem(ArticleDetail articleDetail) {
        this.articleId = articleDetail.getArticleId();
        this.user = articleDetail.getAuthor() == null ? null : new UserVO(articleDetail.getAuthor());
        this.type = articleDetail.getType();

        // Here shortDescription takes the detail's content, and description takes the detail's
        // short description.
        this.shortDescription = articleDetail.getContent();
        this.description = articleDetail.getShortDescription();
        this.publishedTime = TimeAgo.timeAgo(articleDetail.getCreated());

        if (articleDetail.getImages() != null){
            for (Media media : articleDetail.getImages()) {
                medias.add(new MediaVo(media, false));
            }
        }

        if (articleDetail.getVideos() != null){
            for (Media media : articleDetail.getVideos()) {
                medias.add(new MediaVo(media, true));
            }
        }
        this.isCollected = articleDetail.getIsFavorite();
        this.commentsCount = articleDetail.getReviewCount();

        this.collectorsCount = articleDetail.getFavoritedCount();

        // The product id is set together with price and stock, so a product with no options leaves
        // all three null.
        if (articleDetail.getProduct()!=null && articleDetail.getProduct().getOptions().size()>0){
            this.articleProductId = articleDetail.getProduct().getProductId();
            this.productPrice = articleDetail.getProduct().getOptions().get(0).getPrice();
            this.productQty = articleDetail.getProduct().getOptions().get(0).getStock();
        }

        this.title = articleDetail.getTitle();
    }

    /**
     * Get articleId
     * @return articleId
     */
    public Integer getArticleId() {
        return articleId;
    }

    public void setArticleId(Integer articleId) {
        this.articleId = articleId;
    }

    /**
     * Get type
     * @return type
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * shortDescription
     * @return shortDescription
     */
    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }


    /**
     * 用户
     * @return user
     */
    public UserVO getUser() {
        return user;
    }

    public void setUser(UserVO user) {
        this.user = user;
    }

    /**
     * 收藏者数量
     * @return collectorsCount
     */
    public Integer getCollectorsCount() {
        return collectorsCount;
    }

    public void setCollectorsCount(Integer collectorsCount) {
        this.collectorsCount = collectorsCount;
    }

    /**
     * 评论数
     * @return commentsCount
     */
    public Integer getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(Integer commentsCount) {
        this.commentsCount = commentsCount;
    }

    /**
     * 商品价格
     * @return productPrice
     */
    public Double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(Double productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * 是否已经收藏
     * @return isCollected
     */
    public Boolean getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(Boolean isCollected) {
        this.isCollected = isCollected;
    }

    /**
     * work文章发布的相对时间
     * @return publishedTime
     */
    public String getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    /**
     * articleProductId
     * @return articleProductId
     */
    public Integer getArticleProductId() {
        return articleProductId;
    }

    public void setArticleProductId(Integer articleProductId) {
        this.articleProductId = articleProductId;
    }

    /**
     * title
     * @return title
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * productQty
     * @return productQty
     */
    public Integer getProductQty() {
        return productQty;
    }

    public void setProductQty(Integer productQty) {
        this.productQty = productQty;
    }

    /**
     * Get mediaCount
     * @return mediaCount
     */
    public int mediaCount() {
        // Counts images and videos together. After setMedias(null), this call throws a
        // NullPointerException.
        return medias.size();
    }


    /**
     * Get medias
     * @return medias
     */
    public List<MediaVo> getMedias() {
        return medias;
    }

    /**
     * Replaces the list reference itself, so later changes to the passed list show up in getMedias
     * and mediaCount.
     */
    public void setMedias(List<MediaVo> medias) {
        this.medias = medias;
    }

    /**
     * 文章描述
     * @return description
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
