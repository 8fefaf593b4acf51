package com.lorlador.zbk.android;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting: Robolectric's own TabHost shadow keeps tabs in a list and builds no tab views; this one
 * and the one of its TabSpec implement nothing, so the framework's TabHost runs as on a device and the
 * home screen gets its tab bar. Named in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
