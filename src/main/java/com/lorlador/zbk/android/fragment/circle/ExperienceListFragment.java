/*
 * Shows the paged list of experience articles under a notification tip header, and lets a
 * signed-in user favorite an article from its row. loadData fetches each page on a background
 * thread and passes it to loadArticleItems, which fills the items list that the adapter draws.
 * Tapping a row opens the article detail when the item has a user. Tapping the collect view
 * updates the row at once and then sends the favorite or unfavorite call in the background, or
 * opens the login screen when no user is signed in.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.adapter.ExperienceListAdapter;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.ArticleApi;
import com.lorlador.zbk.android.client.model.Article;
import com.lorlador.zbk.android.client.model.ArticlesGetResponse;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.base.ListFragment;
import com.lorlador.zbk.android.fragment.circle.detail.ArticleShowDetailFragment_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.model.ArticleItem;
import com.lorlador.zbk.android.model.FeaturedListViewHolder;
import com.lorlador.zbk.android.utils.CollectClickActionUtils;
import com.lorlador.zbk.android.view.circle.NotificationTipView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class ExperienceListFragment extends ListFragment {

    /**
     * Backing list for the adapter; it is filled on the main thread by loadArticleItems.
     */
    private ArrayList<ArticleItem> items = new ArrayList<>();
    private ArticleApi articleApi = new ArticleApi();
    ExperienceListAdapter experienceListAdapter;

    @AfterViews
    void initListViews() {
        userManager = UserManager_.getInstance_(getContext());

        enableLoadMore();
        enableRefresh();
        // Triggers the first load of page 1, which runs in the background.
        onRefresh();


        experienceListAdapter = new ExperienceListAdapter(getActivity(), items, FeaturedListViewHolder.class);
        setAdapter(experienceListAdapter);
        addHeader(NotificationTipView_.build(getContext()));
    }

    @Override
    protected void onItemViewClick(View clickedItemView, int position) {
        super.onItemViewClick(clickedItemView, position);

        if (clickedItemView.getId() == R.id.collectTextView) {

            // Without a signed-in user nothing changes on the row, and the login fragment is
            // opened instead.
            if (userManager.isLogin()) {

                ArticleItem articleItem = experienceListAdapter.getItem(position);
                Integer likedCount = articleItem.getCollectorsCount();
                // Derives the new liked state and count from the current ones. Both are written
                // back to the item before the request below, so the row shows the change straight
                // away.
                CollectClickActionUtils.CollectClickActionUtilsResult result = new CollectClickActionUtils().selectAction(getContext(), (TextView) clickedItemView, articleItem.getIsCollected(), likedCount);
                articleItem.setIsCollected(result.isLiked);
                articleItem.setCollectorsCount(result.likedCount);

                // The request runs on a background thread; true posts a favorite, false an
                // unfavorite.
                postFavoriteChange(result.isLiked, articleItem.getArticleId());
            } else {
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
    protected void setupViews() {


    }

    @Override
    protected void onItemClick(View clickedView, int position) {

        ArticleItem articleItem = experienceListAdapter.getItem(position);

        // Rows whose item has no user are not opened; otherwise the detail screen gets the article
        // id under ARTICLE_ID.
        if (articleItem != null && articleItem.getUser() != null) {
            Intent intent = new Intent(getActivity(), FragmentActivity.class);
            intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, ArticleShowDetailFragment_.class.getName());
            intent.putExtra("ARTICLE_ID", articleItem.getArticleId());
            startActivity(intent);
        }




    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadData(true);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // A refresh always reloads from page 1 and replaces the list.
        loadData(false);
    }

    @Background
    void loadData(boolean isMore) {
        try {
            // Asks for 20 articles of the "experience" kind. A refresh requests page 1 and a
            // load-more the current page plus one, such as page 4 when page 3 is shown.
            ArticlesGetResponse articlesGetResponse = articleApi.articlesGet(isMore ? getCurrentPage() + 1 : 1, 20, null, "experience", null);
            loadArticleItems(articlesGetResponse, isMore);
            // The count reported is this page's size from the response, or 0 for a null response,
            // not the size of items.
            loadDataEnd(true, isMore, articlesGetResponse == null ? 0 : articlesGetResponse.getItems().size());
        } catch (ApiException e) {
            // On an API error no items change; the failure is reported and the exception is handed
            // to the shared handler.
            loadDataEnd(false, isMore, 0);
            exceptionHandler.handleApiException(e);
        }

    }

    /**
     * Runs on the main thread, which draws the list: a refresh clears items, then the fetched
     * articles are appended. An empty list gets one blank ArticleItem so it is never empty.
     */
    @UiThread
    void loadArticleItems(ArticlesGetResponse articlesGetResponse, boolean isMore) {
        if (!isMore)
            items.clear();
        if (articlesGetResponse != null) {
            List<Article> articles = articlesGetResponse.getItems();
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

}
