/*
 * Article search results for a keyword taken from the activity's intent. initListViews enables
 * refresh and paging, starts the first load, then builds the header view and the adapter over the
 * items list. loadData fetches a page in the background and posts it to loadArticleItems, which
 * edits items on the main thread, then reports through showNoData and loadDataEnd. Tapping a row
 * opens the article detail screen. Tapping its collect control toggles the favourite locally and
 * sends the change in the background, or opens login when signed out.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.adapter.SearchArticleListAdapter;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.ArticleApi;
import com.lorlador.zbk.android.client.model.Article;
import com.lorlador.zbk.android.client.model.ArticlesGetResponse;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.base.ListFragment;
import com.lorlador.zbk.android.fragment.circle.detail.ArticleShowDetailFragment_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.model.ArticleItem;
import com.lorlador.zbk.android.model.SearchArticleListViewHolder;
import com.lorlador.zbk.android.utils.CollectClickActionUtils;
import com.lorlador.zbk.android.view.circle.SearchHeaderView;
import com.lorlador.zbk.android.view.circle.SearchHeaderView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class SearchArticleListFragment extends ListFragment {

    public static final String KEY_WORD = "KEY_WORD";

    private String keyWord;

    private ArrayList<ArticleItem> items = new ArrayList<>();

    SearchArticleListAdapter searchArticleListAdapter;

    private ArticleApi articleApi = new ArticleApi();

    SearchHeaderView searchHeaderView;

    @AfterViews
    void initListViews() {
        hiddenToolbar();

        userManager = UserManager_.getInstance_(getContext());
        keyWord = getActivity().getIntent().getStringExtra(KEY_WORD);

        enableLoadMore();
        enableRefresh();

        // The refresh is started before the header and adapter exist; its results come back as
        // posts to the main thread, which is still running this method, so they are applied only
        // after it returns.
        onRefresh();

        searchHeaderView = SearchHeaderView_.build(getContext());

        searchArticleListAdapter = new SearchArticleListAdapter(getActivity(), items, SearchArticleListViewHolder.class);

        setAdapter(searchArticleListAdapter);

        addPageHeader(searchHeaderView);

        searchHeaderView.bindData("circle", keyWord);
        searchHeaderView.setSearchHeaderViewCallback(new SearchHeaderView.SearchHeaderViewCallback() {
            @Override
            public void onCloseClick() {
                finish();
            }
        });

    }

    @Override
    protected void setupViews() {


    }


    @Override
    protected void onItemClick(View clickedView, int position) {
        ArticleItem articleItem = searchArticleListAdapter.getItem(position);

        // Rows whose article has no user are ignored; otherwise FragmentActivity is started
        // hosting the detail fragment, with the article id under ARTICLE_ID.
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
        // Only the collect control is handled here; taps on other child views get just the
        // parent's handling.
        if (clickedItemView.getId() == R.id.collectTextView) {
            if (userManager.isLogin()) {
                ArticleItem articleItem = searchArticleListAdapter.getItem(position);
                Integer likedCount = articleItem.getCollectorsCount();
                // The helper decides the new liked flag and count from the current ones and
                // updates the tapped TextView; the item is changed locally before the server is
                // told.
                CollectClickActionUtils.CollectClickActionUtilsResult result = new CollectClickActionUtils().selectAction(getContext(), (TextView) clickedItemView, articleItem.getIsCollected(), likedCount);
                articleItem.setIsCollected(result.isLiked);
                articleItem.setCollectorsCount(result.likedCount);
                postFavoriteChange(result.isLiked, articleItem.getArticleId());
            } else {
                openFragment(LoginFragment_.class, null);
            }
        }

    }

    @Background
    void postFavoriteChange(boolean isLiked, Integer articleId) {
        try {
            // The request follows the new state: liked sends a favourite, otherwise an
            // unfavourite; an error goes to the exception handler only.
            if (isLiked) articleApi.articleFavoritePost(articleId);
            else articleApi.articleUnfavoritePost(articleId);
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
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
        loadData(false);
    }

    @Background
    void loadData(boolean isMore) {
        try {
            int nextPage = 1;
            // Pages start at 1: a refresh always asks for page 1, and load-more asks for the page
            // after the current one. For example, current page 2 asks for page 3, with 20 articles
            // per page.
            if (isMore) nextPage = getCurrentPage() + 1;

            ArticlesGetResponse articlesGetResponse = articleApi.articlesGet(nextPage, 20, null, null, keyWord);

            loadArticleItems(articlesGetResponse, isMore);
            // The no-data text shows when the total count is 0 or less, or nothing came back.
            showNoData(articlesGetResponse == null || articlesGetResponse.getTotalCount() < 1);

            // The count passed on is this page's size, not the total: with 45 matches, page 3
            // returns and reports 5.
            if (articlesGetResponse != null && articlesGetResponse.getTotalCount() > 0) {
                loadDataEnd(true, isMore, articlesGetResponse.getItems().size());
            } else {
                loadDataEnd(false, isMore, 0);
            }


        } catch (ApiException e) {
            // A failed request ends loading the same way as an empty result, with zero items.
            loadDataEnd(false, isMore, 0);
            exceptionHandler.handleApiException(e);
        }

    }

    @UiThread
    void showNoData(boolean isShowNodata) {
        // Skipped once the fragment has left its activity.
        if (getActivity() != null) {
            searchHeaderView.showNoDataTextView(isShowNodata);
        }
    }

    /**
     * Runs on the main thread, which draws the list: a refresh clears items, then the page is
     * appended.
     */
    @UiThread
    void loadArticleItems(ArticlesGetResponse articlesGetResponse, boolean isMore) {
        if (!isMore) items.clear();
        // On a refresh with no response the list is left empty.
        if (articlesGetResponse == null) return;
        List<Article> articles = articlesGetResponse.getItems();
        if (articles.size() > 0) {
            for (Article article : articles) {
                items.add(new ArticleItem(article));
            }
        }
    }

}
