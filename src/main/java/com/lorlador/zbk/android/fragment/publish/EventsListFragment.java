package com.lorlador.zbk.android.fragment.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.EventApi;
import com.lorlador.zbk.android.client.model.EventListItem;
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
public class EventsListFragment extends BriefListFragment<EventListItem> {
	
	EventApi eventApi = new EventApi();
	
	/**
	 * Loading starts as soon as the views exist, and the title is set first.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		setTitle("选取活动");
		loadEvents();
	}
	
	private ArrayList<ChannelTimer> channelTimers=new ArrayList<>();

	@Override
	protected int itemViewRes() {
		return R.layout.item_event_list;
	}

	/**
	 * Each bound row registers a ChannelTimer so that its time text can be refreshed by the
	 * ticking timer. A recycled row's view drops the timer of the event it showed before.
	 */
	@Override
	public void onBindViewItemHolder(SparseArrayViewHolder holder, EventListItem item, int position) {
		holder.setText(R.id.titleTextView, item.getName());
		holder.setText(R.id.descTextView, "");
		ChannelTimer channelTimer=new ChannelTimer((TextView) holder.getView(R.id.timeTextView),new EventVO(item));
		for (int i = channelTimers.size() - 1; i >= 0; i--) {
			if (channelTimers.get(i).textView == channelTimer.textView) {
				channelTimers.remove(i);
			}
		}
		channelTimers.add(channelTimer);
		holder.setText(R.id.timeTextView, DateTimeUtils.getChannelTimer(new EventVO(item)));
		ImageLoader.loadSmallCover(item.getImage(), (ImageView) holder.getView(R.id.coverImageView));
	}

	@Override
	protected void onItemClick(View view, int position) {
		super.onItemClick(view, position);
		Bundle bundle = new Bundle();
		bundle.putInt(PublishSellerShowFragment.EVENT_ID, getItem(position).getEventId());
		openFragment(PublishSellerShowFragment_.class, bundle);
		finish();
	}

	/**
	 * Runs off the UI thread; the events replace the whole list on the UI thread. The timer starts
	 * once, on the first successful load, with a 0 ms delay and a 1000 ms period.
	 */
	@Background
	void loadEvents() {
		try {
			loadItems(
					eventApi.eventsGet(1, 1000, null, null, 1, null).getItems());
			refreshList();
			if(!isTimerStart){
				timer.schedule(timerTask, 0,1000);
				isTimerStart=true;
			}
		} catch (ApiException e) {
			exceptionHandler.handleApiException(e);
		}
	}

	@UiThread
	void loadItems(List<EventListItem> events) {
		getItems().clear();
		getItems().addAll(events);
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so isTimerStart is set first: a load still
	 * running then leaves the timer alone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isTimerStart=true;
		timer.cancel();
	}

	private Timer timer=new Timer();
	private boolean isTimerStart=false;
	TimerTask timerTask=new TimerTask() {
		@Override
		public void run() {
			initEventTimer();
		}
	};
	/**
	 * Called every second from the timer thread but runs on the UI thread. It returns early once
	 * the fragment is detached. A timer without an event hides its text.
	 */
	@UiThread
	void initEventTimer(){
		if(getActivity()==null){
			return;
		}
		if(channelTimers!=null&&channelTimers.size()>0){
			for(ChannelTimer channelTimer:channelTimers){
				if(channelTimer.eventVO!=null){
					channelTimer.textView.setText(DateTimeUtils.getChannelTimer(channelTimer.eventVO));
				}else{
					channelTimer.textView.setVisibility(View.GONE);
				}
			}
		}
	}
}
