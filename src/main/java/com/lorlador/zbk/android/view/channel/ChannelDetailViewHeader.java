/*
 * Fills a channel header with a product count, a cover image, a name and a description, and shows
 * or hides a countdown to the end time. onBindViewHolder must run before initEventTimer, because
 * the timer reads the EventVO that binding stores. If no event has been bound, the end-time line
 * is hidden. The view fields are filled by the AndroidAnnotations subclass once the layout
 * inflates, so neither method works before inflation.
 */
package com.lorlador.zbk.android.view.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.model.EventVO;
import com.lorlador.zbk.android.utils.DateTimeUtils;
import com.lorlador.zbk.android.utils.ImageLoader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_channel_detail_header)
public class ChannelDetailViewHeader extends LinearLayout {

    @ViewById
    TextView totalProductCountTextView;

    @ViewById
    TextView endTimeTextView;

    @ViewById
    ImageView channelCoverImageView;

    @ViewById
    TextView channelNameTextView;

    @ViewById
    TextView channelDescTextView;

    /**
     * Holds the last event passed to onBindViewHolder. It is null until the first bind, and
     * initEventTimer checks for that.
     */
    private EventVO eventVO;

    public ChannelDetailViewHeader(Context context) {
        super(context);
    }

    public ChannelDetailViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelDetailViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onBindViewHolder(EventVO eventVO, Integer totalCount) {
        this.eventVO = eventVO;
        // totalCount is formatted into the channel product-count string resource.
        totalProductCountTextView.setText(getResources().getString(R.string.event_product_count_channel, totalCount));
        // An empty image name skips loading and shows the bundled default cover. The image is
        // sized to the event_list_image_height dimension in pixels.
        if (!StringUtil.isEmpty(eventVO.image)) {
            ImageLoader.loadFullScreenImage(eventVO.image, channelCoverImageView, getResources().getDimensionPixelSize(R.dimen.event_list_image_height));
        } else {
            channelCoverImageView.setImageResource(R.mipmap.default_750x422);
        }

        channelNameTextView.setText(eventVO.name);
        channelDescTextView.setText(eventVO.description);
    }

    /**
     * The AndroidAnnotations subclass queues this to the main thread. Each call recomputes the
     * countdown text from the stored event.
     */
    @UiThread
    public void initEventTimer() {
        if (eventVO != null) {
            endTimeTextView.setVisibility(VISIBLE);
            endTimeTextView.setText(DateTimeUtils.getChannelTimer(eventVO));
        } else {
            endTimeTextView.setVisibility(GONE);
        }

    }
}
