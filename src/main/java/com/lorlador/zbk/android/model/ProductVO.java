/*
 * Flattens a product into serializable display fields, from either a full product detail or a
 * product line inside an order. The detail constructor reads price, stock and option from the
 * first option and picks a cover image. The order constructor copies fields one to one.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.model.OrderDetailProduct;
import com.lorlador.zbk.android.client.model.ProductDetail;

import java.io.Serializable;

public class ProductVO implements Serializable{

    public ProductVO(ProductDetail productInfo) {
        // The product must have at least one option. Only the first option's id, value, stock and
        // price are kept.
        this.productOptionId = productInfo.getOptions().get(0).getProductOptionId();
        this.optionValue = productInfo.getOptions().get(0).getOptionValue();
        // getImages() must be non-null here, because size() is called on it without a check. If
        // there are no images, the first video's thumbnail URL is used. If there is neither, image
        // stays null.
        if(productInfo.getImages().size()>0){
            this.image = productInfo.getImages().get(0).getUrl();
        }else if (productInfo.getVideos() != null && productInfo.getVideos().size()>0){
            MediaVo m = new MediaVo(productInfo.getVideos().get(0));
            m.setVideo(true);
            this.image = m.thumbPath();
        }
        this.qty = productInfo.getOptions().get(0).getStockQty();
        this.productId = productInfo.getProductId();
        this.shortDescription = productInfo.getDescription();
        this.price = productInfo.getOptions().get(0).getPrice();
        this.name = productInfo.getName();
        this.certInsurance = productInfo.getCertInsurance();
        this.returnDays = productInfo.getReturnDays();
    }

    /**
     * The order line carries no insurance flag, so certInsurance is always 0 for products built
     * here.
     */
    public ProductVO(OrderDetailProduct product) {
        this.productOptionId = product.getProductOptionId();
        this.optionValue = product.getOptionValue();
        this.image = product.getImage();
        this.qty = product.getQty();
        this.productId = product.getProductId();
        this.shortDescription = product.getShortDescription();
        this.price = product.getPrice();
        this.name = product.getName();
        this.certInsurance = 0;
        this.returnDays = product.getReturnDays();

    }

    public Integer productOptionId = null;
    public String optionValue      = null;
    public String image            = null;
    public Integer qty             = null;
    public Integer productId       = null;
    public String shortDescription = null;
    public Double price            = null;
    public String name             = null;

    /**
     * Both constructors assign these two fields afterwards. Because of that, the default 3 is
     * replaced even when the source returns null.
     */
    public Integer certInsurance        = 0; //是否认证
    public  Integer returnDays       = 3;//无理由退货天数

}
