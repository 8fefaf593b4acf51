/*
 * Shows the user's reminders as a paged list with pull-to-refresh and load-more. Each request
 * sends a page number and a lastRemindId cursor taken from the previous response; refresh resets
 * that cursor and asks for page 1. The fetch runs in the background, and the items are handed to
 * loadRemindItems on the main thread. Rows show the acting user, the time, the article image, and
 * either the comment text or a like icon, depending on the reminder type. Taps open the article
 * detail, or the user's home for avatar and nickname taps, each in a new FragmentActivity.
 */
package com.lorlador.zbk.android.fragment.me.notification;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.UserRemindList;
import com.lorlador.zbk.android.client.model.UserRemindsGetResponse;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.fragment.circle.UserHomeShowListFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.ArticleShowDetailFragment_;
import com.lorlador.zbk.android.helper.RemindCountHandler;
import com.lorlador.zbk.android.utils.CheckinUtils;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.utils.StringFormat;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class NotificationListFragment extends BriefListFragment<UserRemindList> {

    @Bean
    protected RemindCountHandler remindCountHandler;
    UserApi userApi = new UserApi();
    /**
     * Null on the first load and after a refresh, then set from each response and sent with the
     * next request.
     */
    private Integer lastRemindId = null;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("提 醒");
        enableRefresh();
        enableLoadMore();
        // The first load uses more = false, so it requests page 1 and replaces any items.
        loadData(false);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // The cursor is cleared so the refreshed first page is requested without one.
        lastRemindId = null;
        loadData(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadData(true);
    }

    @Background
    void loadData(boolean more) {
        try {
            // Load-more asks for the page after the current one and a refresh asks for page 1, 20
            // per page. The cursor from the last response goes with either request.
            UserRemindsGetResponse response = userApi.userRemindsGet(more ? getCurrentPage() + 1 : 1, 20, this.lastRemindId);
            this.lastRemindId = response.getLastRemindId();
            // Listed reminders count as read, so the reminder count is refreshed after every page.
            remindCountHandler.refreshCount();
            loadRemindItems(response.getItems(), more);

            // This page's item count is reported to loadDataEnd; a failed request reports 0.
            loadDataEnd(true, more, response.getItems().size());
        } catch (ApiException e) {
            loadDataEnd(false, more, 0);
            exceptionHandler.handleApiException(e);
        }
    }

    /**
     * Runs on the main thread, which draws the list: a refresh clears it, then the page is
     * appended.
     */
    @UiThread
    void loadRemindItems(List<UserRemindList> reminds, boolean more) {
        if (!more) {
            getItems().clear();
        }
        getItems().addAll(reminds);
    }

    @Override
    protected int itemViewRes() {
        return R.layout.item_notification_list;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder holder, UserRemindList item, int position) {
        ImageView avatarImageView = holder.getView(R.id.avatarImageView);
        ImageLoader.loadSmallAvatar(item.getUser().getAvatar(), avatarImageView);
        holder.setText(R.id.nickNameTextView, item.getUser().getNickname());
        holder.listeningClick(R.id.avatarImageView);
        holder.listeningClick(R.id.nickNameTextView);
        holder.setText(R.id.createdTimeTextView, StringFormat.timeAgo(item.getCreated()));

        ImageLoader.loadSmallCover(item.getArticleImage(), holder.getView(R.id.headerImageView));

        TextView descTextView = holder.getView(R.id.descTextView);
        // Text and icon are reset first because rows are recycled. A reminder type other than the
        // three handled cases is left with an empty description.
        descTextView.setText("");
        descTextView.setCompoundDrawables(null, null, null, null);
        switch (item.getRemindType()) {
            case COMMENT:
            case REPLY:
                descTextView.setText(item.getComment());
                break;
            case FAVORITE:

                // The icon's bounds are set from its minimum size, because setCompoundDrawables
                // draws a drawable only within the bounds it already has.
                final Drawable likeIcon = getResources().getDrawable(R.mipmap.content_icon_like_sel);
                likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
                descTextView.setCompoundDrawables(likeIcon, null, null, null);

                break;
        }
        CheckinUtils.print(avatarImageView, holder.getView(R.id.nickNameTextView), 0, item.getUser().getCheckinStatus());
    }

    @Override
    protected void onItemClick(View clickedView, int position) {
        super.onItemClick(clickedView, position);
        // The detail screen is hosted by FragmentActivity, which is given the fragment's class
        // name and the article id as extras.
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, ArticleShowDetailFragment_.class.getName());
        intent.putExtra("ARTICLE_ID", getItems().get(position).getArticleId());
        startActivity(intent);
    }

    @Override
    protected void onItemViewClick(View clickedItemView, int position) {
        super.onItemViewClick(clickedItemView, position);
        // Other child views of the row are ignored here.
        if (clickedItemView.getId() == R.id.avatarImageView || clickedItemView.getId() == R.id.nickNameTextView) {
            Intent intent = new Intent(getActivity(), FragmentActivity.class);
            intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, UserHomeShowListFragment_.class.getName());
            intent.putExtra("USER_ID", getItems().get(position).getUser().getUserId());
            startActivity(intent);
        }
    }
}
