package com.lorlador.zbk.android.application;

public class Constants {

    /**
     * Host of the image/video CDN. A media's cdn path is appended directly, so it ends with "/".
     * The setting qimao.cdn.host (a system property) replaces it, e.g. with the local API server.
     */
    public static final String IMAGE_CDN_HOST = System.getProperty("qimao.cdn.host", "http://cdn.app.example/");

    /**
     * App id registered with WeChat, used for WeChat Pay requests and their results.
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
}
