/*
 * Extends ProductVO with fields for the product detail page. After the parent copies the basic
 * fields, the constructor adds insurance, return days, the seller, the like, remind and event
 * flags, and a media list. The media list holds the images first, then the videos. Each item is
 * wrapped as a MediaVo flagged by kind.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.model.ProductDetail;
import com.lorlador.zbk.android.client.model.SellerProductDetailImages;
import com.lorlador.zbk.android.client.model.SellerProductDetailVideos;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoDetail extends ProductVO {
    public ProductInfoDetail(ProductDetail productInfo, UserDetailVO user) {
        // The parent constructor needs a non-empty options list and a non-null images list from
        // productInfo.
        super(productInfo);
        // These assign this class's private certInsurance and returnDays, which hide ProductVO's
        // public fields of the same names. Getters here read this class's copies, while code
        // holding a ProductVO reference reads the parent's. Both are filled from the same source
        // values.
        this.certInsurance = productInfo.getCertInsurance();
        this.returnDays = productInfo.getReturnDays();
        if(user != null) {
            this.user = user;
        }
        // Images are added before videos, so the order is fixed. For example, 2 images and 1 video
        // give image indexes 0 and 1 and the video at index 2.
        if(productInfo.getImages() != null) {
            for(SellerProductDetailImages media: productInfo.getImages()) {
                medias.add(new MediaVo(media, false));
            }
        }
        if(productInfo.getVideos() != null) {
            for(SellerProductDetailVideos media: productInfo.getVideos()) {
                medias.add(new MediaVo(media, true));
            }
        }

        this.isLiked = productInfo.getIsLiked();
        this.isEventProduct = productInfo.getIsEventProduct();
        this.isOnRemind = productInfo.getIsInRemind();
        this.eventId = productInfo.getEventId();
        this.isSelling = productInfo.getIsSelling();
    }

    /**
     * Field initializers run after super() and before the rest of the constructor body, so this
     * list already exists when the loops above add to it.
     */
    private List<MediaVo> medias = new ArrayList<MediaVo>();
    private UserDetailVO user;
    private Integer certInsurance;  //是否认证
    private  Integer returnDays;//无理由退货天数
    private Boolean isLiked;
    private Boolean isOnRemind;
    private Boolean isEventProduct;

    public List<MediaVo> getMedias() {
        return medias;
    }

    public UserDetailVO getUser() {
        return user;
    }

    public void setUser(UserDetailVO user) {
        this.user = user;
    }

    public Integer getCertInsurance() {
        return certInsurance;
    }

    public void setCertInsurance(Integer certInsurance) {
        this.certInsurance = certInsurance;
    }

    public Integer getReturnDays() {
        return returnDays;
    }

    public void setReturnDays(Integer returnDays) {
        this.returnDays = returnDays;
    }

    public Boolean getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    public Boolean getIsOnRemind() {
        return isOnRemind;
    }

    public void setIsOnRemind(Boolean onRemind) {
        isOnRemind = onRemind;
    }

    public Boolean getIsEventProduct() {
        return isEventProduct;
    }

    public void setIsEventProduct(Boolean eventProduct) {
        isEventProduct = eventProduct;
    }

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    /**
     * Declared below its accessors. It is set from productInfo in the constructor.
     */
    private Integer eventId;

    public Boolean getIsSelling() {
        return isSelling;
    }

    public void setIsSelling(Boolean selling) {
        isSelling = selling;
    }

    private Boolean isSelling;

}
