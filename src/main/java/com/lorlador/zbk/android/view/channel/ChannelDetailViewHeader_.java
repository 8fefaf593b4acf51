/*
 * AndroidAnnotations uses this subclass to inflate the channel header layout, bind its view fields
 * and queue initEventTimer to the main thread. The constructor registers the view as a listener on
 * its own notifier. onFinishInflate then inflates once and fires that notifier, which calls
 * onViewChanged to look up each view by id. Each static build method constructs the view and calls
 * onFinishInflate directly, so a view created in code can be bound as soon as build returns.
 */
package com.lorlador.zbk.android.view.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlador.zbk.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChannelDetailViewHeader_
    extends ChannelDetailViewHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * Becomes true on the first inflation. It stops the layout being inflated twice, since
     * onFinishInflate is called by build and also by the framework for views declared in XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChannelDetailViewHeader_(Context context) {
        super(context);
        init_();
    }

    public ChannelDetailViewHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChannelDetailViewHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ChannelDetailViewHeader build(Context context) {
        ChannelDetailViewHeader_ instance = new ChannelDetailViewHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_channel_detail_header, this);
            // This fires onViewChanged, which fills the view fields. It must follow inflate so
            // that findViewById can find the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this view's notifier the current one so that registerOnViewChangedListener attaches to
     * it. It then restores the previous notifier, so views set up around this one keep theirs.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ChannelDetailViewHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        ChannelDetailViewHeader_ instance = new ChannelDetailViewHeader_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ChannelDetailViewHeader build(Context context, AttributeSet attrs) {
        ChannelDetailViewHeader_ instance = new ChannelDetailViewHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is cast to its declared type. The layout ids must name views of these types.
        channelCoverImageView = (ImageView) hasViews.findViewById(R.id.channelCoverImageView);
        endTimeTextView = (TextView) hasViews.findViewById(R.id.endTimeTextView);
        channelNameTextView = (TextView) hasViews.findViewById(R.id.channelNameTextView);
        channelDescTextView = (TextView) hasViews.findViewById(R.id.channelDescTextView);
        totalProductCountTextView = (TextView) hasViews.findViewById(R.id.totalProductCountTextView);
    }

    @Override
    public void initEventTimer() {
        // Queues the parent's timer update to the main thread with an empty id and zero delay, so
        // it may be called from any thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ChannelDetailViewHeader_.super.initEventTimer();
            }

        }, 0);
    }

}
