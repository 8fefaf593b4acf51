/*
 * Stand-in for com.fleetlabs.library.view.FragmentTabHost; not the real library.
 * The support library's FragmentTabHost: its tabs are support Fragments, added (first time) or
 * attached when their tab is chosen and detached when another is. setup() builds the TabWidget
 * (@android:id/tabs), an empty @android:id/tabcontent and a frame with the container id when the
 * host has no tabs child; the fragment manager puts the fragments into the first view with that id,
 * which in the app's layout is the activity's own container above the host. Listeners set with
 * setOnTabChangedListener are called after the switch; onTabChanged may also be called directly.
 * Switches wait until the host is attached to a window.
 */
package com.fleetlabs.library.view;

import android.content.Context;
import android.util.AttributeSet;

public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
