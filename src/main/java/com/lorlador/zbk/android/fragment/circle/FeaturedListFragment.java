/*
 * Shows the featured article list under a header with an ad slider, and lets a signed-in user
 * favorite an article from its row. Each refresh starts two background loads. loadData fetches a
 * page of featured articles for loadArticleItems to put into items. loadAds fetches the ads,
 * stores them in adsLists and then calls refreshAds on the main thread to show or hide the header.
 * Load-more fetches only articles, and the slider's auto cycling is stopped whenever the fragment
 * stops.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.adapter.FeaturedListAdapter;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.AdsApi;
import com.lorlador.zbk.android.client.api.ArticleApi;
import com.lorlador.zbk.android.client.model.AdsList;
import com.lorlador.zbk.android.client.model.AdsListItem;
import com.lorlador.zbk.android.client.model.Article;
import com.lorlador.zbk.android.client.model.ArticlesFeaturedGetResponse;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.base.ListFragment;
import com.lorlador.zbk.android.fragment.circle.detail.ArticleShowDetailFragment_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.model.ArticleItem;
import com.lorlador.zbk.android.model.FeaturedListViewHolder;
import com.lorlador.zbk.android.utils.CollectClickActionUtils;
import com.lorlador.zbk.android.view.circle.FeaturedListHeaderView;
import com.lorlador.zbk.android.view.circle.FeaturedListHeaderView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * 推荐列表
 */
@EFragment
public class FeaturedListFragment extends ListFragment {

    private ArrayList<ArticleItem> items = new ArrayList<>();
    /**
     * Ads for the header; replaced by loadAds on a background thread and read by refreshAds on the
     * main thread.
     */
    private List<AdsListItem> adsLists = new ArrayList<>();
    private ArticleApi articleApi = new ArticleApi();
    AdsApi adsApi = new AdsApi();
    FeaturedListAdapter featuredListAdapter;
    /**
     * Header view holding the ad slider; it is built in initListViews and used by onStop and
     * refreshAds.
     */
    FeaturedListHeaderView featuredListHeaderView;

    @AfterViews
    void initListViews() {
        userManager = UserManager_.getInstance_(getContext());

        enableLoadMore();
        enableRefresh();
        // Starts the article and ad loads; both run in the background, and the header is created
        // just below.
        onRefresh();

        featuredListHeaderView = FeaturedListHeaderView_.build(getContext());
        featuredListAdapter = new FeaturedListAdapter(getActivity(), items, FeaturedListViewHolder.class);

        setAdapter(featuredListAdapter);
        addHeader(featuredListHeaderView);



    }

    @Override
    protected void setupViews() {


    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the slider's automatic cycling while the fragment is not visible.
        featuredListHeaderView.adsSliderLayout.stopAutoCycle();
    }

    @Override
    protected void onItemClick(View clickedView, int position) {

        ArticleItem articleItem = featuredListAdapter.getItem(position);
        // Only an item with a user opens the detail screen, which gets the article id under
        // ARTICLE_ID.
        if (articleItem != null && articleItem.getUser() != null) {
            Intent intent = new Intent(getActivity(), FragmentActivity.class);
            intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, ArticleShowDetailFragment_.class.getName());
            intent.putExtra("ARTICLE_ID", articleItem.getArticleId());
            startActivity(intent);
        }
    }

    @Override
    protected void onItemViewClick(View clickedItemView, int position) {
        super.onItemViewClick(clickedItemView, position);
        if (clickedItemView.getId() == R.id.collectTextView) {

            if (userManager.isLogin()) {

                ArticleItem articleItem = featuredListAdapter.getItem(position);
                Integer likedCount = articleItem.getCollectorsCount();
                // Works out the new liked state and count; the row is updated with them before the
                // server call, which runs in the background.
                CollectClickActionUtils.CollectClickActionUtilsResult result = new CollectClickActionUtils().selectAction(getContext(), (TextView) clickedItemView, articleItem.getIsCollected(), likedCount);
                articleItem.setIsCollected(result.isLiked);
                articleItem.setCollectorsCount(result.likedCount);

                postFavoriteChange(result.isLiked, articleItem.getArticleId());
            } else {
                // With no signed-in user, the row is left as it is and the login fragment opens.
                openFragment(LoginFragment_.class, null);
            }
        }
    }

    @Background
    void postFavoriteChange(boolean isLiked, Integer articleId) {
        try {
            if (isLiked) {
                articleApi.articleFavoritePost(articleId);
            } else {
                articleApi.articleUnfavoritePost(articleId);
            }
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Load-more fetches the next page of articles only; ads are loaded only on refresh.
        loadData(true);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadData(false);
        loadAds();
    }

    @Background
    void loadAds() {
        try {
            // Reset first so that a failed request leaves an empty list, which makes refreshAds
            // hide the header instead of showing old ads.
            adsLists = new ArrayList<>();
            // Requests the ads for the category given by this fixed string.
            AdsList adsList = adsApi.adsGet("精选");
            if (adsList != null) {
                adsLists = adsList.getItems();
            }
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            // Runs in finally so the header is updated after success and failure alike.
            refreshAds();
        }
    }

    @Background
    void loadData(boolean isMore) {
        try {
            // Asks for 20 featured articles. A refresh requests page 1 and a load-more the current
            // page plus one, e.g. page 2 after the first page.
            ArticlesFeaturedGetResponse articlesFeaturedGetResponse = articleApi.articlesFeaturedGet(isMore ? getCurrentPage() + 1 : 1, 20, null);
            loadArticleItems(articlesFeaturedGetResponse, isMore);
            // Reports this page's size from the response, or 0 when it is null, independent of any
            // placeholder row in items.
            loadDataEnd(true, isMore, articlesFeaturedGetResponse == null ? 0 : articlesFeaturedGetResponse.getItems().size());
        } catch (ApiException e) {
            loadDataEnd(false, isMore, 0);
            exceptionHandler.handleApiException(e);
        }
    }

    /**
     * Runs on the main thread, which draws the list: a refresh clears items, then the page is
     * appended. If items is still empty, one blank ArticleItem is added so the list has a row.
     */
    @UiThread
    void loadArticleItems(ArticlesFeaturedGetResponse articlesFeaturedGetResponse, boolean isMore) {
        if (!isMore)
            items.clear();
        if (articlesFeaturedGetResponse != null) {
            List<Article> articles = articlesFeaturedGetResponse.getItems();
            if (articles.size() > 0) {
                for (Article info : articles) {
                    items.add(new ArticleItem(info));
                }
            }
        }
        if (items.size() < 1) {
            items.add(new ArticleItem());
        }
    }

    @UiThread
    void refreshAds() {
        // Skips the update once the fragment is no longer attached to an activity, since the
        // background load may finish after that.
        if (getActivity() != null) {
            // The header is shown only when at least one ad came back; a null or empty list hides
            // it.
            if (adsLists != null && adsLists.size() > 0) {
                setHeaderVisiable(true);
                featuredListHeaderView.refreshAds(adsLists);
            } else {
                setHeaderVisiable(false);
            }
        }
    }
}
