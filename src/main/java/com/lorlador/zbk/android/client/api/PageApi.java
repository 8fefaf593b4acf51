package com.lorlador.zbk.android.client.api;

import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.model.PageDetail;

/**
 * Page operations. Each call blocks until the answer is read and raises ApiException for a
 * status outside 2xx or a network failure; null parameters are left out of the request.
 */
public class PageApi {

    /**
     * GET /page/{slug}
     */
    public PageDetail pageSlugGet(String slug) throws ApiException {
        return Configuration.getDefaultApiClient().invoke("GET", "/page/" + Configuration.getDefaultApiClient().escapeString(slug), PageDetail.class);
    }
}
