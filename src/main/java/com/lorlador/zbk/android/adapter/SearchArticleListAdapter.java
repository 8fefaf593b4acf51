/*
 * Binds each ArticleItem of a search result list into a SearchArticleListViewHolder built from
 * item_featured_list on a white background. onBindViewItemHolder fills in the author, short
 * description, first image, comment and like counters and a type label. For seller posts it also
 * fills in the price and the sold marker, and it applies check-in styling last. Because holders
 * are recycled, each branch sets or clears the views and listeners it touches, so a row does not
 * keep state from the item it showed before. Taps on the author or the comment counter go through
 * openFragment, which starts FragmentActivity with the chosen fragment and its arguments.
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
import com.lorlador.zbk.android.model.SearchArticleListViewHolder;
import com.lorlador.zbk.android.utils.CheckinUtils;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.utils.StringFormat;

import im.years.ultimaterecyclerview.wrapper.ListRecycleViewAdapter;

import java.util.ArrayList;

public class SearchArticleListAdapter extends ListRecycleViewAdapter<SearchArticleListViewHolder, ArticleItem> {

    /**
     * Kept for resource lookups, the UserManager_ login checks and starting activities from the
     * click handlers.
     */
    private Context context;

    public SearchArticleListAdapter(Context context, ArrayList<ArticleItem> list, Class<SearchArticleListViewHolder> holderClass) {
        super(context, list, holderClass);
        this.context = context;
    }

    @Override
    public int itemViewRes() {
        return R.layout.item_featured_list;
    }

    @Override
    protected int itemViewBackground() {
        return R.color.white;
    }

    /**
     * Each click handler created here captures this articleItem and reads its user id or article
     * id only when tapped. A rebind replaces or clears the handler, so a tap acts on the item the
     * row shows now.
     */
    @Override
    public void onBindViewItemHolder(SearchArticleListViewHolder searchArticleListViewHolder, final ArticleItem articleItem, int position) {
        // With no user, the row shows the default avatar, no nickname, no profile links and no
        // check-in styling.
        if (articleItem.getUser() != null) {
            ImageLoader.loadSmallAvatar(articleItem.getUser().avatar,
                    searchArticleListViewHolder.profileCircleImageView);
            searchArticleListViewHolder.nickNameTextView
                    .setText(articleItem.getUser().nickname);
            // A null or non-positive user id gets no profile link, and the else branch clears both
            // listeners so a recycled row does not keep a link to an earlier author.
            if (articleItem.getUser().id != null
                    && articleItem.getUser().id > 0) {
                searchArticleListViewHolder.profileCircleImageView
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Avatar and nickname lead to the same place:
                                // UserHomeShowListFragment_ with the author id under USER_ID.
                                Bundle bundle = new Bundle();
                                bundle.putInt("USER_ID",
                                        articleItem.getUser().id);
                                openFragment(UserHomeShowListFragment_.class,
                                        bundle);
                            }
                        });
                searchArticleListViewHolder.nickNameTextView
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("USER_ID",
                                        articleItem.getUser().id);
                                openFragment(UserHomeShowListFragment_.class,
                                        bundle);
                            }
                        });
            } else {
                searchArticleListViewHolder.profileCircleImageView.setOnClickListener(null);
                searchArticleListViewHolder.nickNameTextView.setOnClickListener(null);
            }
        } else {
            ImageLoader.loadSmallAvatar(null, searchArticleListViewHolder.profileCircleImageView);
            searchArticleListViewHolder.nickNameTextView.setText("");
            searchArticleListViewHolder.profileCircleImageView.setOnClickListener(null);
            searchArticleListViewHolder.nickNameTextView.setOnClickListener(null);
            // Here check-in styling gets a null status. For rows with a user it is applied at the
            // very end of the bind instead.
            CheckinUtils.print(searchArticleListViewHolder.profileCircleImageView,
                    searchArticleListViewHolder.nickNameTextView, R.color.colorA6, null);
        }

        // A non-empty description gets extra line spacing from space_normal (multiplier 1) and is
        // cut to four lines ending in an ellipsis. An empty or missing one hides the view entirely
        // so it takes no space.
        if (!StringUtil.isEmpty(articleItem.getShortDescription())) {
            searchArticleListViewHolder.featuredDescriptionTextView
                    .setVisibility(View.VISIBLE);
            searchArticleListViewHolder.featuredDescriptionTextView
                    .setText(articleItem.getShortDescription());
            searchArticleListViewHolder.featuredDescriptionTextView
                    .setLineSpacing(context.getResources().getDimension(R.dimen.space_normal), 1);
            searchArticleListViewHolder.featuredDescriptionTextView
                    .setMaxLines(4);
            searchArticleListViewHolder.featuredDescriptionTextView
                    .setEllipsize(TextUtils.TruncateAt.END);
        } else {
            searchArticleListViewHolder.featuredDescriptionTextView
                    .setVisibility(View.GONE);
        }


        // Only the first media entry is shown, using its square path; an item with no media hides
        // the image view.
        if (articleItem.mediaCount() > 0) {
            ImageLoader.loadImage(articleItem.getMedias().get(0)
                    .squarePath(), searchArticleListViewHolder.featuredImageView);
            searchArticleListViewHolder.featuredImageView.setVisibility(View.VISIBLE);
        } else {
            searchArticleListViewHolder.featuredImageView.setVisibility(View.GONE);
        }

        // A null or zero count shows the comment label instead of a number: 12 comments shows
        // "12", while 0 or null shows the label.
        if (articleItem.getCommentsCount() != null && articleItem.getCommentsCount() > 0) {
            searchArticleListViewHolder.commentsTextView.setText(articleItem.getCommentsCount().toString());
        } else {
            searchArticleListViewHolder.commentsTextView.setText(R.string.comment);
        }
        // Commenting needs a positive article id. On tap, login is checked at that moment rather
        // than at bind time. A logged-in user goes to ArticleShowDetailFragment_ with ARTICLE_ID
        // and IS_ADD_COMMENT set to true. Anyone else goes to LoginFragment_ with no arguments.
        if (articleItem.getArticleId() > 0) {
            searchArticleListViewHolder.commentsTextView
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserManager_.getInstance_(context).isLogin()) {
                                Bundle bundle = new Bundle();
                                bundle.putInt(
                                        "ARTICLE_ID",
                                        articleItem.getArticleId());
                                bundle.putBoolean(
                                        "IS_ADD_COMMENT",
                                        true);
                                openFragment(ArticleShowDetailFragment_.class,
                                        bundle);
                            } else {
                                openFragment(LoginFragment_.class, null);
                            }
                        }
                    });
        } else {
            searchArticleListViewHolder.commentsTextView.setOnClickListener(null);
        }

        // The type label is made visible for every item. Its text names the three known types and
        // is empty for any other.
        searchArticleListViewHolder.featuredTypeTextView.setVisibility(View.VISIBLE);
        // Types are matched with the constant on the left, so a null type reaches the last branch
        // without throwing. The title view and the related-trade view are hidden in every branch.
        // Only seller posts can show a price or the sold marker.
        if ("customer".equals(articleItem.getType())) {
            searchArticleListViewHolder.featuredTypeTextView.setText(R.string.buyerShow);
            searchArticleListViewHolder.featuredTitleTextView.setVisibility(View.GONE);
            searchArticleListViewHolder.priceTextView.setVisibility(View.GONE);
            searchArticleListViewHolder.relationTradeTextView.setVisibility(View.GONE);
            searchArticleListViewHolder.soldImageView.setVisibility(View.GONE);
        } else if ("seller".equals(articleItem.getType())) {

            searchArticleListViewHolder.featuredTypeTextView.setText(R.string.sellerShow);
            searchArticleListViewHolder.featuredTitleTextView.setVisibility(View.GONE);

            // The sold marker shows when stock is missing or not positive: a quantity of 3 hides
            // it, while 0 or null shows it.
            if (articleItem.getProductQty() != null && articleItem.getProductQty() > 0) {
                searchArticleListViewHolder.soldImageView.setVisibility(View.GONE);
            } else {
                searchArticleListViewHolder.soldImageView.setVisibility(View.VISIBLE);
            }

            searchArticleListViewHolder.relationTradeTextView.setVisibility(View.GONE);
            // The price appears only when above zero, formatted by StringFormat.price; otherwise
            // the view is hidden.
            if (articleItem.getProductPrice() != null
                    && articleItem.getProductPrice() > 0) {
                searchArticleListViewHolder.priceTextView.setVisibility(View.VISIBLE);
                searchArticleListViewHolder.priceTextView.setText(StringFormat.price(articleItem.getProductPrice()));
            } else {
                searchArticleListViewHolder.priceTextView.setVisibility(View.GONE);
            }

        } else if ("experience".equals(articleItem.getType())) {
            searchArticleListViewHolder.featuredTypeTextView.setText(R.string.experience);
            searchArticleListViewHolder.featuredTitleTextView.setVisibility(View.GONE);
            searchArticleListViewHolder.relationTradeTextView.setVisibility(View.GONE);
            searchArticleListViewHolder.priceTextView.setVisibility(View.GONE);
            searchArticleListViewHolder.soldImageView.setVisibility(View.GONE);
        } else {
            searchArticleListViewHolder.featuredTypeTextView.setText("");
            searchArticleListViewHolder.featuredTitleTextView.setVisibility(View.GONE);
            searchArticleListViewHolder.relationTradeTextView.setVisibility(View.GONE);
            searchArticleListViewHolder.priceTextView.setVisibility(View.GONE);
            searchArticleListViewHolder.soldImageView.setVisibility(View.GONE);
        }

        // The icon starts as the unselected like icon. It switches to the selected one only when
        // the count is positive, the user is logged in and isCollected is true. With zero
        // collectors the text reads as the like label and the icon stays unselected, even if
        // isCollected is true.
        Drawable drawable = context.getResources().getDrawable(R.mipmap.content_icon_like_nor);
        if (articleItem.getCollectorsCount() != null
                && articleItem.getCollectorsCount() > 0) {

            if (UserManager_.getInstance_(context).isLogin()
                    && articleItem.getIsCollected() != null
                    && articleItem.getIsCollected()) {
                drawable = context.getResources().getDrawable(R.mipmap.content_icon_like_sel);
            }

            searchArticleListViewHolder.collectTextView.setText(articleItem.getCollectorsCount().toString());
        } else {
            searchArticleListViewHolder.collectTextView.setText(R.string.like);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first. Without bounds the icon would have no size and would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        searchArticleListViewHolder.collectTextView.setCompoundDrawables(drawable, null, null, null);
        // The view holder itself is the click listener for the like counter.
        searchArticleListViewHolder.collectTextView.setOnClickListener(searchArticleListViewHolder);

        // For a known author, check-in styling runs after the avatar and nickname were set above.
        // It passes colorA6 and the author's checkinStatus.
        if (articleItem.getUser() != null) {
            CheckinUtils.print(searchArticleListViewHolder.profileCircleImageView,
                    searchArticleListViewHolder.nickNameTextView, R.color.colorA6,
                    articleItem.getUser().checkinStatus);
        }
    }

    /**
     * Starts FragmentActivity with the fragment class name under
     * FragmentActivity.FRAGMENT_CLASS_NAME. Params are merged into the same extras, so their
     * keys must not reuse that name. A null params adds nothing.
     */
    protected void openFragment(Class<? extends Fragment> fragment,
                                Bundle params) {
        Intent intent = new Intent(context, FragmentActivity.class);

        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME,
                fragment.getName());

        if (params != null) {
            intent.putExtras(params);
        }
        context.startActivity(intent);
    }
}
