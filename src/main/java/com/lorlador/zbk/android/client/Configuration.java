package com.lorlador.zbk.android.client;

public class Configuration {
    private static QiMaoApiClient defaultApiClient;

    /**
     * Get the API client that every API class and ImageUploader call goes through. It is built on
     * first use, so the stored host is read once per process.
     *
     * @return Default API client
     */
    public static synchronized QiMaoApiClient getDefaultApiClient() {
        if (defaultApiClient == null) {
            defaultApiClient = new QiMaoApiClient();
        }
        return defaultApiClient;
    }
}
