/*
 * Wraps the user-facing endpoints: searching users, the caller's profile, following and blocking,
 * shipping addresses, check-ins, coupons, favourites, reminders and event reminders. Each method
 * gets the default client from Configuration and hands it the verb, the path, a result class or
 * null, and then key and value arguments in turn. Some paths are shared: /user/profile serves a
 * GET to read and a POST to write, and /user/block serves a POST to add and a DELETE to remove.
 * Void methods pass null as the result class and report failure only through ApiException. The
 * class holds no state.
 */
package com.lorlador.zbk.android.client.api;

import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.model.FavoriteArticleList;
import com.lorlador.zbk.android.client.model.FavoriteProductList;
import com.lorlador.zbk.android.client.model.SearchUserList;
import com.lorlador.zbk.android.client.model.ShippingAddressList;
import com.lorlador.zbk.android.client.model.UserCheckinsGetResponse;
import com.lorlador.zbk.android.client.model.UserCouponList;
import com.lorlador.zbk.android.client.model.UserDetail;
import com.lorlador.zbk.android.client.model.UserFollowingsGetResponse;
import com.lorlador.zbk.android.client.model.UserNewRemindCount;
import com.lorlador.zbk.android.client.model.UserProfile;
import com.lorlador.zbk.android.client.model.UserRemindEventsGetResponse;
import com.lorlador.zbk.android.client.model.UserRemindsGetResponse;

/**
 * User operations. Each call blocks until the answer is read and raises ApiException for a
 * status outside 2xx or a network failure; null parameters are left out of the request.
 */
public class UserApi {

    /**
     * GET /users
     */
    public SearchUserList usersGet(Integer page, Integer perPage, String keyword) throws ApiException {
        // Both this search and the block list below read into SearchUserList, so one model serves
        // two endpoints.
        return Configuration.getDefaultApiClient().invoke("GET", "/users", SearchUserList.class,
                "page", page, "per_page", perPage, "keyword", keyword);
    }

    /**
     * GET /user/profile
     */
    public UserProfile userProfileGet() throws ApiException {
        // Takes no user id; the profile read is the caller's own, as decided by the client's
        // request setup.
        return Configuration.getDefaultApiClient().invoke("GET", "/user/profile", UserProfile.class);
    }

    /**
     * POST /user/profile
     */
    public void userProfilePost(String nickname, String gender, String signature, String avatar, Integer locationId) throws ApiException {
        // Each of the five fields is dropped when null, so a caller can change one field by
        // leaving the rest null.
        Configuration.getDefaultApiClient().invoke("POST", "/user/profile", null,
                "nickname", nickname, "gender", gender, "signature", signature, "avatar", avatar, "location_id", locationId);
    }

    /**
     * GET /user/detail
     */
    public UserDetail userDetailGet(Integer userId) throws ApiException {
        // Unlike the profile call, this one names the user through user_id.
        return Configuration.getDefaultApiClient().invoke("GET", "/user/detail", UserDetail.class,
                "user_id", userId);
    }

    /**
     * POST /user/follow
     */
    public void userFollowPost(Integer userId) throws ApiException {
        // Follow and unfollow send the same single key and differ only in path.
        Configuration.getDefaultApiClient().invoke("POST", "/user/follow", null,
                "user_id", userId);
    }

    /**
     * POST /user/unfollow
     */
    public void userUnfollowPost(Integer userId) throws ApiException {
        Configuration.getDefaultApiClient().invoke("POST", "/user/unfollow", null,
                "user_id", userId);
    }

    /**
     * GET /user/followings
     */
    public UserFollowingsGetResponse userFollowingsGet(Integer userId, Integer page, Integer perPage) throws ApiException {
        // userId selects whose followings are listed, alongside the usual paging keys.
        return Configuration.getDefaultApiClient().invoke("GET", "/user/followings", UserFollowingsGetResponse.class,
                "user_id", userId, "page", page, "per_page", perPage);
    }

    /**
     * POST /user/block
     */
    public void userBlockPost(Integer userId) throws ApiException {
        // Blocking uses POST on /user/block, and unblocking below uses DELETE on the same path.
        Configuration.getDefaultApiClient().invoke("POST", "/user/block", null,
                "user_id", userId);
    }

    /**
     * DELETE /user/block
     */
    public void userBlockDelete(Integer userId) throws ApiException {
        // The only DELETE in this class; the user id still goes as a "user_id" key and value pair
        // like the others.
        Configuration.getDefaultApiClient().invoke("DELETE", "/user/block", null,
                "user_id", userId);
    }

    /**
     * GET /user/blocks
     */
    public SearchUserList userBlocksGet(Integer page, Integer perPage) throws ApiException {
        return Configuration.getDefaultApiClient().invoke("GET", "/user/blocks", SearchUserList.class,
                "page", page, "per_page", perPage);
    }

    /**
     * GET /user/addresses
     */
    public ShippingAddressList userAddressesGet() throws ApiException {
        // Takes no parameters; all saved addresses come back together in a ShippingAddressList.
        return Configuration.getDefaultApiClient().invoke("GET", "/user/addresses", ShippingAddressList.class);
    }

    /**
     * POST /user/address/add
     */
    public void userAddressAddPost(Integer locationId, String address, String fullname, String mobile, String zipcode) throws ApiException {
        // Sends five pairs and has no default flag. Setting the default address is possible only
        // through the update call below.
        Configuration.getDefaultApiClient().invoke("POST", "/user/address/add", null,
                "location_id", locationId, "address", address, "fullname", fullname, "mobile", mobile, "zipcode", zipcode);
    }

    /**
     * POST /user/address/update
     */
    public void userAddressUpdatePost(Integer shippingAddressId, Integer locationId, String address, String zipcode, String fullname, String mobile, Integer isDefault) throws ApiException {
        // Carries the add call's fields in a different key order, plus shipping_address_id and an
        // Integer isDefault flag.
        Configuration.getDefaultApiClient().invoke("POST", "/user/address/update", null,
                "shipping_address_id", shippingAddressId, "location_id", locationId, "address", address, "zipcode", zipcode, "fullname", fullname, "mobile", mobile, "is_default", isDefault);
    }

    /**
     * POST /user/address/delete
     */
    public void userAddressDeletePost(Integer shippingAddressId) throws ApiException {
        // Deletes by shipping_address_id alone.
        Configuration.getDefaultApiClient().invoke("POST", "/user/address/delete", null,
                "shipping_address_id", shippingAddressId);
    }

    /**
     * POST /user/checkin
     */
    public void userCheckinPost() throws ApiException {
        // The only call here with no pairs at all: just verb, path and a null result class.
        Configuration.getDefaultApiClient().invoke("POST", "/user/checkin", null);
    }

    /**
     * GET /user/checkins
     */
    public UserCheckinsGetResponse userCheckinsGet(String month) throws ApiException {
        // month is a String sent unchecked, so its format is up to the caller and the server.
        return Configuration.getDefaultApiClient().invoke("GET", "/user/checkins", UserCheckinsGetResponse.class,
                "month", month);
    }

    /**
     * GET /user/coupons
     */
    public UserCouponList userCouponsGet(Integer page, Integer perPage, Integer status) throws ApiException {
        // status here is an Integer, unlike the String status filters used for orders.
        return Configuration.getDefaultApiClient().invoke("GET", "/user/coupons", UserCouponList.class,
                "page", page, "per_page", perPage, "status", status);
    }

    /**
     * GET /user/favorite/articles
     */
    public FavoriteArticleList userFavoriteArticlesGet(Integer page, Integer perPage, String type) throws ApiException {
        // Adds a String type filter to the usual paging keys.
        return Configuration.getDefaultApiClient().invoke("GET", "/user/favorite/articles", FavoriteArticleList.class,
                "page", page, "per_page", perPage, "type", type);
    }

    /**
     * GET /user/favorite/products
     */
    public FavoriteProductList userFavoriteProductsGet(Integer page, Integer perPage) throws ApiException {
        return Configuration.getDefaultApiClient().invoke("GET", "/user/favorite/products", FavoriteProductList.class,
                "page", page, "per_page", perPage);
    }

    /**
     * GET /user/reminds
     */
    public UserRemindsGetResponse userRemindsGet(Integer page, Integer perPage, Integer lastRemindId) throws ApiException {
        // lastRemindId is sent beside page and per_page, and a null drops it like any other pair.
        return Configuration.getDefaultApiClient().invoke("GET", "/user/reminds", UserRemindsGetResponse.class,
                "page", page, "per_page", perPage, "last_remind_id", lastRemindId);
    }

    /**
     * GET /user/remind/events
     */
    public UserRemindEventsGetResponse userRemindEventsGet(Integer page, Integer perPage) throws ApiException {
        return Configuration.getDefaultApiClient().invoke("GET", "/user/remind/events", UserRemindEventsGetResponse.class,
                "page", page, "per_page", perPage);
    }

    /**
     * POST /event/remind/add
     */
    public void eventRemindAddPost(Integer eventId, Integer productId) throws ApiException {
        // This path and the remove path below sit under /event, not /user, yet both take the same
        // event_id and product_id pair.
        Configuration.getDefaultApiClient().invoke("POST", "/event/remind/add", null,
                "event_id", eventId, "product_id", productId);
    }

    /**
     * POST /event/remind/remove
     */
    public void eventRemindRemovePost(Integer eventId, Integer productId) throws ApiException {
        Configuration.getDefaultApiClient().invoke("POST", "/event/remind/remove", null,
                "event_id", eventId, "product_id", productId);
    }

    /**
     * GET /user/new_remind_count
     */
    public UserNewRemindCount userNewRemindCountGet() throws ApiException {
        // Takes no parameters; the count comes back wrapped in UserNewRemindCount.
        return Configuration.getDefaultApiClient().invoke("GET", "/user/new_remind_count", UserNewRemindCount.class);
    }
}
