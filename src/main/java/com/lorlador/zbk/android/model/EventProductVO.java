/*
 * Product entry for an event. It copies id, name, seller id, image, favorite count and like state
 * from an EventProduct, and takes price and stock from its first option.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.model.EventProduct;

public class EventProductVO {

    //商品ID
    public Integer productId;
    //商品名称
    public String name;
    //店铺ID
    public Integer userId;
    //商品图片
    public String image;
    //价格
    public Double price;
    //库存
    public Integer storeQty;
    //收藏数
    private Integer favoritedCount = null;
    //是否喜欢
    private Boolean isLiked = null;


    public Integer getFavoritedCount() {
        // A null count reads as 0, so a product with no count from the API shows 0 favorites.
        return favoritedCount==null?0:favoritedCount;
    }

    public void setFavoritedCount(Integer favoritedCount) {
        this.favoritedCount = favoritedCount;
    }

    public void setLiked(Boolean liked) {
        isLiked = liked;
    }

    public boolean isLiked() {
        // A null value reads as not liked.
        return isLiked==null ? false : isLiked;
    }

    public EventProductVO(EventProduct product){
        this.productId = product.getProductId();
        this.name = product.getName();
        this.userId = product.getUserId();
        this.image = product.getImage();
        this.favoritedCount = product.getFavoritedCount();
        this.isLiked = product.getIsLiked();

        // With no options, price and storeQty stay null; with several, only option 0 is used.
        if (product.getOptions().size()>0){
            this.price = product.getOptions().get(0).getPrice();
            this.storeQty = product.getOptions().get(0).getStockQty();
        }
    }
}
