/*
 * Shows a paged, refreshable list of articles requested with the "seller" filter, with a
 * notification tip header above it. loadData fetches each page on a background thread and hands it
 * to loadArticleItems on the main thread, which fills the items list the adapter shows. Tapping a
 * row opens the article detail screen. Tapping the collect view toggles a favourite, and tapping
 * the delete view asks for confirmation, deletes the article on the server and then drops its row
 * by id. Both actions need a logged-in user; otherwise the login screen opens.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.adapter.SellerShowListAdapter;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.ArticleApi;
import com.lorlador.zbk.android.client.model.Article;
import com.lorlador.zbk.android.client.model.ArticlesGetResponse;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.base.ListFragment;
import com.lorlador.zbk.android.fragment.circle.detail.ArticleShowDetailFragment_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.model.ArticleItem;
import com.lorlador.zbk.android.model.ShowListViewHolder;
import com.lorlador.zbk.android.utils.CollectClickActionUtils;
import com.lorlador.zbk.android.view.circle.NotificationTipView_;
import com.lorlador.zbk.android.widget.DialogWrapper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment(R.layout.fragment_seller_show_list)
public class SellerShowListFragment extends ListFragment {

    /**
     * Created in initListViews over the same items list this fragment fills, so changes to items
     * show up through it.
     */
    SellerShowListAdapter sellerShowListAdapter;
    private ArticleApi articleApi = new ArticleApi();

    private ArrayList<ArticleItem> items = new ArrayList<>();

    @AfterViews
    void initListViews() {
        userManager = UserManager_.getInstance_(getContext());
        enableLoadMore();
        enableRefresh();
        // Starts the first page load; since loadData is a background method this call returns at
        // once, and the adapter created next shares the items list the page is written into.
        onRefresh();
        sellerShowListAdapter = new SellerShowListAdapter(getActivity(), items, ShowListViewHolder.class);
        setAdapter(sellerShowListAdapter);
        addHeader(NotificationTipView_.build(getContext()));
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void onItemClick(View clickedView, int position) {
        ArticleItem articleItem = sellerShowListAdapter.getItem(position);
        // A missing item, or one without a user, opens nothing.
        if (articleItem == null || articleItem.getUser() == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, ArticleShowDetailFragment_.class.getName());
        intent.putExtra("ARTICLE_ID", articleItem.getArticleId());
        startActivity(intent);
    }

    @Override
    protected void onItemViewClick(View clickedItemView, int position) {
        super.onItemViewClick(clickedItemView, position);

        if (clickedItemView.getId() == R.id.collectTextView) {
            if (userManager.isLogin()) {
                ArticleItem articleItem = sellerShowListAdapter.getItem(position);
                Integer likedCount = articleItem.getCollectorsCount();
                // selectAction works out the new collected state and count from the current ones
                // and updates the tapped TextView; the item is updated locally before the server
                // is told in the background.
                CollectClickActionUtils.CollectClickActionUtilsResult result = new CollectClickActionUtils().selectAction(getContext(), (TextView) clickedItemView, articleItem.getIsCollected(), likedCount);
                articleItem.setIsCollected(result.isLiked);
                articleItem.setCollectorsCount(result.likedCount);
                postFavoriteChange(result.isLiked, articleItem.getArticleId());
            } else {
                openFragment(LoginFragment_.class, null);
            }
        } else if (clickedItemView.getId() == R.id.deleteTextView) {
            if (userManager.isLogin()) { // 登录后才可以舍弃
                ArticleItem articleItem = sellerShowListAdapter.getItem(position);
                final Integer articleId = articleItem.getArticleId();
                final int itemPosition = position;
                // The article id is captured now; the delete only runs when the dialog reports
                // button 1, and any other choice does nothing.
                DialogWrapper.confirm(getContext(), R.string.confirm_delete, new DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 1) {
                            postDelete(articleId, itemPosition);
                        }
                    }
                });
            } else {
                openFragment(LoginFragment_.class, null);
            }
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
        RecyclerView scrolledView = (RecyclerView) getScrolledView();
        // A refresh jumps back to the first row before page 1 is requested.
        scrolledView.scrollToPosition(0);
        loadData(false);
    }

    @Background
    void loadData(boolean fetchMore) {
        try {
            // The page number is 1 on a refresh, or the current page plus one when loading more
            // (current page 3 requests page 4), asking for 20 articles per page.
            ArticlesGetResponse result = articleApi.articlesGet(fetchMore ? getCurrentPage() + 1 : 1, 20, null, "seller", null);
            loadArticleItems(result, fetchMore);
            // The count passed on is the number of articles in this page, or 0 when the response
            // is null.
            loadDataEnd(true, fetchMore, result == null ? 0 : result.getItems().size());

        } catch(ApiException e) {
            // On an API failure the load is ended as unsuccessful with 0 items before the error is
            // handled.
            loadDataEnd(false, fetchMore, 0);
            exceptionHandler.handleApiException(e);
        }
    }

    /**
     * Runs on the main thread, which draws the list: a refresh clears items, then the page is
     * appended.
     */
    @UiThread
    void loadArticleItems(ArticlesGetResponse result, boolean fetchMore) {
        if (!fetchMore) {
            items.clear();
        }
        if (result != null) {
            List<Article> articles = result.getItems();
            if (articles.size() > 0) {
                for (Article article : articles) {
                    items.add(new ArticleItem(article));
                }
            }
        }
        // When nothing is left after the update, a single empty ArticleItem is added, so the list
        // never has zero rows.
        if (items.size() < 1) {
            items.add(new ArticleItem());
        }
    }

    @Background
    void postDelete(Integer articleId, int itemPosition) {
        try {
            showProgress();
            articleApi.articleDeletePost(articleId);
            // The row is removed only after the server accepts the delete. It is found by its
            // article id, as the list may have changed since the dialog opened.
            afterDelete(articleId);
        } catch(ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            // The progress indicator is hidden whether the delete succeeded or failed.
            hideProgress();
        }
    }

    @UiThread
    void afterDelete(Integer articleId) {
        // Linear search for the first row with the same id; it stops after one removal and does
        // nothing if the id is no longer in the list.
        for (int position = 0; position < items.size(); position++) {
            if (articleId.equals(items.get(position).getArticleId())) {
                getAdapter().remove(items, position);
                return;
            }
        }
    }

    @Background
    void postFavoriteChange(boolean isLiked, Integer articleId) {
        try {
            // isLiked is the state the user just switched to, so true sends a favourite and false
            // an unfavourite.
            if (isLiked) {
                articleApi.articleFavoritePost(articleId);
            } else {
                articleApi.articleUnfavoritePost(articleId);
            }
        } catch(ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

}
