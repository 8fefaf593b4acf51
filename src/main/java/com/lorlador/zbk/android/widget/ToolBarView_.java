/*
 * Builds and wires ToolBarView. Construction registers the instance with its own view-change
 * notifier, onFinishInflate inflates the toolbar layout into it once, and onViewChanged binds
 * toolbar, titleTextView and lineView and then calls initViews. Unlike the order views, no service
 * fields are filled here. Views created in code should come from a build method, which calls
 * onFinishInflate itself.
 */
package com.lorlador.zbk.android.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlador.zbk.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ToolBarView_
    extends ToolBarView
    implements HasViews, OnViewChangedListener
{

    /**
     * initViews appends a line on every onViewChanged, so this flag also keeps a second
     * onFinishInflate call from adding a second line.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ToolBarView_(Context context) {
        super(context);
        init_();
    }

    public ToolBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ToolBarView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ToolBarView build(Context context) {
        ToolBarView_ instance = new ToolBarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_toolbar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Only the registration runs against this instance's notifier; the previous one is
        // restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ToolBarView build(Context context, AttributeSet attrs) {
        ToolBarView_ instance = new ToolBarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ToolBarView build(Context context, AttributeSet attrs, int defStyle) {
        ToolBarView_ instance = new ToolBarView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        titleTextView = ((TextView) hasViews.findViewById(R.id.titleTextView));
        // lineView is bound as a plain View, so any view type under that id works.
        lineView = hasViews.findViewById(R.id.lineView);
        initViews();
    }

}
