/*
 * Shows one user's home page: a header and footer describing the user, and a paged list of that
 * user's articles, for the user id taken from the launching intent. On a refresh, loadData fetches
 * the first article page together with the user's details, plus the store details when the user is
 * a seller. It builds userDetailVO from them and binds the header and footer on the main thread.
 * The options menu and its bottom sheet use userDetailVO to follow, block or share the user.
 * Article deletes arrive as DeleteArticleEvent through EventBus and are guarded by isDeleting;
 * each is confirmed, sent to the server and then removed from the list by id.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.adapter.UserHomeShowListAdapter;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.ArticleApi;
import com.lorlador.zbk.android.client.api.GeneralApi;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.Article;
import com.lorlador.zbk.android.client.model.ArticlesGetResponse;
import com.lorlador.zbk.android.client.model.StoreDetail;
import com.lorlador.zbk.android.client.model.UserDetail;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.base.ListFragment;
import com.lorlador.zbk.android.fragment.circle.detail.ArticleShowDetailFragment_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.model.ArticleItem;
import com.lorlador.zbk.android.model.ShowListViewHolder;
import com.lorlador.zbk.android.model.StoreInfo;
import com.lorlador.zbk.android.model.UserDetailVO;
import com.lorlador.zbk.android.model.event.DeleteArticleEvent;
import com.lorlador.zbk.android.openim.AliHelper;
import com.lorlador.zbk.android.utils.CollectClickActionUtils;
import com.lorlador.zbk.android.utils.Utils;
import com.lorlador.zbk.android.view.BottomMoreSheetDialogView;
import com.lorlador.zbk.android.view.BottomMoreSheetDialogView_;
import com.lorlador.zbk.android.view.circle.UserHomeFooterView;
import com.lorlador.zbk.android.view.circle.UserHomeFooterView_;
import com.lorlador.zbk.android.view.circle.UserHomeHeaderView;
import com.lorlador.zbk.android.view.circle.UserHomeHeaderView_;
import com.lorlador.zbk.android.widget.DialogWrapper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment
public class UserHomeShowListFragment extends ListFragment {

    /**
     * Header and footer are built in initListViews and rebound by refreshHeader after each refresh
     * loads the user details.
     */
    UserHomeHeaderView userHomeHeaderView;
    UserHomeFooterView userHomeFooterView;

    UserHomeShowListAdapter userHomeShowListAdapter;

    private ArticleApi articleApi = new ArticleApi();
    private UserApi userApi = new UserApi();
    private GeneralApi generalApi = new GeneralApi();

    private ArrayList<ArticleItem> items = new ArrayList<>();
    /**
     * Null until the first refresh has loaded the user details; the menu actions, followUser,
     * blockUser and the progress indicator in loadData all check it.
     */
    private UserDetailVO userDetailVO;

    /**
     * Id of the user whose page is shown, read from the USER_ID intent extra; 0 when the extra is
     * missing.
     */
    private int userId;

    public static final String USER_ID = "USER_ID";

    /**
     * True from the moment a DeleteArticleEvent is accepted until the dialog is cancelled, the
     * delete fails or the row is removed, so further events in that window are ignored.
     */
    private boolean isDeleting = false;

    @AfterViews
    void initListViews() {
        userManager = UserManager_.getInstance_(getContext());
        getActivity().setTitle(R.string.user_home);
        setHasOptionsMenu(true);
        userId = getActivity().getIntent().getIntExtra(UserHomeShowListFragment.USER_ID, 0);

        userHomeHeaderView = UserHomeHeaderView_.build(getContext());
        userHomeFooterView = UserHomeFooterView_.build(getContext());
        enableLoadMore();
        enableRefresh();
        // Starts the first load in the background; the adapter created next shares the items list
        // that this load fills.
        onRefresh();
        userHomeShowListAdapter = new UserHomeShowListAdapter(getActivity(), items, ShowListViewHolder.class);
        setAdapter(userHomeShowListAdapter);
        addHeader(userHomeHeaderView);
        addFooterView(userHomeFooterView);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Logged-out visitors and other users' pages get user_home_menu; only a logged-in user
        // viewing their own id gets buyer_show_menu. For example, a user logged in as 5 who views
        // userId 5 takes the else branch.
        if (!userManager.isLogin() || (userManager.isLogin() && userManager.getUser().getUserId() != userId)) {
            inflater.inflate(R.menu.user_home_menu, menu);
        } else {
            inflater.inflate(R.menu.buyer_show_menu, menu);
        }
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void onItemClick(View clickedView, int position) {
        ArticleItem articleItem = userHomeShowListAdapter.getItem(position);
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
    protected void onLoadMore() {
        super.onLoadMore();
        loadData(true);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadData(false);
    }

    @Override
    protected void onItemViewClick(View clickedItemView, int position) {
        super.onItemViewClick(clickedItemView, position);
        // Only the collect view is handled here; selectAction gives the new state and count, the
        // item is updated locally and the server is told in the background.
        if (clickedItemView.getId() == R.id.collectTextView) {
            if (userManager.isLogin()) {
                ArticleItem articleItem = userHomeShowListAdapter.getItem(position);
                Integer likedCount = articleItem.getCollectorsCount();
                CollectClickActionUtils.CollectClickActionUtilsResult result = new CollectClickActionUtils().selectAction(getContext(), (TextView) clickedItemView, articleItem.getIsCollected(), likedCount);
                articleItem.setIsCollected(result.isLiked);
                articleItem.setCollectorsCount(result.likedCount);
                postFavoriteChange(result.isLiked, articleItem.getArticleId());
            } else {
                openFragment(LoginFragment_.class, null);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;
        // Both menu actions need userDetailVO; until the first refresh has loaded it, the item
        // falls through to super.
        if (item.getItemId() == R.id.more && userDetailVO != null) {
            final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
            BottomMoreSheetDialogView bottomMoreSheetDialogView = BottomMoreSheetDialogView_.build(getContext());
            bottomMoreSheetDialogView.bindData(userDetailVO);
            // Every callback dismisses the sheet; follow and block send a logged-out user to the
            // login screen instead of acting.
            bottomMoreSheetDialogView.setBottomMoreSheetDialogViewCallback(new BottomMoreSheetDialogView.BottomMoreSheetDialogViewCallback() {
                @Override
                public void onFollowClick() {
                    if (userManager.isLogin()) {
                        followUser();
                    } else {
                        openFragment(LoginFragment_.class, null);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onBlockClick() {
                    if (userManager.isLogin()) {
                        blockUser();
                    } else {
                        openFragment(LoginFragment_.class, null);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onShareClick() {
                    if (userDetailVO != null) {
                        Utils.shareUser(getActivity(), userDetailVO);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onCloseClick() {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(bottomMoreSheetDialogView);
            dialog.show();
            isHandled = true;

        } else if (item.getItemId() == R.id.share && userDetailVO != null) {

            Utils.shareUser(getActivity(), userDetailVO);

        }

        // Items not handled above, including share, are passed to the base fragment.
        if (!isHandled) {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    @Background
    void loadData(boolean fetchMore) {
        try {
            // The progress indicator shows only while the user details have never been loaded, so
            // later refreshes and page loads run without it.
            if (userDetailVO == null) {
                showProgress();
            }
            // Articles are filtered by userId: page 1 on a refresh, otherwise the current page
            // plus one, with 20 per page.
            ArticlesGetResponse result = articleApi.articlesGet(fetchMore ? getCurrentPage() + 1 : 1, 20, userId, null, null);
            // User and store details are fetched only on a refresh, after the article page request
            // has returned.
            if (!fetchMore) {
                StoreDetail storeDetail = null;
                UserDetail userDetail = userApi.userDetailGet(userId);
                // The null check must come first because testing the Boolean unboxes it.
                if (userDetail.getIsSeller() != null && userDetail.getIsSeller()) {
                    storeDetail = generalApi.storeDetailGet(userId);
                }
                // userDetailVO is set before refreshHeader is posted, because the header and
                // footer bind from it.
                loadUserDetail(userDetail, storeDetail);
                refreshHeader();
            }
            loadArticleItems(result, fetchMore);
            loadDataEnd(true, fetchMore, result == null ? 0 : result.getItems().size());

        } catch (ApiException e) {
            loadDataEnd(false, fetchMore, 0);
            // On any API failure, including one in the user or store detail calls, the load is
            // ended as failed and finish() runs before the error is handled.
            finish();
            exceptionHandler.handleApiException(e);
        } finally {
            hideProgress();
        }
    }

    /**
     * Wraps the user detail in a UserDetailVO and attaches store info only when a store detail was
     * fetched; with a null user detail, userDetailVO keeps its previous value.
     */
    private void loadUserDetail(UserDetail userDetail, StoreDetail storeDetail) {
        if (userDetail != null) {
            userDetailVO = new UserDetailVO(userDetail);
            if (storeDetail != null) {
                userDetailVO.setStoreInfo(new StoreInfo(storeDetail));
            }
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
                for(Article article : articles) {
                    items.add(new ArticleItem(article));
                }
            }
        }
        // An empty ArticleItem is added when the list would otherwise have no rows.
        if (items.size() < 1) {
            items.add(new ArticleItem());
        }
    }

    @UiThread
    void refreshHeader() {
        userHomeHeaderView.onBindViewHolder(userDetailVO);
        // The footer gets the user id and the seller flag from the freshly loaded userDetailVO.
        userHomeFooterView.onBindViewHolder(userId, userDetailVO.getIsSeller());
    }

    @Background
    void postDelete(Integer articleId, int itemPosition) {
        try {
            showProgress();
            articleApi.articleDeletePost(articleId);
            afterDelete(articleId);
        } catch(ApiException e) {
            exceptionHandler.handleApiException(e);
            // A failed delete releases the guard so that another delete event can be accepted.
            isDeleting = false;
        } finally {
            hideProgress();
        }
    }

    @UiThread
    void afterDelete(Integer articleId) {
        // The row is found by its article id, as the list may have changed since the dialog opened.
        for (int position = 0; position < items.size(); position++) {
            if (articleId.equals(items.get(position).getArticleId())) {
                getAdapter().remove(items, position);
                break;
            }
        }
        // The guard is released whether or not a matching row was found.
        isDeleting = false;
    }

    @Background
    void followUser() {
        try {
            if (userDetailVO != null) {
                // A null followed flag counts as not followed, so the tap follows; the local flag
                // changes only after the server call returns without an exception.
                if (userDetailVO.getIsFollowed() != null && userDetailVO.getIsFollowed()) {
                    userApi.userUnfollowPost(userId);
                    userDetailVO.setIsFollowed(false);
                } else {
                    userApi.userFollowPost(userId);
                    userDetailVO.setIsFollowed(true);
                }
                // TODO: 是否需要处理after?
            }
        } catch(ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    @Background
    void blockUser() {
        try {
            if (userDetailVO != null) {
                // The contact is first changed in the AliHelper black list; a non-null return is
                // an error message shown as a toast, and then the server and the local flag are
                // left unchanged.
                if (userDetailVO.getIsBlocked() != null && userDetailVO.getIsBlocked()) {
                    String error = AliHelper.removeBlackContact("" + userId);
                    if (error == null) {
                        userApi.userBlockDelete(userId);
                        userDetailVO.setIsBlocked(false);
                    } else {
                        showToast(error);
                    }
                } else {
                    String error = AliHelper.addBlackContact("" + userId);
                    if (error == null) {
                        userApi.userBlockPost(userId);
                        userDetailVO.setIsBlocked(true);
                    } else {
                        showToast(error);
                    }
                }
            }
        } catch(ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    @Background
    void postFavoriteChange(boolean isLiked, Integer articleId) {
        try {
            // isLiked is the new state chosen by the tap: true favourites the article, false
            // unfavourites it.
            if (isLiked) {
                articleApi.articleFavoritePost(articleId);
            } else {
                articleApi.articleUnfavoritePost(articleId);
            }
        } catch(ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering here pairs with the register in onAttach, so events are received only
        // while the fragment is attached.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(DeleteArticleEvent event){
        // Events that arrive while a delete is pending are dropped.
        if (!isDeleting) {
            isDeleting = true;
            if (userManager.isLogin()) { // 登录后才可以舍弃
                // event.position is used as the adapter index; removal later finds the row by id.
                ArticleItem articleItem = userHomeShowListAdapter.getItem(event.position);
                final Integer articleId = articleItem.getArticleId();
                final int itemPosition = event.position;
                // Button 1 starts the delete; any other choice releases the guard.
                DialogWrapper.confirm(getContext(), R.string.confirm_delete, new DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 1) {
                            postDelete(articleId, itemPosition);
                        } else {
                            isDeleting = false;
                        }
                    }
                });
            } else {
                // The guard is released before opening login, because no dialog will run to
                // release it.
                isDeleting = false;
                openFragment(LoginFragment_.class, null);
            }
        }
    }

}
