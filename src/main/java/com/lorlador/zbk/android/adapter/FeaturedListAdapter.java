/*
 * Binds article items into featured-list rows, either filling a row with the author, description,
 * first media with a video badge, a type label chosen from the article type, comment and like
 * counts, or collapsing it into a "no data" placeholder when the item or its user is missing.
 * onBindViewItemHolder rewrites every view it touches on each bind, including clearing click
 * listeners when no id is available. This is so a reused row keeps nothing from an earlier item.
 * Its listeners go through openFragment, which starts FragmentActivity with the fragment class
 * name and arguments as extras. The constructor's Context supplies resources, the UserManager_
 * login check and activity starts.
 */
package com.lorlador.zbk.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.circle.UserHomeShowListFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.ArticleShowDetailFragment_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.model.ArticleItem;
import com.lorlador.zbk.android.model.FeaturedListViewHolder;
import com.lorlador.zbk.android.model.MediaVo;
import com.lorlador.zbk.android.utils.CheckinUtils;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.utils.StringFormat;

import im.years.ultimaterecyclerview.wrapper.ListRecycleViewAdapter;

import java.util.ArrayList;

public class FeaturedListAdapter extends ListRecycleViewAdapter<FeaturedListViewHolder, ArticleItem> {

    /**
     * Kept from the constructor; bind uses it for resources and the login state, and openFragment
     * uses it to start FragmentActivity.
     */
    private Context context;

    public FeaturedListAdapter(Context context, ArrayList<ArticleItem> arrayList, Class<FeaturedListViewHolder> holderClass) {
        super(context, arrayList, holderClass);
        this.context = context;
    }

    @Override
    public int itemViewRes() {
        // Row layout for this list; besides the holder's fields it must contain a view with id
        // videoFlagImageView, which bind looks up directly.
        return R.layout.item_featured_list;
    }

    @Override
    protected int itemViewBackground() {
        return R.color.white;
    }

    @Override
    public void onBindViewItemHolder(FeaturedListViewHolder holder, final ArticleItem articleItem, int position) {

        // Missing item or user turns the row into a placeholder: content views hidden, background
        // colorA3, nickname made non-clickable and set to the no_data string.
        if(null == articleItem || null == articleItem.getUser()) {

            holder.profileCircleImageView.setVisibility(View.GONE);
            holder.itemShowStatusRelativeLayout.setVisibility(View.GONE);
            holder.featuredDescriptionTextView.setVisibility(View.GONE);
            holder.featuredImageView.setVisibility(View.GONE);
            holder.featuredTypeTextView.setVisibility(View.GONE);
            holder.soldImageView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.featuredItemLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorA3));
            holder.nickNameTextView.setClickable(false);
            holder.nickNameTextView.setText(context.getResources().getString(R.string.no_data));
        } else {

            // Restores what the placeholder branch changed. The title is hidden here and no later
            // step in this method makes it visible, so titles never appear in this list.
            holder.nickNameTextView.setClickable(true);
            holder.featuredItemLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorA1));
            holder.profileCircleImageView.setVisibility(View.VISIBLE);
            holder.itemShowStatusRelativeLayout.setVisibility(View.VISIBLE);
            holder.featuredDescriptionTextView.setVisibility(View.VISIBLE);
            holder.featuredImageView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.featuredTypeTextView.setVisibility(View.VISIBLE);
            holder.featuredTitleTextView.setVisibility(View.GONE);

            if(articleItem.getUser() != null) {

                ImageLoader.loadSmallAvatar(articleItem.getUser().avatar, holder.profileCircleImageView);
                holder.nickNameTextView.setText(articleItem.getUser().nickname);

                // Listeners are attached only for a positive user id. An id of null or 0 removes
                // any listener left from an earlier bind, so tapping a reused row cannot open
                // another user's page.
                if(articleItem.getUser().id != null && articleItem.getUser().id > 0) {

                    // Avatar and nickname both open the author's home list with the id under
                    // USER_ID.
                    holder.profileCircleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            bundle.putInt("USER_ID", articleItem.getUser().id);
                            openFragment(UserHomeShowListFragment_.class, bundle);
                        }
                    });

                    holder.nickNameTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            bundle.putInt("USER_ID", articleItem.getUser().id);
                            openFragment(UserHomeShowListFragment_.class, bundle);
                        }
                    });
                } else {

                    holder.profileCircleImageView.setOnClickListener(null);
                    holder.nickNameTextView.setOnClickListener(null);
                }

            }

            // Description is collapsed when null or empty; otherwise it is capped at four lines,
            // ending in an ellipsis, with space_normal of extra line spacing.
            if(!StringUtil.isEmpty(articleItem.getShortDescription())) {

                holder.featuredDescriptionTextView.setVisibility(View.VISIBLE);
                holder.featuredDescriptionTextView.setText(articleItem.getShortDescription());
                holder.featuredDescriptionTextView.setLineSpacing(context.getResources().getDimension(R.dimen.space_normal), 1.0f);
                holder.featuredDescriptionTextView.setMaxLines(4);
                holder.featuredDescriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
            } else {

                holder.featuredDescriptionTextView.setVisibility(View.GONE);
            }

            // Only the first media is shown. Its video flag decides the badge, and both branches
            // set the badge so a reused row never keeps the previous item's badge.
            if(articleItem.mediaCount() > 0) {

                MediaVo mediaVo = articleItem.getMedias().get(0);

                if(mediaVo.isVideo()) {

                    holder.itemView.findViewById(R.id.videoFlagImageView).setVisibility(View.VISIBLE);
                } else {

                    holder.itemView.findViewById(R.id.videoFlagImageView).setVisibility(View.GONE);
                }

                ImageLoader.loadImage(mediaVo.squarePath(), holder.featuredImageView);
                holder.featuredImageView.setVisibility(View.VISIBLE);
            } else {

                // Without media both the badge and the image are collapsed rather than left
                // showing stale content.
                holder.itemView.findViewById(R.id.videoFlagImageView).setVisibility(View.GONE);
                holder.featuredImageView.setVisibility(View.GONE);
            }

            // A comment count of at least 1 is shown as the number; null or 0 shows the comment
            // string.
            if(articleItem.getCommentsCount() != null && articleItem.getCommentsCount() > 0) {

                holder.commentsTextView.setText(articleItem.getCommentsCount().toString());
            } else {

                holder.commentsTextView.setText(R.string.comment);
            }

            if(articleItem.getArticleId() > 0) {

                // Login is read when tapped. A logged-in user opens the detail with ARTICLE_ID and
                // IS_ADD_COMMENT true, anyone else opens login with no arguments. Articles with id
                // 0 or less get their listener removed.
                holder.commentsTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(UserManager_.getInstance_(context).isLogin()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("ARTICLE_ID", articleItem.getArticleId());
                            bundle.putBoolean("IS_ADD_COMMENT", true);
                            openFragment(ArticleShowDetailFragment_.class, bundle);
                        } else {

                            openFragment(LoginFragment_.class, null);
                        }
                    }
                });
            } else {

                holder.commentsTextView.setOnClickListener(null);
            }

            holder.featuredTypeTextView.setVisibility(View.VISIBLE);

            // The literal is the receiver of equals, so a null type falls through to the last
            // branch. There the label is empty and the title, trade, price and sold views are
            // hidden.
            if("customer".equals(articleItem.getType())) {

                holder.featuredTypeTextView.setText(R.string.buyerShow);
                holder.relationTradeTextView.setVisibility(View.GONE);
                holder.priceTextView.setVisibility(View.GONE);
                holder.soldImageView.setVisibility(View.GONE);
            } else if("seller".equals(articleItem.getType())) {

                holder.featuredTypeTextView.setText(R.string.sellerShow);
                // Example: qty 2 hides the sold badge, qty 0 shows it.
                if(articleItem.getProductQty() != null && articleItem.getProductQty() > 0) {

                    holder.soldImageView.setVisibility(View.GONE);
                } else {

                    holder.soldImageView.setVisibility(View.VISIBLE);
                }

                holder.relationTradeTextView.setVisibility(View.GONE);
                if(articleItem.getProductPrice() != null && articleItem.getProductPrice() > 0) {

                    holder.priceTextView.setVisibility(View.VISIBLE);
                    holder.priceTextView.setText(StringFormat.price(articleItem.getProductPrice()));
                } else {

                    holder.priceTextView.setVisibility(View.GONE);
                }
            } else if("experience".equals(articleItem.getType())) {

                holder.featuredTypeTextView.setText(R.string.experience);
                holder.relationTradeTextView.setVisibility(View.GONE);
                holder.priceTextView.setVisibility(View.GONE);
                holder.soldImageView.setVisibility(View.GONE);
            } else {

                holder.featuredTypeTextView.setText("");
                holder.featuredTitleTextView.setVisibility(View.GONE);
                holder.relationTradeTextView.setVisibility(View.GONE);
                holder.priceTextView.setVisibility(View.GONE);
                holder.soldImageView.setVisibility(View.GONE);
            }

            // The unselected icon is used unless the collectors count is above 0, a user is logged
            // in and getIsCollected() is true. For example, a count of 5 with a logged-out user
            // shows "5" with the unselected icon.
            Drawable drawable =  context.getResources().getDrawable(R.mipmap.content_icon_like_nor);
            if(articleItem.getCollectorsCount() != null && articleItem.getCollectorsCount() > 0) {

                if(UserManager_.getInstance_(context).isLogin() && articleItem.getIsCollected() != null && articleItem.getIsCollected()) {

                    drawable =  context.getResources().getDrawable(R.mipmap.content_icon_like_sel);
                }

                holder.collectTextView.setText(articleItem.getCollectorsCount().toString());
            } else {

                holder.collectTextView.setText(R.string.like);
            }

            // setCompoundDrawables uses the drawable's current bounds, so they are set to its
            // minimum size first or the icon would not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.collectTextView.setCompoundDrawables(drawable, null, null, null);
            // Like taps go to the holder, which is itself the OnClickListener; the like action is
            // not defined in this adapter.
            holder.collectTextView.setOnClickListener(holder);

            // Hands the avatar and nickname views, colorA6 and the author's checkinStatus to
            // CheckinUtils; the user is non-null here because the first branch handled null.
            CheckinUtils.print(holder.profileCircleImageView, holder.nickNameTextView, R.color.colorA6, articleItem.getUser().checkinStatus);
        }
    }

    // Opens the given fragment hosted in a FragmentActivity
    protected void openFragment(Class<? extends Fragment> fragmentClass, Bundle bundle) {

        // The target fragment is named by class in FRAGMENT_CLASS_NAME, not passed as an instance.
        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, fragmentClass.getName());

        // Null means no arguments; otherwise all bundle entries are merged into the intent extras
        // next to the class name.
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
    }
}
