/*
 * Holds references to the widgets of one show-list row: author avatar, nickname and update time,
 * article title, content and image grid, counts, price, type and status markers, and a delete
 * action. The constructor calls ButterKnife.bind with the row view, and the matching $$ViewBinder
 * fills every annotated field. The fields are public, so adapter code sets text and visibility on
 * them directly. Construction fails if the row layout lacks any bound id.
 */
package com.lorlador.zbk.android.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.widget.MGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import im.years.ultimaterecyclerview.wrapper.RecyclerViewHolder;

public class ShowListViewHolder extends RecyclerViewHolder {
    @Bind(R.id.profileCircleImageView)
    public CircleImageView profileCircleImageView;

    @Bind(R.id.nickNameTextView)
    public TextView nickNameTextView;

    @Bind(R.id.lastUpdatedTimeTextView)
    public TextView lastUpdatedTimeTextView;

    @Bind(R.id.articleTitleTextView)
    public TextView articleTitleTextView;

    @Bind(R.id.articleContentTextView)
    public TextView articleContentTextView;

    /**
     * The images are shown in the project's MGridView, so the layout view with this id must be of
     * that type.
     */
    @Bind(R.id.articleImagesMGridView)
    public MGridView articleImagesMGridView;

    @Bind(R.id.collectTextView)
    public TextView collectTextView;

    @Bind(R.id.commentsTextView)
    public TextView commentsTextView;

    @Bind(R.id.relationTradeTextView)
    public TextView relationTradeTextView;

    @Bind(R.id.priceTextView)
    public TextView priceTextView;

    @Bind(R.id.articleTypeTextView)
    public TextView articleTypeTextView;

    @Bind(R.id.itemShowStatusRelativeLayout)
    public RelativeLayout itemShowStatusRelativeLayout;

    /**
     * Typed as a plain View, so any view type carrying this id will do.
     */
    @Bind(R.id.lineView)
    public View lineView;

    @Bind(R.id.soldImageView)
    public ImageView soldImageView;

    @Bind(R.id.itemShowLinearLayout)
    public LinearLayout itemShowLinearLayout;
    @Bind(R.id.deleteTextView)
    public TextView deleteTextView;

    /**
     * ButterKnife.bind runs after super, so every field is null until the constructor finishes.
     */
    public ShowListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
