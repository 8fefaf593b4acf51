/*
 * Recycler row holder for a comment, exposing the avatar, nickname, time, content, like text and a
 * LinearLayout as public fields.
 */
package com.lorlador.zbk.android.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlador.zbk.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

import im.years.ultimaterecyclerview.wrapper.RecyclerViewHolder;

public class CommentsListViewHolder extends RecyclerViewHolder {

    @Bind(R.id.profileCircleImageView)
    public CircleImageView profileCircleImageView;

    @Bind(R.id.nickNameTextView)
    public TextView nickNameTextView;

    @Bind(R.id.lastUpdatedTimeTextView)
    public TextView lastUpdatedTimeTextView;

    @Bind(R.id.commentsContentTextView)
    public TextView commentsContentTextView;

    @Bind(R.id.commentListLinearLayout)
    public LinearLayout commentListLinearLayout;

    @Bind(R.id.likeTextView)
    public TextView likeTextView;

    public CommentsListViewHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind fills the @Bind fields from itemView. They are null until it returns,
        // and a missing id makes construction fail.
        ButterKnife.bind(this, itemView);
    }
}
