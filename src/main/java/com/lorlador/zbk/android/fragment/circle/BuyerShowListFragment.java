/*
 * Shows the paged list of customer articles under a notification tip header, and lets the
 * signed-in user favorite or delete an article from its row. loadData fetches a page on a
 * background thread, loadArticleItems fills the shared items list on the main thread, and the
 * adapter built in initListViews draws that same list. Row taps open the article detail when the
 * item has a user. Taps on the collect or delete view check login first and otherwise open the
 * login screen. Favorite and delete calls run in the background, and a successful delete removes
 * the row by article id on the main thread.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.adapter.BuyerShowListAdapter;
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

/**
 * 买手秀列表
 */
@EFragment(R.layout.fragment_buyer_show_list)
public class BuyerShowListFragment extends ListFragment {

    /**
     * Backing list shared by the adapter and by the load and delete methods; it is only changed on
     * the main thread.
     */
    private ArrayList<ArticleItem> items = new ArrayList<>();
    private ArticleApi articleApi = new ArticleApi();
    /**
     * Built in initListViews over items; the click handlers read rows from it by position.
     */
    BuyerShowListAdapter buyerShowListAdapter;

    @AfterViews
    void initListViews() {
        userManager = UserManager_.getInstance_(getContext());

        enableLoadMore();
        enableRefresh();
        // Starts the first load of page 1; the fetch itself runs on a background thread.
        onRefresh();

        buyerShowListAdapter = new BuyerShowListAdapter(getActivity(), items, ShowListViewHolder.class);
        setAdapter(buyerShowListAdapter);
        // Adds a notification tip view as the list header.
        addHeader(NotificationTipView_.build(getContext()));

    }


    @Override
    protected void setupViews() {


    }

    @Override
    protected void onItemClick(View clickedView, int position) {

        ArticleItem articleItem = buyerShowListAdapter.getItem(position);
        // Only an item with a user is opened in the detail screen, which gets the item's id under
        // the ARTICLE_ID extra.
        if (articleItem != null && articleItem.getUser() != null) {
            Intent intent = new Intent(getActivity(), FragmentActivity.class);
            intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, ArticleShowDetailFragment_.class.getName());
            intent.putExtra("ARTICLE_ID", articleItem.getArticleId());
            startActivity(intent);
        } else if (clickedView.getId() == R.id.deleteTextView) {
            if (userManager.isLogin()) {
                final Integer articleId = articleItem.getArticleId();
                final int itemPosition = position;
                DialogWrapper.confirm(getContext(), R.string.confirm_delete, new DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Only the dialog button reported as 1 triggers the delete; any other
                        // choice closes the dialog without a call.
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
    protected void onItemViewClick(View clickedItemView, int position) {
        super.onItemViewClick(clickedItemView, position);

        ArticleItem articleItem = buyerShowListAdapter.getItem(position);

        if (clickedItemView.getId() == R.id.collectTextView) {

            if (userManager.isLogin()) {

                Integer likedCount = articleItem.getCollectorsCount();
                // selectAction works out the new liked state and count from the current ones and
                // the tapped TextView. The row is updated with them before the server call, so the
                // display does not wait for the network.
                CollectClickActionUtils.CollectClickActionUtilsResult result = new CollectClickActionUtils().selectAction(getContext(), (TextView) clickedItemView, articleItem.getIsCollected(), likedCount);
                articleItem.setIsCollected(result.isLiked);
                articleItem.setCollectorsCount(result.likedCount);

                // Sends the new state: true favorites the article, false unfavorites it.
                postFavoriteChange(result.isLiked, articleItem.getArticleId());
            } else {
                openFragment(LoginFragment_.class, null);
            }

        } else if (clickedItemView.getId() == R.id.deleteTextView) {

            if (userManager.isLogin()) {
                final Integer articleId = articleItem.getArticleId();
                final int itemPosition = position;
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

    @Background
    void postFavoriteChange(boolean isLiked, Integer articleId) {
        try {
            if (isLiked) {
                articleApi.articleFavoritePost(articleId);
            } else {
                articleApi.articleUnfavoritePost(articleId);
            }
        } catch (ApiException e) {
            // An API failure is passed to the shared handler.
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
        RecyclerView recyclerView = (RecyclerView) getScrolledView();
        // Scrolls back to the top before loading page 1, so the refreshed list is seen from its
        // first row.
        recyclerView.scrollToPosition(0);
        loadData(false);
    }

    @Background
    void loadData(boolean isMore) {
        try {
            // Requests 20 articles of the "customer" kind. A load-more asks for the current page
            // plus one, e.g. page 2 after the first page, while a refresh always asks for page 1.
            ArticlesGetResponse articlesGetResponse = articleApi.articlesGet(isMore ? getCurrentPage() + 1 : 1, 20, null, "customer", null);
            loadArticleItems(articlesGetResponse, isMore);
            // Reports the size of this page, or 0 when the response is null. The count comes from
            // the response rather than from items, which may hold the placeholder row.
            loadDataEnd(true, isMore, articlesGetResponse == null ? 0 : articlesGetResponse.getItems().size());
        } catch (ApiException e) {
            loadDataEnd(false, isMore, 0);
            exceptionHandler.handleApiException(e);
        }
    }

    /**
     * Runs on the main thread, which draws the list: a refresh clears items, then the page is
     * appended. If the list is still empty afterwards, one blank ArticleItem is added as a
     * placeholder row.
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

    @Background
    void postDelete(Integer articleId, final int itemPosition) {
        try {
            // The progress indicator is shown for the delete call and hidden in finally, so it
            // goes away on success and on failure alike.
            showProgress();
            articleApi.articleDeletePost(articleId);
            // Reached only when articleDeletePost did not throw, so a failed delete leaves the row
            // in place.
            afterDelete(articleId);
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            hideProgress();
        }
    }

    @UiThread
    void afterDelete(Integer articleId) {
        // Removes the row by its article id, as the list may have changed since the dialog opened.
        for (int position = 0; position < items.size(); position++) {
            if (articleId.equals(items.get(position).getArticleId())) {
                getAdapter().remove(items, position);
                return;
            }
        }
    }

}
