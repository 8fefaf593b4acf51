/*
 * Lists channel events 20 per page, each row showing the event's name, image and a countdown text.
 * onRefresh and onLoadMore call loadData on a background thread, which posts the new items to the
 * main thread and ends the load. After the first successful page, a Timer ticks every second into
 * initEventTimer. initEventTimer rewrites every recorded row's text from
 * DateTimeUtils.getChannelTimer. Tapping a row opens ChannelDetailFragment_ with the event id.
 */
package com.lorlador.zbk.android.fragment.channel;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.EventApi;
import com.lorlador.zbk.android.client.model.EventListItem;
import com.lorlador.zbk.android.client.model.EventsGetResponse;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.model.ChannelTimer;
import com.lorlador.zbk.android.model.EventVO;
import com.lorlador.zbk.android.utils.DateTimeUtils;
import com.lorlador.zbk.android.utils.ImageLoader;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class ChannelFragment extends BriefListFragment<EventVO> {

    public static final String EVENT_ID = "EVENT_ID";
    /**
     * Created in loadData the first time a page loads without an ApiException; cancelled in
     * onDestroy.
     */
    private Timer timer;
    private EventApi eventApi = new EventApi();
    /**
     * Pairs each bound row's text view with its event; cleared on refresh and read on each tick.
     */
    private ArrayList<ChannelTimer> channelTimers=new ArrayList<>();
    private boolean isTimerStart=false;
    /**
     * Runs on the Timer thread; initEventTimer posts the update to the main thread.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            initEventTimer();
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        getActivity().setTitle(R.string.channel);
        onRefresh();
        enableRefresh();
        enableLoadMore();
    }

    @Override
    protected int itemViewRes() {
        return R.layout.item_channel_list;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder sparseArrayViewHolder, EventVO eventVO, int position) {

        sparseArrayViewHolder.setText(R.id.channelNameTextView,eventVO.name);
        // A missing or empty image falls back to a default picture.
        if(!StringUtil.isEmpty(eventVO.image)) {
            ImageView imageView = sparseArrayViewHolder.getView(R.id.channelImageView);
            ImageLoader.loadFullScreenImage(eventVO.image, imageView, getResources().getDimensionPixelSize(R.dimen.event_list_image_height));
        }else{
            sparseArrayViewHolder.setImageResource(R.id.channelImageView,R.mipmap.default_750x422);
        }
        // Recorded for the ticks and filled at once, so a new row shows its time without waiting
        // up to a second.
        ChannelTimer channelTimer=new ChannelTimer(sparseArrayViewHolder.getView(R.id.endTimeTextView),eventVO);
        channelTimers.add(channelTimer);
        channelTimer.textView.setText(DateTimeUtils.getChannelTimer(channelTimer.eventVO));
    }

    @Override
    protected void onItemClick(View clickedView, int position) {
        super.onItemClick(clickedView, position);
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, ChannelDetailFragment_.class.getName());
        // Extra key shared with ChannelDetailFragment, which reads it in initViews.
        intent.putExtra(ChannelDetailFragment.EVENT_ID, getItems().get(position).eventId);
        startActivity(intent);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadData(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadData(true);
    }

    @Background
    void loadData(boolean isMore) {
        try {
            // Page 1 on refresh, otherwise the page after getCurrentPage; 20 events per page.
            EventsGetResponse eventsGetResponse = eventApi.eventsGet(isMore?getCurrentPage()+1:1, 20, null, null, null, 1);
            ArrayList<EventVO> eventVOs=new ArrayList<>();
            if(eventsGetResponse!=null){
                List<EventListItem>  items= eventsGetResponse.getItems();
                if(items.size()>0){
                    for (EventListItem eventListItem:items){
                        eventVOs.add(new EventVO(eventListItem));
                    }
                }
            }
            loadEventItems(eventVOs, isMore);
            // Ends as a success even when the page is empty, passing this page's size as the new
            // item count.
            loadDataEnd(true,isMore,eventVOs.size());
            // The timer starts once, and only while the fragment has an activity; onDestroy
            // cancels it.
            if(!isTimerStart&&getActivity()!=null){
                isTimerStart=true;
                timer = new Timer();
                timer.schedule(timerTask, 0, 1000);
            }

        }catch(ApiException e) {
            // A failed page ends with no new items, keeping what is already listed.
            loadDataEnd(false,isMore,0);
            exceptionHandler.handleApiException(e);
        }
    }

    /**
     * Runs on the main thread, which draws the list and walks channelTimers each tick. A refresh
     * drops both the items and their timer entries, so old text views stop being updated.
     */
    @UiThread
    void loadEventItems(ArrayList<EventVO> eventVOs, boolean isMore) {
        if(!isMore){
            getItems().clear();
            channelTimers.clear();
        }
        getItems().addAll(eventVOs);
    }

    /**
     * A cancelled Timer cannot be scheduled again. After this, no more ticks reach the rows.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @UiThread
    void initEventTimer(){
        if (channelTimers != null && channelTimers.size() > 0) {
            for (ChannelTimer channelTimer : channelTimers) {
                // Entries without an event have their text hidden rather than updated.
                if(channelTimer.eventVO!=null) {
                    channelTimer.textView.setText(DateTimeUtils.getChannelTimer(channelTimer.eventVO));
                }else{
                    channelTimer.textView.setVisibility(View.GONE);
                }
            }
        }
    }

}
