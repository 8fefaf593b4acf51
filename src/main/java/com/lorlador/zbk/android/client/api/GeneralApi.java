/*
 * Wraps shared lookup endpoints as typed calls: banks, locations, store detail and reviews, tags,
 * categories, expresses and payment methods. Every method gets the default client from
 * Configuration when it is called. It passes that client the HTTP verb, the path and the model
 * class the reply is read into, then any request parameters as key and value arguments in turn.
 * The class keeps no state, so instances can be shared and the methods can be called in any order.
 */
package com.lorlador.zbk.android.client.api;

import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.model.AllCategoryList;
import com.lorlador.zbk.android.client.model.BanksGetResponse;
import com.lorlador.zbk.android.client.model.ExpressesGetResponse;
import com.lorlador.zbk.android.client.model.LocationsGetResponse;
import com.lorlador.zbk.android.client.model.PaymentMethodList;
import com.lorlador.zbk.android.client.model.StoreDetail;
import com.lorlador.zbk.android.client.model.StoreReviewsList;
import com.lorlador.zbk.android.client.model.TagsGetResponse;

/**
 * General operations. Each call blocks until the answer is read and raises ApiException for a
 * status outside 2xx or a network failure; null parameters are left out of the request.
 */
public class GeneralApi {

    /**
     * GET /banks
     */
    public BanksGetResponse banksGet() throws ApiException {
        // No key and value pairs follow the result class, so the request sends the path alone.
        return Configuration.getDefaultApiClient().invoke("GET", "/banks", BanksGetResponse.class);
    }

    /**
     * GET /locations
     */
    public LocationsGetResponse locationsGet(Integer parentId) throws ApiException {
        // parentId goes out under the key "parent_id". Each key string must sit directly before
        // its value, because the arguments after the result class are read as alternating key and
        // value.
        return Configuration.getDefaultApiClient().invoke("GET", "/locations", LocationsGetResponse.class,
                "parent_id", parentId);
    }

    /**
     * GET /store/detail
     */
    public StoreDetail storeDetailGet(Integer userId) throws ApiException {
        // The store is picked by a user id, sent as "user_id".
        return Configuration.getDefaultApiClient().invoke("GET", "/store/detail", StoreDetail.class,
                "user_id", userId);
    }

    /**
     * GET /store/reviews
     */
    public StoreReviewsList storeReviewsGet(Integer userId, Integer page, Integer perPage) throws ApiException {
        // Passing null for page and perPage leaves out both paging keys, and only user_id is sent.
        return Configuration.getDefaultApiClient().invoke("GET", "/store/reviews", StoreReviewsList.class,
                "user_id", userId, "page", page, "per_page", perPage);
    }

    /**
     * GET /tags
     */
    public TagsGetResponse tagsGet(String keyword, String type) throws ApiException {
        // Both filters are optional strings, and a null in either one drops just that pair.
        return Configuration.getDefaultApiClient().invoke("GET", "/tags", TagsGetResponse.class,
                "keyword", keyword, "type", type);
    }

    /**
     * GET /categories/all
     */
    public AllCategoryList categoriesAllGet() throws ApiException {
        // Takes no parameters, and the reply is read into an AllCategoryList.
        return Configuration.getDefaultApiClient().invoke("GET", "/categories/all", AllCategoryList.class);
    }

    /**
     * GET /expresses
     */
    public ExpressesGetResponse expressesGet() throws ApiException {
        return Configuration.getDefaultApiClient().invoke("GET", "/expresses", ExpressesGetResponse.class);
    }

    /**
     * GET /payment_methods
     */
    public PaymentMethodList paymentMethodsGet() throws ApiException {
        return Configuration.getDefaultApiClient().invoke("GET", "/payment_methods", PaymentMethodList.class);
    }
}
