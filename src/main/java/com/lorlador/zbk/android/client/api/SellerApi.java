/*
 * Wraps the seller-side endpoints: payout accounts, the seller application, sales data, event
 * entries, shipping, seller orders, the product catalogue, settlements, transactions and
 * withdrawals. Every method gets the default client from Configuration on each call and hands it
 * the verb, the path, a result class or null, and then key and value arguments in turn. Two paths,
 * /seller/account and /seller/apply, are each used twice: GET reads the current record and POST
 * sends new values. Methods that pass null as the result class return nothing. Nothing is kept
 * between calls, so the order of calls is up to the caller.
 */
package com.lorlador.zbk.android.client.api;

import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.model.SellerDataGetResponse;
import com.lorlador.zbk.android.client.model.SellerEventProductList;
import com.lorlador.zbk.android.client.model.SellerOrderList;
import com.lorlador.zbk.android.client.model.SellerOrdersStatsGetResponse;
import com.lorlador.zbk.android.client.model.SellerProductList;
import com.lorlador.zbk.android.client.model.SettlementList;
import com.lorlador.zbk.android.client.model.TransactionsList;
import com.lorlador.zbk.android.client.model.UserAccountList;
import com.lorlador.zbk.android.client.model.UserVerify;

/**
 * Seller operations. Each call blocks until the answer is read and raises ApiException for a
 * status outside 2xx or a network failure; null parameters are left out of the request.
 */
public class SellerApi {

    /**
     * GET /seller/account
     */
    public UserAccountList sellerAccountGet() throws ApiException {
        // The GET pair of /seller/account; it reads the stored accounts into a UserAccountList.
        return Configuration.getDefaultApiClient().invoke("GET", "/seller/account", UserAccountList.class);
    }

    /**
     * POST /seller/account
     */
    public void sellerAccountPost(String bankCard, String username, Integer bankId, String idNumber, String alipayAccount) throws ApiException {
        // Five fields are sent, each dropped when null. So bank details and the Alipay account can
        // go alone or together, and the server must judge which set is required.
        Configuration.getDefaultApiClient().invoke("POST", "/seller/account", null,
                "bank_card", bankCard, "username", username, "bank_id", bankId, "id_number", idNumber, "alipay_account", alipayAccount);
    }

    /**
     * GET /seller/apply
     */
    public UserVerify sellerApplyGet() throws ApiException {
        // The GET pair of /seller/apply; it reads the application back as a UserVerify.
        return Configuration.getDefaultApiClient().invoke("GET", "/seller/apply", UserVerify.class);
    }

    /**
     * POST /seller/apply
     */
    public void sellerApplyPost(String idNumber, String realname, String idFrontImg, String idBackImg, String businessLicense, String storeAddress, Integer locationId, String tags, String website) throws ApiException {
        // Sends nine pairs. The image fields travel as Strings, so any upload must already have
        // produced the value the server expects. tags is likewise one String.
        Configuration.getDefaultApiClient().invoke("POST", "/seller/apply", null,
                "id_number", idNumber, "realname", realname, "id_front_img", idFrontImg, "id_back_img", idBackImg, "business_license", businessLicense, "store_address", storeAddress, "location_id", locationId, "tags", tags, "website", website);
    }

    /**
     * GET /seller/data
     */
    public SellerDataGetResponse sellerDataGet() throws ApiException {
        // Takes no parameters; the reply is read into a SellerDataGetResponse.
        return Configuration.getDefaultApiClient().invoke("GET", "/seller/data", SellerDataGetResponse.class);
    }

    /**
     * POST /seller/event/product
     */
    public void sellerEventProductPost(Integer eventId, Integer productId, String note) throws ApiException {
        // An entry is keyed by event_id and product_id together, with an optional note.
        Configuration.getDefaultApiClient().invoke("POST", "/seller/event/product", null,
                "event_id", eventId, "product_id", productId, "note", note);
    }

    /**
     * GET /seller/event/products
     */
    public SellerEventProductList sellerEventProductsGet(Integer page, Integer perPage, String status) throws ApiException {
        // Pages through event entries; status is a free string filter passed on unchecked.
        return Configuration.getDefaultApiClient().invoke("GET", "/seller/event/products", SellerEventProductList.class,
                "page", page, "per_page", perPage, "status", status);
    }

    /**
     * POST /seller/order/ship
     */
    public void sellerOrderShipPost(Integer orderId, Integer expressId, String trackingCode) throws ApiException {
        // expressId and trackingCode travel with order_id, and a null in any of them leaves that
        // key out.
        Configuration.getDefaultApiClient().invoke("POST", "/seller/order/ship", null,
                "order_id", orderId, "express_id", expressId, "tracking_code", trackingCode);
    }

    /**
     * GET /seller/orders
     */
    public SellerOrderList sellerOrdersGet(Integer page, Integer perPage, String status) throws ApiException {
        // Same paging and status keys as the buyer's order list, but under /seller and read into
        // SellerOrderList.
        return Configuration.getDefaultApiClient().invoke("GET", "/seller/orders", SellerOrderList.class,
                "page", page, "per_page", perPage, "status", status);
    }

    /**
     * GET /seller/orders/stats
     */
    public SellerOrdersStatsGetResponse sellerOrdersStatsGet() throws ApiException {
        // Takes no parameters; the counts come back as a SellerOrdersStatsGetResponse.
        return Configuration.getDefaultApiClient().invoke("GET", "/seller/orders/stats", SellerOrdersStatsGetResponse.class);
    }

    /**
     * POST /seller/product/add
     */
    public void sellerProductAddPost(String mediaIds, String name, Integer categoryId, Double price, Integer stockQty, String description, String type, Integer eventId, Integer returnDays, Integer certInsurance, Integer isSelling) throws ApiException {
        // Sends eleven pairs. mediaIds is one String and price a Double. certInsurance and
        // isSelling are Integers, not booleans, so the caller must supply whatever numbers the
        // server reads as flags.
        Configuration.getDefaultApiClient().invoke("POST", "/seller/product/add", null,
                "media_ids", mediaIds, "name", name, "category_id", categoryId, "price", price, "stock_qty", stockQty, "description", description, "type", type, "event_id", eventId, "return_days", returnDays, "cert_insurance", certInsurance, "is_selling", isSelling);
    }

    /**
     * POST /seller/product/delete
     */
    public void sellerProductDeletePost(Integer productId) throws ApiException {
        // Delete, shelve and unshelve share this one-key shape and differ only in path.
        Configuration.getDefaultApiClient().invoke("POST", "/seller/product/delete", null,
                "product_id", productId);
    }

    /**
     * POST /seller/product/shelve
     */
    public void sellerProductShelvePost(Integer productId) throws ApiException {
        // Sends only product_id; the path alone selects shelving.
        Configuration.getDefaultApiClient().invoke("POST", "/seller/product/shelve", null,
                "product_id", productId);
    }

    /**
     * POST /seller/product/unshelve
     */
    public void sellerProductUnshelvePost(Integer productId) throws ApiException {
        Configuration.getDefaultApiClient().invoke("POST", "/seller/product/unshelve", null,
                "product_id", productId);
    }

    /**
     * POST /seller/product/update
     */
    public void sellerProductUpdatePost(Integer productId, String mediaIds, String name, Integer categoryId, Double price, Integer stockQty, String description, Integer returnDays, Integer certInsurance) throws ApiException {
        // Uses the same keys as the add call, minus type, event_id and is_selling, plus product_id
        // to pick the product. An update here cannot change selling state; the shelve and unshelve
        // paths do that.
        Configuration.getDefaultApiClient().invoke("POST", "/seller/product/update", null,
                "product_id", productId, "media_ids", mediaIds, "name", name, "category_id", categoryId, "price", price, "stock_qty", stockQty, "description", description, "return_days", returnDays, "cert_insurance", certInsurance);
    }

    /**
     * GET /seller/products
     */
    public SellerProductList sellerProductsGet(Integer page, Integer perPage, String keyword, Integer categoryId, Integer isSelling) throws ApiException {
        // Five optional filters. With all of them null, the request carries no keys at all.
        return Configuration.getDefaultApiClient().invoke("GET", "/seller/products", SellerProductList.class,
                "page", page, "per_page", perPage, "keyword", keyword, "category_id", categoryId, "is_selling", isSelling);
    }

    /**
     * GET /seller/settlements
     */
    public SettlementList sellerSettlementsGet(Integer page, Integer perPage) throws ApiException {
        // Only paging keys; settlements and transactions below share this exact shape.
        return Configuration.getDefaultApiClient().invoke("GET", "/seller/settlements", SettlementList.class,
                "page", page, "per_page", perPage);
    }

    /**
     * GET /seller/transactions
     */
    public TransactionsList sellerTransactionsGet(Integer page, Integer perPage) throws ApiException {
        return Configuration.getDefaultApiClient().invoke("GET", "/seller/transactions", TransactionsList.class,
                "page", page, "per_page", perPage);
    }

    /**
     * POST /seller/withdraw
     */
    public void sellerWithdrawPost(Double amount, String password) throws ApiException {
        // amount is a Double, and the password goes out as a plain request value like any other
        // field.
        Configuration.getDefaultApiClient().invoke("POST", "/seller/withdraw", null,
                "amount", amount, "password", password);
    }

    /**
     * POST /seller/withdraw/password
     */
    public void sellerWithdrawPasswordPost(String password) throws ApiException {
        // Sets the withdrawal password used by the withdraw call above.
        Configuration.getDefaultApiClient().invoke("POST", "/seller/withdraw/password", null,
                "password", password);
    }

    /**
     * POST /seller/withdraw/password/reset
     */
    public void sellerWithdrawPasswordResetPost(String code, String password) throws ApiException {
        // Pairs a code with the new password; both are forwarded unchecked, and null drops either
        // one.
        Configuration.getDefaultApiClient().invoke("POST", "/seller/withdraw/password/reset", null,
                "code", code, "password", password);
    }
}
