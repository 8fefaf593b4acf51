/*
 * Holds references to the widgets of one list row: profile picture, nickname, a featured title,
 * image and description, collect and comment counts, price and sold markers. Its constructor
 * passes the row view to ButterKnife.bind, which runs the matching $$ViewBinder and fills every
 * @Bind field. The fields are public, so list adapter code reads and writes the widgets directly.
 * Each annotated id must exist in the row layout, or construction fails.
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

import de.hdodenhof.circleimageview.CircleImageView;

import im.years.ultimaterecyclerview.wrapper.RecyclerViewHolder;

public class SearchArticleListViewHolder extends RecyclerViewHolder {

    @Bind(R.id.profileCircleImageView)
    public CircleImageView profileCircleImageView;

    @Bind(R.id.nickNameTextView)
    public TextView nickNameTextView;

    @Bind(R.id.profileItemRelativeLayout)
    public RelativeLayout profileItemRelativeLayout;

    @Bind(R.id.featuredItemLinearLayout)
    public LinearLayout featuredItemLinearLayout;

    @Bind(R.id.featuredTypeTextView)
    public TextView featuredTypeTextView;

    @Bind(R.id.featuredImageView)
    public ImageView featuredImageView;

    @Bind(R.id.featuredDescriptionTextView)
    public TextView featuredDescriptionTextView;

    @Bind(R.id.collectTextView)
    public TextView collectTextView;

    @Bind(R.id.commentsTextView)
    public TextView commentsTextView;

    @Bind(R.id.relationTradeTextView)
    public TextView relationTradeTextView;

    @Bind(R.id.priceTextView)
    public TextView priceTextView;

    @Bind(R.id.itemShowStatusRelativeLayout)
    public RelativeLayout itemShowStatusRelativeLayout;

    @Bind(R.id.soldImageView)
    public ImageView soldImageView;

    @Bind(R.id.featuredTitleTextView)
    public TextView featuredTitleTextView;

    /**
     * This field is typed as a plain View rather than a widget subclass, so any view type with
     * this id can fill it.
     */
    @Bind(R.id.lineView)
    public View lineView;




    /**
     * super is called before ButterKnife.bind, and the fields stay null until bind returns. A
     * holder created for a layout that lacks any of these ids fails here rather than later.
     */
    public SearchArticleListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


}
