/*
 * Binds Comment objects into a recycler list of comment rows showing avatar, nickname, published
 * time, content and a like count with a selected or unselected likes icon. A row with no comment
 * or no user becomes a placeholder instead. The avatar of a commenter who is explicitly not
 * anonymous opens UserHomeShowListFragment_ through FragmentActivity, passing the user id as
 * USER_ID. Like taps go to the view holder. Because holders are recycled, both branches set the
 * visibility of the avatar and like views explicitly.
 */
package com.lorlador.zbk.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.fragment.circle.UserHomeShowListFragment_;
import com.lorlador.zbk.android.model.Comment;
import com.lorlador.zbk.android.model.CommentsListViewHolder;
import com.lorlador.zbk.android.utils.CheckinUtils;
import com.lorlador.zbk.android.utils.ImageLoader;

import im.years.ultimaterecyclerview.wrapper.ListRecycleViewAdapter;

import java.util.ArrayList;

public class CommentsListAdapter extends ListRecycleViewAdapter<CommentsListViewHolder, Comment> {

    /**
     * Used for resource lookups and to start FragmentActivity from openFragment.
     */
    private Context context;

    public CommentsListAdapter(Context context, ArrayList<Comment> comments, Class<CommentsListViewHolder> viewHolder) {
        super(context, comments, viewHolder);
        this.context = context;
    }

    @Override
    public int itemViewRes() {
        return R.layout.item_show_comments;
    }

    @Override
    protected int itemViewBackground() {
        return R.color.white;
    }

    @Override
    public void onBindViewItemHolder(CommentsListViewHolder commentsListViewHolder, final Comment comment, int position) {
        // Both checks are needed because every field bound below is read through
        // comment.getUser().
        if (comment != null && comment.getUser() != null) {
            commentsListViewHolder.likeTextView.setVisibility(View.VISIBLE);
            commentsListViewHolder.profileCircleImageView.setVisibility(View.VISIBLE);
            commentsListViewHolder.commentListLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorA1));

            ImageLoader.loadSmallAvatar(comment.getUser().avatar, commentsListViewHolder.profileCircleImageView);
            commentsListViewHolder.nickNameTextView.setText(comment.getUser().nickname);
            // A null isAnonymous counts as anonymous. The listener is removed so that a recycled
            // row cannot open the previous commenter's page.
            if (comment.getIsAnonymous() != null && !comment.getIsAnonymous()) {
                commentsListViewHolder.profileCircleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFragment(UserHomeShowListFragment_.class, comment.getUser().id);
                    }
                });
            } else {
                commentsListViewHolder.profileCircleImageView.setOnClickListener(null);
            }
            // Shown through the time object's own toString, with no extra formatting here.
            commentsListViewHolder.lastUpdatedTimeTextView.setText(comment.getPublishedTime().toString());

            if (comment.getIsReplyComment() != null && comment.getIsReplyComment()) {
                // A reply starts with the hint_add_article_reply_comment text filled with the
                // replied-to nickname, coloured colorA5 over its whole length.
                SpannableString spannableReplyText = new SpannableString(context.getResources()
                        .getString(R.string.hint_add_article_reply_comment, comment.getReplyUserNickname()));
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the content appended next from taking the prefix
                // colour.
                spannableReplyText.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.colorA5)),
                        0, spannableReplyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                commentsListViewHolder.commentsContentTextView.setText(spannableReplyText);
                commentsListViewHolder.commentsContentTextView.append(comment.getContent());
            } else {
                commentsListViewHolder.commentsContentTextView.setText(comment.getContent());
            }

            commentsListViewHolder.likeTextView.setOnClickListener(commentsListViewHolder);
            // A positive count is shown as a number, for example 3 becomes "3"; zero or less shows
            // the fixed label 赞.
            commentsListViewHolder.likeTextView.setText(
                    comment.getPraiseCount() > 0 ? ("" + comment.getPraiseCount()) : "赞");

            if (comment.getPraised()) {
                Drawable drawable = commentsListViewHolder.likeTextView
                        .getResources().getDrawable(R.mipmap.content_icon_likes_sel);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                commentsListViewHolder.likeTextView.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = commentsListViewHolder.likeTextView
                        .getResources().getDrawable(R.mipmap.content_icon_likes_nor);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                commentsListViewHolder.likeTextView.setCompoundDrawables(drawable, null, null, null);
            }

            // Runs after the avatar and nickname are filled, passing both views, colorA6 and the
            // user's check-in status to CheckinUtils.
            CheckinUtils.print(
                    commentsListViewHolder.profileCircleImageView,
                    commentsListViewHolder.nickNameTextView, R.color.colorA6,
                    comment.getUser().checkinStatus);
        } else {
            // Placeholder row: avatar and like are hidden, the name shows no_data, time and content
            // are empty, and the row uses colorA3.
            commentsListViewHolder.profileCircleImageView.setVisibility(View.GONE);
            // The profile click listener is left as it was, but the avatar is hidden.
            commentsListViewHolder.commentListLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorA3));
            commentsListViewHolder.likeTextView.setVisibility(View.GONE);
            commentsListViewHolder.nickNameTextView.setText(context.getResources().getString(R.string.no_data));
            commentsListViewHolder.lastUpdatedTimeTextView.setText("");
            commentsListViewHolder.commentsContentTextView.setText("");
        }
    }

    /**
     * FragmentActivity creates the fragment from its class name and passes the extras, including
     * USER_ID, as its arguments.
     */
    protected void openFragment(Class<? extends Fragment> fragmentClass, int userId) {
        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, fragmentClass.getName());
        intent.putExtra("USER_ID", userId);
        context.startActivity(intent);
    }


}
