package com.lorlador.zbk.android.client.api;

import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.model.AdsList;

/**
 * Ads operations. Each call blocks until the answer is read and raises ApiException for a
 * status outside 2xx or a network failure; null parameters are left out of the request.
 */
public class AdsApi {

    /**
     * GET /ads
     */
    public AdsList adsGet(String position) throws ApiException {
        return Configuration.getDefaultApiClient().invoke("GET", "/ads", AdsList.class,
                "position", position);
    }
}
