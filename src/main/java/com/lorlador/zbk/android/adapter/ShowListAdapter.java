/*
 * Binds ArticleItem rows into ShowListViewHolder in one of two modes fixed in the constructor.
 * Home-page rows show a type label instead of the publish time. Other rows show the time, a delete
 * control for the logged-in author's own posts, and profile links. Images go into a grid sized by
 * GridViewUtils from the screen width minus padding, three columns and a pixel spacing. An item
 * that is null or has no user is drawn as a "no data" placeholder row. Author and comment taps
 * open fragments through openFragment, while like and delete taps go to the view holder.
 */
package com.lorlador.zbk.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.fleetlabs.library.utils.StringUtil;
import com.fleetlabs.library.utils.ViewUtils;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.circle.UserHomeShowListFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.ArticleShowDetailFragment_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.model.ArticleItem;
import com.lorlador.zbk.android.model.MediaVo;
import com.lorlador.zbk.android.model.ShowListViewHolder;
import com.lorlador.zbk.android.utils.CheckinUtils;
import com.lorlador.zbk.android.utils.GridViewUtils;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.utils.StringFormat;
import com.lorlador.zbk.android.utils.Utils;

import im.years.ultimaterecyclerview.wrapper.ListRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShowListAdapter extends
        ListRecycleViewAdapter<ShowListViewHolder, ArticleItem> {

    /**
     * Used for resources, login checks through UserManager_ and starting activities from click
     * handlers.
     */
    private Context context;
    /**
     * Column count handed to GridViewUtils when sizing the image grid.
     */
    private int maxColumn = 3;
    /**
     * Given in dp and converted to pixels in the constructor; for example 5 dp at a density of 3
     * becomes about 15 px.
     */
    private int itemSpacing = 5;
    /**
     * Overwritten in the constructor with the screen width minus padding_show_images_group on both
     * sides: a 1080 px screen with 24 px padding gives 1032 px.
     */
    private int mGridViewWidth = 260;
    /**
     * True selects home-page mode; UserHomeShowListAdapter passes true and SellerShowListAdapter
     * passes false.
     */
    private boolean isInHomePage;

    public ShowListAdapter(Context context, ArrayList<ArticleItem> list, Class<ShowListViewHolder> holderClass, boolean isInHomePage) {
        super(context, list, holderClass);
        this.context = context;
        // Width and spacing are computed once here and reused for every bound row.
        int screenWidth = ViewUtils.getScreenWidthInt(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_show_images_group);
        mGridViewWidth = screenWidth - padding * 2;
        itemSpacing = ViewUtils.convertDpToPixelInt(context, itemSpacing);
        this.isInHomePage = isInHomePage;
    }

    @Override
    public int itemViewRes() {
        return R.layout.item_show_list;
    }

    @Override
    protected int itemViewBackground() {
        return R.color.white;
    }

    /**
     * Reads the item afresh on each bind. Click handlers capture this articleItem and read its ids
     * only when tapped.
     */
    @Override
    public void onBindViewItemHolder(ShowListViewHolder showListViewHolder, final ArticleItem articleItem, int position) {
        // Without an item or its user there is no author to show, so the else branch draws the
        // placeholder row.
        if (articleItem != null && articleItem.getUser() != null) {
            // Every view that the placeholder branch hides or disables is shown and enabled again
            // here, because a recycled holder may last have shown a placeholder.
            showListViewHolder.nickNameTextView.setClickable(true);
            showListViewHolder.itemShowLinearLayout
                    .setBackgroundColor(context.getResources().getColor(
                            R.color.colorA1));
            showListViewHolder.lastUpdatedTimeTextView.setVisibility(View.VISIBLE);
            showListViewHolder.profileCircleImageView.setVisibility(View.VISIBLE);
            showListViewHolder.itemShowStatusRelativeLayout.setVisibility(View.VISIBLE);
            showListViewHolder.articleContentTextView.setVisibility(View.VISIBLE);
            showListViewHolder.articleImagesMGridView.setVisibility(View.VISIBLE);
            showListViewHolder.lineView.setVisibility(View.VISIBLE);

            ImageLoader.loadSmallAvatar(articleItem.getUser().avatar, showListViewHolder.profileCircleImageView);
            showListViewHolder.nickNameTextView.setText(articleItem.getUser().nickname);


            // Only the branch below sets the delete control and the profile links. Home-page mode
            // just hides the time and shows the type label.
            if (isInHomePage) {
                showListViewHolder.lastUpdatedTimeTextView.setVisibility(View.GONE);
                showListViewHolder.articleTypeTextView.setVisibility(View.VISIBLE);
            } else {
                // Ids are compared by value with equals, not as Integer references; a null author id
                // matches no one. Delete is offered only to the logged-in author, and never for
                // "experience" items.
                if (UserManager_.getInstance_(context).isLogin() && UserManager_.getInstance_(context).getUser().getUserId().equals(articleItem.getUser().id)
                        && !"experience".equals(articleItem.getType())) {
                    // Delete taps are handled by the view holder, which is set as the listener.
                    showListViewHolder.deleteTextView
                            .setVisibility(View.VISIBLE);
                    showListViewHolder.deleteTextView
                            .setClickable(true);
                    showListViewHolder.deleteTextView
                            .setOnClickListener(showListViewHolder);
                } else {
                    // Hidden and made unclickable, so a recycled row cannot offer delete on
                    // someone else's post.
                    showListViewHolder.deleteTextView
                            .setVisibility(View.GONE);
                    showListViewHolder.deleteTextView
                            .setClickable(false);
                }

                showListViewHolder.lastUpdatedTimeTextView.setVisibility(View.VISIBLE);
                showListViewHolder.articleTypeTextView.setVisibility(View.GONE);

                // A null or non-positive author id gets no profile link, and the else branch
                // clears both listeners left from an earlier row.
                if (articleItem.getUser().id != null
                        && articleItem.getUser().id > 0) {

                    showListViewHolder.profileCircleImageView
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both avatar and nickname open UserHomeShowListFragment_ with
                                    // the author id under USER_ID.
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(
                                            "USER_ID",
                                            articleItem.getUser().id);
                                    openFragment(
                                            UserHomeShowListFragment_.class,
                                            bundle);
                                }
                            });
                    showListViewHolder.nickNameTextView
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(
                                            "USER_ID",
                                            articleItem.getUser().id);
                                    openFragment(
                                            UserHomeShowListFragment_.class,
                                            bundle);
                                }
                            });
                } else {
                    showListViewHolder.profileCircleImageView.setOnClickListener(null);
                    showListViewHolder.nickNameTextView.setOnClickListener(null);
                }
            }


            // The time text is set in both modes, even when the view is hidden in home-page mode.
            showListViewHolder.lastUpdatedTimeTextView.setText(articleItem.getPublishedTime().toString());
            // With no media the grid is hidden and keeps whatever adapter it had; it is not shown
            // again until a row with media rebinds it.
            if (articleItem.mediaCount() < 1) {
                showListViewHolder.articleImagesMGridView
                        .setVisibility(View.GONE);
            } else {

                // For experience posts, the item's own media list is replaced by a new list
                // holding only its first entry. The grid then shows one image, and later binds and
                // the image preview see that single entry as well.
                if ("experience".equals(articleItem.getType())) {
                    List<MediaVo> medias = new ArrayList<MediaVo>();
                    medias.add(articleItem.getMedias().get(0));
                    articleItem.setMedias(medias);
                    showListViewHolder.articleImagesMGridView
                            .setAdapter(new GridViewAdapter(context,
                                    articleItem.getMedias()));
                } else {
                    showListViewHolder.articleImagesMGridView
                            .setAdapter(new GridViewAdapter(context,
                                    articleItem.getMedias()));
                }

                // Sizes the grid for the adapter just set, using the precomputed width, three
                // columns and the pixel spacing.
                GridViewUtils.updateGridViewLayoutParams(
                        showListViewHolder.articleImagesMGridView,
                        mGridViewWidth,
                        maxColumn,
                        itemSpacing
                );
                showListViewHolder.articleImagesMGridView
                        .setVisibility(View.VISIBLE);
            }

            // A null or zero count shows the comment label instead of a number: 7 comments shows
            // "7", while 0 shows the label.
            if (articleItem.getCommentsCount() != null
                    && articleItem.getCommentsCount() > 0) {
                showListViewHolder.commentsTextView
                        .setText(articleItem.getCommentsCount().toString());
            } else {
                showListViewHolder.commentsTextView
                        .setText(R.string.comment);
            }
            // Needs a positive article id. On tap, login is checked at that moment. A logged-in
            // user opens ArticleShowDetailFragment_ with ARTICLE_ID and IS_ADD_COMMENT set to
            // true. Otherwise LoginFragment_ opens with no arguments.
            if (articleItem.getArticleId() > 0) {
                showListViewHolder.commentsTextView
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
            }

            // The selected like icon is used only when the count is positive, the user is logged
            // in and isCollected is true. With zero collectors the label shows and the icon stays
            // unselected.
            Drawable drawable = context.getResources().getDrawable(R.mipmap.content_icon_like_nor);
            if (articleItem.getCollectorsCount() != null
                    && articleItem.getCollectorsCount() > 0) {

                if (UserManager_.getInstance_(context).isLogin()
                        && articleItem.getIsCollected() != null
                        && articleItem.getIsCollected()) {
                    drawable = context.getResources().getDrawable(R.mipmap.content_icon_like_sel);
                }

                showListViewHolder.collectTextView.setText(articleItem.getCollectorsCount().toString());
            } else {
                showListViewHolder.collectTextView.setText(R.string.like);
            }
            // setCompoundDrawables relies on the drawable's bounds, so they are set to its minimum
            // size, otherwise the icon has no size and stays invisible.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            showListViewHolder.collectTextView.setCompoundDrawables(drawable, null, null, null);
            // The view holder is the listener for like taps.
            showListViewHolder.collectTextView.setOnClickListener(showListViewHolder);

            // Customer posts put the short description into the title view and hide the content
            // view. Seller and experience posts put the title in the title view and the
            // description in the content view. Descriptions are capped at four lines with an
            // ending ellipsis, and any empty text hides its view.
            if ("customer".equals(articleItem.getType())) {
                showListViewHolder.articleTypeTextView.setText(R.string.buyerShow);
                showListViewHolder.articleContentTextView.setVisibility(View.GONE);

                if (StringUtil.isEmpty(articleItem.getShortDescription())) {
                    showListViewHolder.articleTitleTextView.setVisibility(View.GONE);
                } else {
                    showListViewHolder.articleTitleTextView.setText(articleItem.getShortDescription());
                    showListViewHolder.articleTitleTextView.setMaxLines(4);
                    showListViewHolder.articleTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                    showListViewHolder.articleTitleTextView.setVisibility(View.VISIBLE);
                }

                showListViewHolder.priceTextView.setVisibility(View.GONE);
                showListViewHolder.relationTradeTextView.setVisibility(View.GONE);
                showListViewHolder.soldImageView.setVisibility(View.GONE);

            } else if ("seller".equals(articleItem.getType())) {
                showListViewHolder.articleTypeTextView.setText(R.string.sellerShow);
                if (StringUtil.isEmpty(articleItem.getTitle())) {
                    showListViewHolder.articleTitleTextView.setVisibility(View.GONE);
                } else {
                    showListViewHolder.articleTitleTextView.setText(articleItem.getTitle());
                    showListViewHolder.articleTitleTextView.setVisibility(View.VISIBLE);
                }

                if (StringUtil.isEmpty(articleItem.getShortDescription())) {
                    showListViewHolder.articleContentTextView.setVisibility(View.GONE);
                } else {
                    showListViewHolder.articleContentTextView.setText(articleItem.getShortDescription());
                    showListViewHolder.articleContentTextView.setMaxLines(4);
                    showListViewHolder.articleContentTextView.setEllipsize(TextUtils.TruncateAt.END);
                    showListViewHolder.articleContentTextView.setVisibility(View.VISIBLE);
                }

                // The sold marker shows when stock is null or not positive: a quantity of 2 hides
                // it, while 0 shows it.
                if (articleItem.getProductQty() != null && articleItem.getProductQty() > 0) {
                    showListViewHolder.soldImageView.setVisibility(View.GONE);
                } else {
                    showListViewHolder.soldImageView.setVisibility(View.VISIBLE);
                }

                showListViewHolder.relationTradeTextView.setVisibility(View.GONE);
                // The price is shown only when above zero, formatted by StringFormat.price.
                if (articleItem.getProductPrice() != null
                        && articleItem.getProductPrice() > 0) {
                    showListViewHolder.priceTextView.setVisibility(View.VISIBLE);
                    showListViewHolder.priceTextView.setText(StringFormat.price(articleItem.getProductPrice()));
                } else {
                    showListViewHolder.priceTextView.setVisibility(View.GONE);
                }

            } else if ("experience".equals(articleItem.getType())) {
                showListViewHolder.articleTypeTextView.setText(R.string.experience);
                if (StringUtil.isEmpty(articleItem.getTitle())) {
                    showListViewHolder.articleTitleTextView.setVisibility(View.GONE);
                } else {
                    showListViewHolder.articleTitleTextView.setText(articleItem.getTitle());
                    showListViewHolder.articleTitleTextView.setVisibility(View.VISIBLE);
                }

                if (StringUtil.isEmpty(articleItem.getShortDescription())) {
                    showListViewHolder.articleContentTextView.setVisibility(View.GONE);
                } else {
                    showListViewHolder.articleContentTextView.setText(articleItem.getShortDescription());
                    showListViewHolder.articleContentTextView.setMaxLines(4);
                    showListViewHolder.articleContentTextView.setEllipsize(TextUtils.TruncateAt.END);
                    showListViewHolder.articleContentTextView.setVisibility(View.VISIBLE);
                }

                showListViewHolder.relationTradeTextView.setVisibility(View.GONE);
                showListViewHolder.priceTextView.setVisibility(View.GONE);
                showListViewHolder.soldImageView.setVisibility(View.GONE);
            } else {
                showListViewHolder.articleTypeTextView.setText("");
                showListViewHolder.articleTitleTextView.setVisibility(View.GONE);
                showListViewHolder.articleContentTextView.setVisibility(View.GONE);
                showListViewHolder.relationTradeTextView.setVisibility(View.GONE);
                showListViewHolder.priceTextView.setVisibility(View.GONE);
                showListViewHolder.soldImageView.setVisibility(View.GONE);
            }

            // Tapping an image opens the preview for the whole item at the tapped position, using
            // the tapped view's own context.
            showListViewHolder.articleImagesMGridView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Utils.openImagePreview(view.getContext(), articleItem, position);
                        }
                    });

            // Check-in styling runs last, after the avatar and nickname are set, and gets colorA6
            // and the author's checkinStatus.
            CheckinUtils.print(showListViewHolder.profileCircleImageView,
                    showListViewHolder.nickNameTextView, R.color.colorA6,
                    articleItem.getUser().checkinStatus);

        } else {
            // Placeholder row: a different background, most views hidden, and only the nickname
            // view left showing the no_data text.
            showListViewHolder.itemShowLinearLayout
                    .setBackgroundColor(context.getResources().getColor(
                            R.color.colorA3));
            showListViewHolder.profileCircleImageView
                    .setVisibility(View.GONE);
            showListViewHolder.itemShowStatusRelativeLayout.setVisibility(View.GONE);
            showListViewHolder.articleContentTextView.setVisibility(View.GONE);
            showListViewHolder.articleTitleTextView.setVisibility(View.GONE);
            showListViewHolder.articleImagesMGridView
                    .setVisibility(View.GONE);
            showListViewHolder.lineView.setVisibility(View.GONE);
            showListViewHolder.soldImageView.setVisibility(View.GONE);
            showListViewHolder.lastUpdatedTimeTextView.setVisibility(View.GONE);
            // Made unclickable so the placeholder text does not act as a link left over from an
            // earlier author row.
            showListViewHolder.nickNameTextView.setClickable(false);
            showListViewHolder.nickNameTextView
                    .setText(context.getResources().getString(R.string.no_data));
        }
    }

    /**
     * Avatar, nickname, comment and login taps all route through here. The fragment is passed by
     * class name under FRAGMENT_CLASS_NAME, and any params (USER_ID, or ARTICLE_ID with
     * IS_ADD_COMMENT) ride in the same extras.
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
