/*
 * Shows the user's event reminders in a paged list whose rows carry a time text that is refreshed
 * every second. loadEvents fetches pages of 20 on a background thread; it replaces the items for
 * the first page and appends later pages. It also starts a one-second timer after the first
 * successful load. Each bound row registers a ChannelTimer that pairs its time TextView with the
 * event, and the timer task refreshes every registered view on the UI thread. A tap opens the
 * product's trade detail, and a long press offers to cancel the reminder through the API.
 */
package com.lorlador.zbk.android.fragment.me;

import android.os.Bundle;
import android.view.View;

import com.fleetlabs.library.utils.ImageUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.RemindEvent;
import com.lorlador.zbk.android.client.model.UserRemindEventsGetResponse;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.fragment.circle.detail.TradeDetailFragment_;
import com.lorlador.zbk.android.model.ChannelTimer;
import com.lorlador.zbk.android.model.EventVO;
import com.lorlador.zbk.android.utils.DateTimeUtils;
import com.lorlador.zbk.android.utils.StringFormat;
import com.lorlador.zbk.android.widget.DialogWrapper;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class EventNoticeFragment extends BriefListFragment<RemindEvent> {
    UserApi userApi = new UserApi();

    /**
     * Filled by onBindViewItemHolder and read by initEventTimer on each tick.
     */
    private ArrayList<ChannelTimer> channelTimers = new ArrayList<>();

    // 定义一个计时器,去刷新时间，给开始时间或者结束时间加计时器
    private Timer timer = new Timer();

    /**
     * Prevents timerTask from being scheduled more than once; java.util.Timer throws
     * IllegalStateException if the same task is scheduled again.
     */
    private boolean isTimerStart = false;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("活动提醒");
        enableRefresh();
        enableLoadMore();
        loadEvents(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled Timer stops its pending task and cannot be scheduled again, so this ends the
        // refresh for good.
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    protected int itemViewRes() {
        return R.layout.item_event_notice;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder sparseArrayViewHolder, RemindEvent remindEvent, int index) {
        sparseArrayViewHolder.setText(R.id.titleTextView, remindEvent.getProduct().getName());
        // Each product needs at least one option, since the price is read from the first one.
        sparseArrayViewHolder.setText(R.id.priceTextView, StringFormat.price(remindEvent.getProduct().getOptions().get(0).getPrice()));

        //get the first media
        String url = null;
        if (remindEvent.getProduct().getImages().size() > 0) {
            url = remindEvent.getProduct().getImages().get(0).getUrl();
        }
        // url stays null when the product has no images.
        ImageUtil.load(getContext(), url, sparseArrayViewHolder.getView(R.id.coverImageView));

        ChannelTimer channelTimer = new ChannelTimer(sparseArrayViewHolder.getView(R.id.timeTextView), new EventVO(remindEvent));
        channelTimers.add(channelTimer);

        //set text
        sparseArrayViewHolder.setText(R.id.timeTextView, DateTimeUtils.getChannelTimer(new EventVO(remindEvent)));
    }


    @Override
    protected void onItemClick(View clickedView, int position) {
        super.onItemClick(clickedView, position);
        // jump to trade detail page
        Bundle bundle = new Bundle();
        bundle.putInt("PRODUCT_ID", getItem(position).getProduct().getProductId());
        openFragment(TradeDetailFragment_.class, bundle);
    }

    @Override
    protected void onItemLongClick(View clickedView, final int position) {
        super.onItemLongClick(clickedView, position);

        final String[] opts = {"取消提醒", "取消"};
        DialogWrapper.multiSelect(getContext(), opts, new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int index) {
                // cancel remind
                if (index == 0) {
                    // The position captured at long-press time selects the item; cancelRemind
                    // removes it only after the API call.
                    cancelRemind(getItem(position));
                }
            }
        });
    }

    @Background
    void cancelRemind(RemindEvent remindEvent) {
        showProgress();
        try {
            userApi.eventRemindRemovePost(remindEvent.getEventId(),
                    remindEvent.getProduct().getProductId());

            // The item leaves the local list only after the server call returns without an
            // ApiException.
            getItems().remove(remindEvent);
            refreshList();

        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);

        } finally {
            hideProgress();
        }

    }


    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadEvents(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadEvents(true);
    }


    @Background
    void loadEvents(boolean isLoadMore) {
        try {
            // Load more requests the page after getCurrentPage, for example page 3 when page 2 is
            // current; a refresh always requests page 1.
            UserRemindEventsGetResponse userRemindEventsGetResponse = userApi.userRemindEventsGet(
                    isLoadMore ? getCurrentPage() + 1 : 1,
                    20);

            // Clearing happens only after the request succeeds, so a failed refresh keeps the old
            // rows.
            if (!isLoadMore) {
                getItems().clear();
            }

            getItems().addAll(userRemindEventsGetResponse.getItems());

            loadDataEnd(true, isLoadMore,
                    userRemindEventsGetResponse.getItems().size());

            if (!isTimerStart && getActivity() != null) {
                // The task starts at once and repeats every 1000 ms; the getActivity() check keeps
                // the timer from starting after the fragment has left its activity.
                timer.schedule(timerTask, 0, 1000);
                isTimerStart = true;
            }

        } catch (ApiException e) {
            // A failure is reported with zero loaded items.
            loadDataEnd(false, isLoadMore, 0);
            exceptionHandler.handleApiException(e);
        }
    }

    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            initEventTimer();
        }
    };

    @UiThread
    void initEventTimer() {
        // A tick does nothing while the fragment is detached or before any row has been bound.
        if (getActivity() != null && channelTimers != null && channelTimers.size() > 0) {
            for (ChannelTimer channelTimer : channelTimers) {
                if (channelTimer.eventVO != null) {
                    channelTimer.textView.setText(DateTimeUtils.getChannelTimer(channelTimer.eventVO));
                } else {
                    // A row without an event hides its time view instead of showing text.
                    channelTimer.textView.setVisibility(View.GONE);
                }

            }
        }
    }
}
