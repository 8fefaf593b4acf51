/*
 * Shows one article with its paginated comments in a list, with a header bound to the article
 * detail and a footer used for replying. onResume, pull-to-refresh and a finished-comment event
 * all call onRefresh, which reloads the first comment page plus the article detail and favorited
 * users; load-more fetches only the next comment page. loadData runs in the background behind an
 * atomic flag, so one load runs at a time, and it hands results to UI-thread methods that rebuild
 * the items, rebind header and footer and end the load. Liking a comment toggles its praise
 * through the API in the background, then re-enables the tapped view on the UI thread. The
 * fragment registers with EventBus on attach and unregisters on detach.
 */
package com.lorlador.zbk.android.fragment.circle.detail;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.adapter.CommentsListAdapter;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.ArticleApi;
import com.lorlador.zbk.android.client.model.ArticleCommentItem;
import com.lorlador.zbk.android.client.model.ArticleCommentList;
import com.lorlador.zbk.android.client.model.ArticleDetail;
import com.lorlador.zbk.android.client.model.ArticleFavoritedUsersGetResponse;
import com.lorlador.zbk.android.client.model.CommentPraiseCount;
import com.lorlador.zbk.android.client.model.FavoritedUser;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.base.ListFragment;
import com.lorlador.zbk.android.model.ArticleItemDetail;
import com.lorlador.zbk.android.model.Comment;
import com.lorlador.zbk.android.model.CommentsListViewHolder;
import com.lorlador.zbk.android.model.UserVO;
import com.lorlador.zbk.android.model.event.ArticleCommentFinishedEvent;
import com.lorlador.zbk.android.utils.Utils;
import com.lorlador.zbk.android.view.circle.detail.ArticleShowDetailFooterView;
import com.lorlador.zbk.android.view.circle.detail.ArticleShowDetailFooterView_;
import com.lorlador.zbk.android.view.circle.detail.ArticleShowDetailHeaderView;
import com.lorlador.zbk.android.view.circle.detail.ArticleShowDetailHeaderView_;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment
public class ArticleShowDetailFragment extends ListFragment {
    /**
     * Intent extra key read in initListViews for the article whose comments are loaded; 0 is used
     * when the extra is absent.
     */
    public static final String ARTICLE_ID = "ARTICLE_ID";
    public static final String USER_ID = "USER_ID";
    /**
     * Intent extra key; when true, addArticleComment opens the reply box once after the first load
     * attempt finishes.
     */
    public static final String IS_ADD_COMMENT = "IS_ADD_COMMENT";

    private int articleId;
    /**
     * True while a loadData call is running; compareAndSet lets a single background load proceed,
     * and calls made meanwhile return without loading anything.
     */
    private final AtomicBoolean isLoadData = new AtomicBoolean(false);
    /**
     * Cleared by addArticleComment after it opens the reply box, so later refreshes don't open it
     * again.
     */
    private boolean isAddComment = false;

    /**
     * Backing list handed to the adapter; filled by loadArticleCommentsItems on the UI thread.
     */
    protected ArrayList<Comment> items = new ArrayList<>();

    protected CommentsListAdapter commentsListAdapter;
    ArticleShowDetailHeaderView articleShowDetailHeaderView;
    ArticleShowDetailFooterView articleShowDetailFooterView;

    private ArticleApi articleApi = new ArticleApi();
    /**
     * Null until a refresh returns a detail; while null, loadData shows progress, sharing does
     * nothing and the header and footer are not bound.
     */
    protected ArticleItemDetail articleItemDetail;
    /**
     * Stays 0 unless the article carries a product id; it is passed to the footer.
     */
    private int productId = 0;

    @Override
    public void onResume() {
        super.onResume();

       // Reloads the first page on every resume, the first one included.
       this.onRefresh();
    }

    @AfterViews
    void initListViews() {
        // Ids come from the hosting activity's intent, not from the fragment's arguments.
        Intent intent = getActivity().getIntent();
        articleId = intent.getIntExtra(ARTICLE_ID, 0);
        isAddComment = intent.getBooleanExtra(IS_ADD_COMMENT, false);

        this.setHasOptionsMenu(true);

        // 增加头
        articleShowDetailHeaderView = ArticleShowDetailHeaderView_.build(getActivity());
        // 增加尾
        articleShowDetailFooterView = ArticleShowDetailFooterView_.build(getActivity());

        enableRefresh();
        enableLoadMore();
        commentsListAdapter = new CommentsListAdapter(getContext(), items, CommentsListViewHolder.class);
        setAdapter(commentsListAdapter);

        addHeader(articleShowDetailHeaderView);
        addFooterView(articleShowDetailFooterView);
        // Resizes the window for the soft keyboard instead of panning, and starts with the
        // keyboard hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.buyer_show_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share does nothing until the article detail has loaded; home closes the activity; other
        // items go to the base class.
        boolean result = true;
        switch (item.getItemId()){
            case R.id.share:
                if (articleItemDetail != null) {
                    Utils.shareArticle(getActivity(), articleItemDetail);
                }
                break;
            case android.R.id.home:
                getActivity().finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    @Override
    protected void onItemClick(View view, int position){
        // Tapping a comment fills the footer with a reply to its author, unless that author is the
        // logged-in user; guests are sent to login instead. The empty placeholder row has no user,
        // so it is ignored here.
        Comment comment = commentsListAdapter.getItem(position);
        if (comment == null || comment.getUser() == null) {
            return;
        }

        if (userManager.isLogin()) {
            // 立即回复
            UserVO userVO = commentsListAdapter.getItem(position).getUser();

            // articleId 0 means the intent carried no article id, and no reply is offered then.
            if (articleId > 0 && userVO != null &&
                    userManager.getUser().getUserId().intValue() != userVO.id.intValue()) {
                articleShowDetailFooterView.replyComment(userVO.id, userVO.nickname);
            }
        } else {
            openFragment(LoginFragment_.class);
        }
    }

    @Override
    protected void onItemViewClick(View view, int position) {
        super.onItemViewClick(view, position);
        Comment item = commentsListAdapter.getItem(position);

        switch (view.getId()) {
            case R.id.likeTextView:
                if (userManager.isLogin()) {
                    // The like view stays unclickable until commentLikeEnd re-enables it, blocking
                    // repeat taps while the request runs.
                    view.setClickable(false);
                    commentLike(view, item);
                } else {
                    openFragment(LoginFragment_.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 喜爱
     * @param view
     * @param item
     */
    @Background
    void commentLike(View view, Comment item) {
        // A praised comment is unpraised, otherwise praised; the count comes from the server reply
        // and the local flag flips only after the call returns.
        try {
            if (item.getPraised()) {
                CommentPraiseCount commentPraiseCount = articleApi.articleCommentUnpraisePost(item.getCommentId());
                item.setPraiseCount(commentPraiseCount.getPraiseCount());
                item.setPraised(false);
            } else {
                CommentPraiseCount commentPraiseCount = articleApi.articleCommentPraisePost(item.getCommentId());
                item.setPraiseCount(commentPraiseCount.getPraiseCount());
                item.setPraised(true);
            }

            // On success and on ApiException alike the view is re-enabled through commentLikeEnd;
            // only success redraws the list.
            commentLikeEnd(view, true);
        } catch (ApiException exception) {
            commentLikeEnd(view, false);
            exceptionHandler.handleApiException(exception);
        }
    }

    @UiThread
    void commentLikeEnd(View view, boolean isSuccess) {
        view.setClickable(true);
        if (isSuccess) {
            // Redraws only after a successful toggle, since only then did the item change.
            commentsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Load-more fetches the next page and appends it to items.
        loadData(true);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadData(false);
    }

    @Background
    void loadData(boolean isLoadMore) {
        // Returns at once if another load holds the flag, so a refresh during load-more is dropped
        // rather than queued.
        if (!isLoadData.compareAndSet(false, true)) {
            return;
        }

        ArticleCommentList articleCommentList;
        try {
            // Progress shows only while no detail exists yet; hideProgress in finally runs whether
            // or not the load succeeds.
            if (articleItemDetail == null) {
                showProgress();
            }

            // 一次性20条
            articleCommentList = articleApi.articleCommentsGet(articleId,
                    isLoadMore ? getCurrentPage() + 1 : 1,20);


            // Only a refresh fetches the detail and favorited users, and the header and footer are
            // rebound before the comments are placed.
            if (!isLoadMore) {
                // 获取文章详情详情头像列表
               ArticleDetail articleDetail = articleApi.articleDetailGet(articleId);
               ArticleFavoritedUsersGetResponse articleFavoritedUsersGetResponse = articleApi.articleFavoritedUsersGet(articleId, null, null);

                loadArticleItemDetail(articleDetail, articleFavoritedUsersGetResponse);
                refreshHeaderAndFooter();
            }

            loadArticleCommentsItems(articleCommentList, isLoadMore);
            // Reports this page's comment count, or 0 when the reply was null.
            loadDataEnd(true, isLoadMore, articleCommentList == null ? 0 : articleCommentList.getItems().size());
        } catch (ApiException e) {
            loadDataEnd(false, isLoadMore, 0);
            // An API failure ends the load, closes the screen and reports the error.
            finish();
            exceptionHandler.handleApiException(e);
        }finally {
            // The flag is released in finally so a failed load does not block later ones;
            // addArticleComment then runs after every attempt but acts only while isAddComment is
            // set.
            isLoadData.set(false);
            hideProgress();
            addArticleComment();
        }
    }

    /**
     * 打开回复获取焦点
     */
    @UiThread
    void addArticleComment() {
        if (getActivity() != null && isAddComment) {
            // Opens a reply with no target user 300 ms later, then clears the flag so this happens
            // once.
            articleShowDetailFooterView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    articleShowDetailFooterView.replyComment(null, null);
                }
            }, 300);

            isAddComment = false;
        }
    }

    /**
     * 加载 文章详情详情
     * @param articleDetail
     */
    private void loadArticleItemDetail(ArticleDetail articleDetail,
                                       ArticleFavoritedUsersGetResponse articleFavoritedUsersGetResponse) {
        // A null detail leaves the previous articleItemDetail in place; each favorited user is
        // mapped to a UserVO.
        if (articleDetail != null) {
            List<UserVO> likedUserVOList = new ArrayList<>();

            if (articleFavoritedUsersGetResponse != null) {
                List<FavoritedUser> likedUsers = articleFavoritedUsersGetResponse.getItems();

                for (FavoritedUser likedUser : likedUsers) {
                    likedUserVOList.add(new UserVO(likedUser));
                }
            }

            articleItemDetail = new ArticleItemDetail(articleDetail, likedUserVOList);

            // productId keeps its earlier value when the article has no product id.
            if (articleItemDetail.getArticleProductId() != null) {
                productId = articleItemDetail.getArticleProductId();
            }
        }
    }

    /**
     * 转化数据. Runs on the main thread, which draws the list: a refresh clears items first.
     * @param articleCommentList
     */
    @UiThread
    void loadArticleCommentsItems(ArticleCommentList articleCommentList, boolean isLoadMore) {
        // A refresh replaces the list; load-more appends to it.
        if (!isLoadMore) {
            items.clear();
        }
        if (articleCommentList != null) {
            List<ArticleCommentItem> articleCommentItems = articleCommentList.getItems();

            for (ArticleCommentItem articleCommentItem : articleCommentItems) {
                if (articleCommentItem != null) {
                    items.add(new Comment(articleCommentItem));
                }
            }
        }

        // With no comments at all, one empty Comment is added so the list shows a single row;
        // onItemClick skips it because it has no user.
        if (items.size() < 1) {
            items.add(new Comment());
        }
    }

    /**
     * 设置头和尾
     */
    @UiThread
    void refreshHeaderAndFooter() {
        // Skipped while no detail has come back yet.
        if (getActivity() != null && articleItemDetail != null) {
            // The title follows the article type; any other type leaves the title unchanged.
            if ("customer".equals(articleItemDetail.getType())) {
                setTitle(getResources().getString(R.string.buyer_show_detail));
            } else if ("seller".equals(articleItemDetail.getType())) {
                setTitle(getResources().getString(R.string.seller_show_detail));
            } else if ("experience".equals(articleItemDetail.getType())) {
                setTitle(getResources().getString(R.string.experience));
            }

            articleShowDetailHeaderView.onBindViewHolder(articleItemDetail);
            articleShowDetailFooterView.onBindViewHolder(productId, articleId, articleItemDetail.getType());
        }
    }

    @Touch(R.id.keyboardBackgroundView)
    boolean keyboardBackgroundView(View view, MotionEvent motionEvent) {
        // Touching the background area hides the footer's keyboard.
        articleShowDetailFooterView.hideKeyBoard();
        // Returning false leaves the touch unconsumed.
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register in onAttach, so events stop once the fragment is detached.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    /**
     * 评论成功事件监听，刷新数据
     * @param articleCommentFinishedEvent
     */
    @Subscribe
    public void onEvent(ArticleCommentFinishedEvent articleCommentFinishedEvent){
        // A finished comment triggers the same reload as pull-to-refresh.
        onRefresh();
    }
}
