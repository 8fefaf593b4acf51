/*
 * Subclass of MainActivity that supplies its managers and views before MainActivity's own code
 * uses them. onCreate swaps in its own view-change notifier around init_ and super.onCreate, so
 * the activity registers itself as a listener and receives the UserManager and RemindCountHandler
 * instances. Once the previous notifier is restored, setContentView inflates the layout and fires
 * the notifier, which finds the views, fills MainActivity's fields and calls initViews.
 * getAllUnreadCount is redirected to the UI thread.
 */
package com.lorlador.zbk.android.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fleetlabs.library.view.FragmentTabHost;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.helper.RemindCountHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While onViewChangedNotifier_ is current, the registration inside init_ attaches this
        // activity to it rather than to whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so userManager and remindCountHandler are already set when
        // MainActivity's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate; setContentView then binds the views and runs initViews.
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userManager = UserManager_.getInstance_(this);
        remindCountHandler = RemindCountHandler_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload fires the notifier only after the views exist, which leads
        // to onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for an id missing from the layout, and a cast fails if the view
        // has another type.
        content = (FrameLayout) hasViews.findViewById(R.id.content);
        tabhost = (FragmentTabHost) hasViews.findViewById(R.id.tabhost);
        lineView = hasViews.findViewById(R.id.lineView);
        toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        titleTextView = (TextView) hasViews.findViewById(R.id.titleTextView);
        viewPager = (ViewPager) hasViews.findViewById(R.id.viewPager);
        tabs = (SmartTabLayout) hasViews.findViewById(R.id.tabs);
        // Called last, so initViews sees every view field assigned.
        initViews();
    }

    @Override
    void getAllUnreadCount() {
        // Posts the work to the main thread with an empty id and zero delay, so callers on any
        // thread end up running the base method there.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // MainActivity_.super reaches MainActivity's version, not this override, so the
                // task does not post itself again.
                MainActivity_.super.getAllUnreadCount();
            }
        }, 0L);
    }
}
