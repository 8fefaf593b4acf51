package com.lorlador.zbk.android.client.api;

import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.model.Event;
import com.lorlador.zbk.android.client.model.EventProductsGetResponse;
import com.lorlador.zbk.android.client.model.EventsGetResponse;

/**
 * Event operations. Each call blocks until the answer is read and raises ApiException for a
 * status outside 2xx or a network failure; null parameters are left out of the request.
 */
public class EventApi {

    /**
     * GET /events
     */
    public EventsGetResponse eventsGet(Integer page, Integer perPage, String status, String type, Integer isApplicable, Integer isOnline) throws ApiException {
        return Configuration.getDefaultApiClient().invoke("GET", "/events", EventsGetResponse.class,
                "page", page, "per_page", perPage, "status", status, "type", type, "is_applicable", isApplicable, "is_online", isOnline);
    }

    /**
     * GET /event/detail
     */
    public Event eventDetailGet(Integer eventId) throws ApiException {
        return Configuration.getDefaultApiClient().invoke("GET", "/event/detail", Event.class,
                "event_id", eventId);
    }

    /**
     * GET /event/products
     */
    public EventProductsGetResponse eventProductsGet(Integer eventId, Integer page, Integer perPage, String keyword) throws ApiException {
        return Configuration.getDefaultApiClient().invoke("GET", "/event/products", EventProductsGetResponse.class,
                "event_id", eventId, "page", page, "per_page", perPage, "keyword", keyword);
    }
}
