/*
 * Lists one kind of the user's favorites, picked by the type argument: types 0 to 2 load favorite
 * articles from the "customer", "seller" or "experience" channel, and type 3 loads favorite
 * products. Every fetched record is wrapped in a FavoriteVO, with only favoriteArticle or only
 * favoriteProduct set, and the type decides which field the binding, click and unfavorite code
 * reads. Refresh asks for page 1 and replaces the items. Load-more asks for the page after the
 * current one and appends. Both report to loadDataEnd. A long press can unfavorite an item, which
 * calls the matching API and then drops the item from the list.
 */
package com.lorlador.zbk.android.fragment.me.favorite;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.ArticleApi;
import com.lorlador.zbk.android.client.api.ProductApi;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.FavoriteArticle;
import com.lorlador.zbk.android.client.model.FavoriteArticleList;
import com.lorlador.zbk.android.client.model.FavoriteProduct;
import com.lorlador.zbk.android.client.model.FavoriteProductList;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.fragment.circle.UserHomeShowListFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.ArticleShowDetailFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.TradeDetailFragment_;
import com.lorlador.zbk.android.model.FavoriteVO;
import com.lorlador.zbk.android.model.MediaVo;
import com.lorlador.zbk.android.utils.CheckinUtils;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.utils.StringFormat;
import com.lorlador.zbk.android.widget.DialogWrapper;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

@EFragment
public class FavoriteListFragment extends BriefListFragment<FavoriteVO> {

    public static final String TYPE_KEY = "FavoriteListFragment.TYPE_KEY";
    /**
     * 0： 顾客经验，1： 设计师作品，2： 体验师说，3：珠宝
     */
    private int type;
    /**
     * Each API client is created per fragment and used from background methods.
     */
    UserApi userApi = new UserApi();
    ProductApi productApi = new ProductApi();
    ArticleApi articleApi = new ArticleApi();

    @Override
    protected void initViews() {
        super.initViews();

        // The type is read before the first load, because the layout choice and the loaders depend
        // on it. It defaults to 0 when the argument is absent.
        type = getArguments().getInt(TYPE_KEY, 0);

        enableRefresh();
        enableLoadMore();

        // The first fetch goes through the load-more path, which appends to the list rather than
        // clearing it.
        onLoadMore();
    }

    @Override
    protected int itemViewRes() {
        // The three article types share one row layout; only the product type uses the product
        // layout.
        return type < 3 ? R.layout.item_favorite_show_list : R.layout.item_favorite_product_list;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder holder, FavoriteVO item, int position) {

        // Visibility is set on both branches because rows are recycled, and a row last bound with
        // the title hidden would otherwise keep it hidden.
        if (type == 0) {
            holder.setVisible(R.id.titleTextView, false);
        } else {
            holder.setVisible(R.id.titleTextView, true);
        }

        ImageView headerCoverImageView = holder.getView(R.id.headerImageView);
        if (type == 3) {

            ImageLoader.loadSmallCover(item.favoriteProduct.getImage(), headerCoverImageView);
            holder.setText(R.id.titleTextView, item.favoriteProduct.getName());
            // The price shown is that of the first option, so each favorite product needs at least
            // one option.
            holder.setText(R.id.priceTextView, StringFormat.price(item.favoriteProduct.getOptions().get(0).getPrice()));
        } else {
            holder.setText(R.id.nickNameTextView, item.favoriteArticle.getAuthor().getNickname());
            holder.setText(R.id.createdTimeTextView, StringFormat.timeAgo(item.favoriteArticle.getCreated()));
            holder.setText(R.id.titleTextView, item.favoriteArticle.getTitle());
            holder.setText(R.id.descTextView, item.favoriteArticle.getShortDescription());

            // These registrations route nickname and avatar taps to onItemViewClick, which opens
            // the author's home.
            holder.listeningClick(R.id.nickNameTextView);
            holder.listeningClick(R.id.avatarImageView);

            ImageView avatarImageView = holder.getView(R.id.avatarImageView);
            ImageLoader.loadAvatar(item.favoriteArticle.getAuthor().getAvatar(), avatarImageView);

            // The cover is the first image if there is one, else the first video's thumbnail, else
            // the cover view is hidden. For example, no images and two videos shows the first
            // video's thumbnail.
            if (item.favoriteArticle.getImages() != null && item.favoriteArticle.getImages().size() > 0) {
                headerCoverImageView.setVisibility(View.VISIBLE);
                ImageLoader.loadSmallCover(item.favoriteArticle.getImages().get(0).getUrl(), headerCoverImageView);
            } else if(item.favoriteArticle.getVideos() != null && item.favoriteArticle.getVideos().size() > 0) {
                headerCoverImageView.setVisibility(View.VISIBLE);
                MediaVo mediaVo = new MediaVo(item.favoriteArticle.getVideos().get(0));
                // The wrapper is flagged as a video before its thumbnail path is read.
                mediaVo.setVideo(true);
                ImageLoader.loadImage(mediaVo.thumbPath(), headerCoverImageView);
            } else {
                headerCoverImageView.setVisibility(View.GONE);
            }
            if(item.favoriteArticle != null){
                CheckinUtils.print(avatarImageView, holder.getView(R.id.nickNameTextView), 0, item.favoriteArticle.getAuthor().getCheckinStatus());
            }
        }
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();

        // Each article type maps to one channel string. A type outside 0 to 3 loads nothing.
        if (type == 0) {
            loadFavoriteArticle(true, "customer");
        } else if (type == 1) {
            loadFavoriteArticle(true, "seller");
        } else if (type == 2) {
            loadFavoriteArticle(true, "experience");
        } else if (type == 3) {
            loadFavoriteProducts(true);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Passing false makes the loader request page 1 and clear the existing items.
        if (type == 0) {
            loadFavoriteArticle(false, "customer");
        } else if (type == 1) {
            loadFavoriteArticle(false, "seller");
        } else if (type == 2) {
            loadFavoriteArticle(false, "experience");
        } else if (type == 3) {
            loadFavoriteProducts(false);
        }
    }

    @Override
    protected void onItemClick(View clickedView, int position) {
        super.onItemClick(clickedView, position);
        // Article types store the article in favoriteArticle and products in favoriteProduct, so
        // the id comes from the field the type fills.
        if (type < 3) {
            Bundle bundle = new Bundle();
            bundle.putInt("ARTICLE_ID", getItem(position).favoriteArticle.getArticleId());
            openFragment(ArticleShowDetailFragment_.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("PRODUCT_ID", getItem(position).favoriteProduct.getProductId());
            openFragment(TradeDetailFragment_.class, bundle);
        }
    }

    @Override
    protected void onItemLongClick(View clickedView, int position) {
        super.onItemLongClick(clickedView, position);
        String[] items = new String[]{"取消喜欢", "取消"};
        DialogWrapper.multiSelect(getContext(), items, new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int which) {
                // Only the first option acts; choosing the second just closes the dialog.
                if (which == 0) {
                    cancelOps(getItem(position));
                }
            }
        });
    }

    /**
     * Runs off the main thread. The progress indicator is hidden in the finally block whether the
     * unfavorite call succeeds or throws.
     */
    @Background
    void cancelOps(FavoriteVO favoriteItem) {
        showProgress();
        try {
            if(type < 3){
                articleApi.articleUnfavoritePost(favoriteItem.favoriteArticle.getArticleId());
            }else{
                productApi.productUnfavoritePost(favoriteItem.favoriteProduct.getProductId());
            }
            // The item is removed locally only after the API call returns without an ApiException,
            // so a failed call leaves the list unchanged.
            getItems().remove(favoriteItem);
            refreshList();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            hideProgress();
        }
    }

    @Override
    protected void onItemViewClick(View clickedItemView, int position) {
        super.onItemViewClick(clickedItemView, position);

        // Only article rows register child clicks, and navigation happens only for a positive
        // author id and a tap on the nickname or avatar.
        Integer userId = getItem(position).favoriteArticle.getAuthor().getUserId();
        if (userId != null && userId > 0 &&
                (clickedItemView.getId() == R.id.nickNameTextView || clickedItemView.getId() == R.id.avatarImageView)
                ) {
            Bundle bundle = new Bundle();
            bundle.putInt("USER_ID", userId);
            openFragment(UserHomeShowListFragment_.class, bundle);
        }
    }

    @Background
    void loadFavoriteProducts(boolean more) {
        try {
            List<FavoriteVO> pageItems = new ArrayList<>();

            // Load-more requests the page after the current one (current page 2 requests page 3);
            // a refresh requests page 1. Pages hold 20 items.
            FavoriteProductList favList = userApi.userFavoriteProductsGet(more ? getCurrentPage() + 1 : 1, 20);

            // Clearing happens only after the request has returned, so a refresh that fails keeps
            // the old items.
            if (!more) {
                getItems().clear();
            }
            for (FavoriteProduct product : favList.getItems()) {
                FavoriteVO favoriteItem = new FavoriteVO();
                favoriteItem.favoriteProduct = product;
                pageItems.add(favoriteItem);
            }
            getItems().addAll(pageItems);

            // loadDataEnd receives the success flag, the mode and this page's item count; a
            // failure reports 0 items.
            loadDataEnd(true, more, pageItems.size());
        } catch (ApiException e) {
            loadDataEnd(false, more, 0);
            exceptionHandler.handleApiException(e);
        }

    }

    /**
     * Same paging and clearing rules as loadFavoriteProducts, with the channel passed through to
     * the article query.
     */
    @Background
    void loadFavoriteArticle(boolean more, String channel) {
        try {
            List<FavoriteVO> pageItems = new ArrayList<>();

            FavoriteArticleList favList = userApi.userFavoriteArticlesGet(more ? getCurrentPage() + 1 : 1, 20, channel);

            if (!more) {
                getItems().clear();
            }
            for (FavoriteArticle article : favList.getItems()) {
                FavoriteVO favoriteItem = new FavoriteVO();
                favoriteItem.favoriteArticle = article;
                pageItems.add(favoriteItem);
            }
            getItems().addAll(pageItems);

            loadDataEnd(true, more, pageItems.size());
        } catch (ApiException e) {
            loadDataEnd(false, more, 0);
            exceptionHandler.handleApiException(e);
        }

    }
}
