package com.lorlador.zbk.android.client;

public class Configuration {
    private static QiMaoApiClient defaultApiClient;

    /**
     * Get the default API client, which would be used when creating API instances without
     * providing an API client. It is built on first use, so the stored host is read once per
     * process.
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
