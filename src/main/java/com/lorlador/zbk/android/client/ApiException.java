package com.lorlador.zbk.android.client;

/**
 * Raised by every API call: for an answer outside 2xx (raw body kept) or for a failure
 * before any answer arrived (the cause is wrapped, no body).
 */
public class ApiException extends Exception {
    private String responseBody = null;

    public ApiException(Throwable throwable) {
        super(throwable);
    }

    public ApiException(String message, String responseBody) {
        super(message);
        this.responseBody = responseBody;
    }

    /**
     * Get the HTTP response body.
     *
     * @return Response body in the form of string
     */
    public String getResponseBody() {
        return responseBody;
    }
}
