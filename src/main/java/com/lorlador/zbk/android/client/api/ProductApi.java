package com.lorlador.zbk.android.client.api;

import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.model.ProductDetail;
import com.lorlador.zbk.android.client.model.ProductFavoritedCount;

/**
 * Product operations. Each call blocks until the answer is read and raises ApiException for a
 * status outside 2xx or a network failure; null parameters are left out of the request.
 */
public class ProductApi {

    /**
     * GET /product/detail
     */
    public ProductDetail productDetailGet(Integer productId) throws ApiException {
        return Configuration.getDefaultApiClient().invoke("GET", "/product/detail", ProductDetail.class,
                "product_id", productId);
    }

    /**
     * POST /product/favorite
     */
    public ProductFavoritedCount productFavoritePost(Integer productId) throws ApiException {
        return Configuration.getDefaultApiClient().invoke("POST", "/product/favorite", ProductFavoritedCount.class,
                "product_id", productId);
    }

    /**
     * POST /product/unfavorite
     */
    public ProductFavoritedCount productUnfavoritePost(Integer productId) throws ApiException {
        return Configuration.getDefaultApiClient().invoke("POST", "/product/unfavorite", ProductFavoritedCount.class,
                "product_id", productId);
    }

    /**
     * POST /product/review
     */
    public void productReviewPost(Integer productOptionId, Integer orderId, Integer rating, String content, Integer isAnonymous, String images) throws ApiException {
        Configuration.getDefaultApiClient().invoke("POST", "/product/review", null,
                "product_option_id", productOptionId, "order_id", orderId, "rating", rating, "content", content, "is_anonymous", isAnonymous, "images", images);
    }
}
