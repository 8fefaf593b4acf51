/*
 * Holds only public compile-time constants and no methods, so callers inline the values at build
 * time.
 */
package com.lorlador.zbk.android.qupai;

/**
 * Encoder settings for recorded videos.
 */
public class Contant {
    /**
     * 2000 * 1000 = 2,000,000.
     */
    public static final int DEFAULT_BITRATE = 2000 * 1000;
    public static final String DEFAULT_VIDEO_Preset = "faster";
    public static final int DEFAULT_VIDEO_RATE_CRF = 6;
    public static final int DEFAULT_VIDEO_LEVEL = 30;
    public static final String DEFAULT_VIDEO_TUNE = "zerolatency";
    public static final String DEFAULT_VIDEO_MOV_FLAGS_KEY = "movflags";
    public static final String DEFAULT_VIDEO_MOV_FLAGS_VALUE = "+faststart";
}
