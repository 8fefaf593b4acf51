/*
 * Shows one channel event: a header built from the event detail, and a two-column grid of its
 * products loaded 20 at a time, each with a like toggle and a buy button. onRefresh and onLoadMore
 * both go through loadData on a background thread. loadData fetches the event and a page of
 * products, then posts the header binding, the item update and loadDataEnd to the main thread.
 * After the first load a Timer ticks once a second into initEventTimer. initEventTimer refreshes
 * the header countdown and re-runs initButton over every ChannelTimer recorded during binding, so
 * buy buttons change state as the event starts and ends.
 */
package com.lorlador.zbk.android.fragment.channel;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quemb.qmbform.widget.SquareImageView;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.EventApi;
import com.lorlador.zbk.android.client.api.ProductApi;
import com.lorlador.zbk.android.client.model.Event;
import com.lorlador.zbk.android.client.model.EventProduct;
import com.lorlador.zbk.android.client.model.EventProductsGetResponse;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.fragment.circle.detail.TradeDetailFragment_;
import com.lorlador.zbk.android.fragment.me.order.OrderCreateFragment;
import com.lorlador.zbk.android.fragment.me.order.OrderCreateFragment_;
import com.lorlador.zbk.android.model.ChannelTimer;
import com.lorlador.zbk.android.model.EventProductVO;
import com.lorlador.zbk.android.model.EventVO;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.utils.PriceUtils;
import com.lorlador.zbk.android.utils.Utils;
import com.lorlador.zbk.android.view.channel.ChannelDetailViewHeader;
import com.lorlador.zbk.android.view.channel.ChannelDetailViewHeader_;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class ChannelDetailFragment extends BriefListFragment<EventProductVO> {

    /**
     * Intent extra key for the event id read in initViews; a missing extra yields event id 0.
     */
    public static final String EVENT_ID = "EVENT_ID";
    private ChannelDetailViewHeader channelDetailViewHeader;
    private int eventId;
    private EventApi eventApi = new EventApi();
    ProductApi productApi = new ProductApi();
    /**
     * Null until the first loadData gets the event; sharing, the first-load progress display and
     * button state all depend on it.
     */
    private EventVO eventVO;
    /**
     * Product count from the event detail, passed to the header together with eventVO.
     */
    private Integer totalCount = 0;
    /**
     * Each bind of a grid row appends one entry, pairing the row's buy button with its product's
     * stock, owner and the event; walked on every timer tick.
     */
    private ArrayList<ChannelTimer> channelTimers=new ArrayList<>();
    private Timer timer=new Timer();
    /**
     * Guards the single schedule call in loadData.
     */
    private boolean isTimerStart=false;
    /**
     * Runs on the Timer's own thread; initEventTimer is a main-thread method, so the work is
     * posted there rather than done here.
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
        // Read before onRefresh below, which needs it for both API calls.
        eventId = getActivity().getIntent().getIntExtra(EVENT_ID,0);
        getActivity().setTitle(R.string.channel_detail);
        setHasOptionsMenu(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 and any position past the item count take both columns, and items sit
                // at 1 to size. With 5 items, positions 1 to 5 take one column each, while 0 and 6
                // take two.
                if (position > getItems().size() || position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.colorA3));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.space_normal);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        // The header binding this load triggers is posted to the main thread, so it cannot run
        // before initViews returns and the header below is built.
        onRefresh();
        enableLoadMore();
        enableRefresh();
        channelDetailViewHeader = ChannelDetailViewHeader_.build(getContext());
        addHeader(channelDetailViewHeader);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.trade_detail_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sharing needs loaded event data; before the first load completes the tap gets only the
        // default handling.
        if (item.getItemId() == R.id.share && this.eventVO != null) {
            Utils.shareEvent(getActivity(), eventVO);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected int itemViewRes() {
        return R.layout.item_channel_detail_grid;
    }

    /**
     * Stops the one-second ticks; a cancelled Timer cannot be scheduled again.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        timer.purge();
        timer.cancel();
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder sparseArrayViewHolder, EventProductVO eventProductVO, int position) {

        sparseArrayViewHolder.setText(R.id.nameTextView, eventProductVO.name);
        SquareImageView squareImageView = sparseArrayViewHolder.getView(R.id.imageSquareImageView);
        ImageLoader.loadBigCover(eventProductVO.image, squareImageView);
        sparseArrayViewHolder.setText(R.id.priceTextView, String.valueOf(PriceUtils.getPrice(eventProductVO.price)));
        // Stock label: hidden for null or below 1, a singular text for exactly 1, otherwise the
        // count formatted into the text, so 7 gives the plural string with 7.
        if (eventProductVO.storeQty != null&&eventProductVO.storeQty>=1) {
            sparseArrayViewHolder.setVisible(R.id.inventoryTextView,true);
            if(eventProductVO.storeQty != null && eventProductVO.storeQty == 1){
                sparseArrayViewHolder.setText(R.id.inventoryTextView, getResources().getString(R.string.product_store_count_one_channel));
            }else {
                sparseArrayViewHolder.setText(R.id.inventoryTextView, getResources().getString(R.string.product_store_count_channel, eventProductVO.storeQty));
            }
        }else{
            sparseArrayViewHolder.setVisible(R.id.inventoryTextView,false);
        }

        Button button = sparseArrayViewHolder.getView(R.id.buyNowChannelButton);
        // The button state is set now and the entry is recorded so each tick can re-evaluate it.
        ChannelTimer channelTimer=new ChannelTimer(eventProductVO.productId,button,eventProductVO.storeQty,eventProductVO.userId,eventVO);
        initButton(channelTimer);
        channelTimers.add(channelTimer);

        TextView likeCountTextView = sparseArrayViewHolder.getView(R.id.likeCountTextView);
        // A positive favorite count shows as a number; zero or below shows a fixed label instead.
        likeCountTextView.setText(eventProductVO.getFavoritedCount() > 0 ? eventProductVO.getFavoritedCount()+"" : "喜欢");
        sparseArrayViewHolder.listeningClick(R.id.likeCountTextView);
        // Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws with the drawable's own bounds.
        Drawable drawable = getResources().getDrawable(eventProductVO.isLiked() ? R.mipmap.content_a_icon_like_sel : R.mipmap.content_a_icon_like_nor);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        likeCountTextView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void onItemClick(View clickedView, int position) {
       super.onItemClick(clickedView, position);
        EventProductVO eventProductVO = getItem(position);
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, TradeDetailFragment_.class.getName());
        // The product detail screen reads the product id from this extra.
        intent.putExtra("PRODUCT_ID", eventProductVO.productId);
        startActivity(intent);
    }

    @Override
    protected void onItemViewClick(View clickedItemView, int position) {
        super.onItemViewClick(clickedItemView, position);
        if(clickedItemView.getId() == R.id.likeCountTextView){
            // Liking needs a signed-in user; otherwise the login screen opens instead.
            if(userManager.isLogin()) {
                likeClick(getItem(position));
            }else{
                openFragment(LoginFragment_.class);
            }
        }
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadData(true);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadData(false);
    }

    @Background
    void likeClick(EventProductVO eventProductVO){
        showProgress();
        try{
            if(eventProductVO.isLiked()){
                eventProductVO.setFavoritedCount(productApi.productUnfavoritePost(eventProductVO.productId).getFavoritedCount());
            }else{
                eventProductVO.setFavoritedCount(productApi.productFavoritePost(eventProductVO.productId).getFavoritedCount());
            }
            eventProductVO.setLiked(!eventProductVO.isLiked());
            refreshList();
        }catch(ApiException e){
            exceptionHandler.handleApiException(e);
        }finally {
            hideProgress();
        }
    }

    /**
     * Runs off the main thread and reloads the event detail on every call, refresh or load-more,
     * so the header and button times follow the server. A load-more asks for the page after
     * getCurrentPage and a refresh for page 1, with 20 products per page.
     */
    @Background
    void loadData(boolean isMore) {
        try {
            // Progress is shown only while no event data has loaded yet.
            if(eventVO == null) {
                showProgress();
            }
            Event event = eventApi.eventDetailGet(eventId);
            totalCount = event.getProductCount();
            eventVO = new EventVO(event);
            EventProductsGetResponse eventProductsGetResponse = eventApi.eventProductsGet(eventId, isMore ? getCurrentPage() + 1 : 1, 20, null);
            // Posted to the main thread; it binds the header with the eventVO and totalCount just
            // set.
            refreshHeaderAndFooter();
            List<EventProductVO> eventProductVOs = new ArrayList<>();
            if (eventProductsGetResponse != null) {
                List<EventProduct> items = eventProductsGetResponse.getItems();
                if (items.size() > 0) {
                    for (EventProduct eventProduct : items) {
                        eventProductVOs.add(new EventProductVO(eventProduct));
                    }
                }
            }
            // Queued on the main thread before loadDataEnd below, so the item list is updated
            // before the end-of-load handling runs.
            loadProductItems(eventProductVOs, isMore);
            // Whether loading succeeded depends on the server's total being above zero; an empty
            // answer counts as a failed page. newDataSize is the size of this page.
            if (eventProductsGetResponse != null && eventProductsGetResponse.getTotalCount() > 0) {
                loadDataEnd(true, isMore, eventProductsGetResponse.getItems().size());
            } else {
                loadDataEnd(false, isMore, 0);
            }

            // Ticking starts once, after the first load that gets this far, and only while an
            // activity is attached.
            if(!isTimerStart&&getActivity()!=null){
                timer.schedule(timerTask, 0, 1000);
                isTimerStart=true;
            }

        } catch (ApiException e) {
            // A failed call ends the load with zero new items and leaves the existing items as
            // they were.
            loadDataEnd(false,isMore,0);
            exceptionHandler.handleApiException(e);
        }finally {
            hideProgress();
        }
    }

    /**
     * Runs on the main thread, which draws the grid: only a refresh drops the existing items; a
     * load-more appends.
     */
    @UiThread
    void loadProductItems(List<EventProductVO> eventProductVOs, boolean isMore) {
        if (!isMore) {
            getItems().clear();
        }
        getItems().addAll(eventProductVOs);
    }

    @UiThread
    void refreshHeaderAndFooter(){
        // Binds the header with the current event and product count; posted from loadData after
        // both are set.
        channelDetailViewHeader.onBindViewHolder(eventVO,totalCount);
    }

    @UiThread
    void initEventTimer(){
        // Ticks can arrive after the fragment is detached, so the header and buttons are touched
        // only while it is added.
        if(isAdded()&&channelDetailViewHeader!=null) {
            channelDetailViewHeader.initEventTimer();
        }
        if (channelTimers != null && channelTimers.size() > 0 && isAdded()) {
            for (ChannelTimer channelTimer : channelTimers) {
                initButton(channelTimer);
            }
        }
    }

    /**
     * Sets a row's buy button by comparing the time now with the event's start and end, taken from
     * the fragment's eventVO. Each call first disables the button. Only an event under way with
     * stock enables it, and then only for a signed-out user or a signed-in user who does not own
     * the product.
     */
    private void initButton(final ChannelTimer channelTimer) {
        if(channelTimer.eventVO!=null) {
            long timeNow = System.currentTimeMillis();
            long diffStartAt = eventVO.startAt.getTime() - timeNow;
            long diffEndAt = eventVO.endAt.getTime() - timeNow;
            channelTimer.button.setEnabled(false);
            // After the end: the out-of-stock label if quantity is null or 0, else the ended
            // label.
            if (diffEndAt < 0) {
                if (channelTimer.qty == null || channelTimer.qty == 0) {
                    channelTimer.button.setText(getResources().getString(R.string.has_no_qty));
                } else {
                    channelTimer.button.setText(getResources().getString(R.string.ended_button));
                }
            } else if (diffStartAt > 0) {
                // Not started yet: the buy label on a disabled button.
                channelTimer.button.setText(getResources().getString(R.string.buy_now_for_channel));
            } else if (diffEndAt >= 0 && diffStartAt <= 0) {
                // Under way: null or zero stock gives the out-of-stock label.
                if (channelTimer.qty == null || channelTimer.qty == 0) {
                    channelTimer.button.setText(getResources().getString(R.string.has_no_qty));
                } else {
                    if (userManager.isLogin()) {
                        // A signed-in user whose id matches the product's user id sees the buy
                        // label on a disabled button.
                        if (channelTimer.userId != null && userManager.getUser().getUserId().intValue() == channelTimer.userId.intValue()) {
                            channelTimer.button.setText(getResources().getString(R.string.buy_now_for_channel));
                        } else {
                            channelTimer.button.setText(getResources().getString(R.string.buy_now_for_channel));
                            channelTimer.button.setEnabled(true);
                            // Each tick sets a fresh listener, replacing the previous one on the
                            // same button.
                            channelTimer.button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(OrderCreateFragment.PRODUCT_ID, channelTimer.productId);
                                    openFragment(OrderCreateFragment_.class, bundle);
                                }
                            });
                        }
                    } else {
                        // Signed-out users get an enabled button that leads to the login screen
                        // rather than to the order.
                        channelTimer.button.setText(getResources().getString(R.string.buy_now_for_channel));
                        channelTimer.button.setEnabled(true);
                        channelTimer.button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openFragment(LoginFragment_.class);
                            }
                        });
                    }
                }
            }
        }else{
            // A row whose ChannelTimer has no event gets its button hidden.
            channelTimer.button.setVisibility(View.GONE);
        }
    }

    /**
     * Spacing for the two-column grid. Position 0 gets no offset; every other child gets a top gap
     * of space, a full gap on its outer side and half on its inner side. With space 16, position 1
     * gets left 16 and right 8, and position 2 gets left 8 and right 16, so the gap between the
     * two columns totals 16.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) { this.space = space; }

        @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            int halfSpace = space/2;
            if (position > 0) {
                outRect.top = space;
                outRect.left = halfSpace;
                outRect.right = halfSpace;
                if (position % 2 == 0) {
                    outRect.right = space;
                } else {
                    outRect.left = space;
                }
            }

        }
    }

}
