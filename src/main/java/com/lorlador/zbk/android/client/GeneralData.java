/*
 * Three lazy caches, each getter synchronized on the class. Concurrent first calls therefore run
 * one request at a time, and a caller blocks for the whole network call, so these must not run on
 * the main thread.
 */
package com.lorlador.zbk.android.client;

import com.lorlador.zbk.android.client.api.GeneralApi;
import com.lorlador.zbk.android.client.model.AllCategoryItem;
import com.lorlador.zbk.android.client.model.AllCategoryList;
import com.lorlador.zbk.android.client.model.ExpressesGetResponse;
import com.lorlador.zbk.android.client.model.ExpressesGetResponseItems;
import com.lorlador.zbk.android.client.model.PaymentMethodList;
import com.lorlador.zbk.android.client.model.PaymentMethodListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Data that rarely changes (category tree, express companies, payment methods), loaded from the
 * server on first use and kept for the process. A failed load gives an empty list and is retried
 * on the next call.
 */
public class GeneralData {
    private static List<AllCategoryItem> categories;
    private static List<ExpressesGetResponseItems> expresses;
    private static List<PaymentMethodListItem> payments;

    public static synchronized List<AllCategoryItem> getCategories() {
        if (categories == null) {
            try {
                AllCategoryList result = new GeneralApi().categoriesAllGet();
                // A null answer or a null item list leaves the field null, so the next call asks
                // the server again.
                categories = result != null ? result.getItems() : null;
            } catch (ApiException e) {
                // Only ApiException is caught and logged. A JsonSyntaxException from malformed
                // JSON still reaches the caller.
                e.printStackTrace();
            }
        }
        // The fallback is a new empty list on each call and is not cached. A loaded list is
        // returned itself, so every caller shares it.
        return categories != null ? categories : new ArrayList<AllCategoryItem>();
    }

    /**
     * Same pattern as getCategories, for express companies.
     */
    public static synchronized List<ExpressesGetResponseItems> getExpresses() {
        if (expresses == null) {
            try {
                ExpressesGetResponse result = new GeneralApi().expressesGet();
                expresses = result != null ? result.getItems() : null;
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
        return expresses != null ? expresses : new ArrayList<ExpressesGetResponseItems>();
    }

    /**
     * Same pattern, for payment methods.
     */
    public static synchronized List<PaymentMethodListItem> getPayments() {
        if (payments == null) {
            try {
                PaymentMethodList result = new GeneralApi().paymentMethodsGet();
                payments = result != null ? result.getItems() : null;
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
        return payments != null ? payments : new ArrayList<PaymentMethodListItem>();
    }
}
