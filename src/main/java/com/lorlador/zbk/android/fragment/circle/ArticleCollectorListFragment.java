/*
 * Shows the users who favorited one article as a paged list with refresh and load-more. The
 * article id is read from the host activity's intent when the views are set up. Each refresh or
 * load-more runs loadData on a background thread, which fetches a page of FavoritedUser records,
 * maps them to UserVO, hands them to loadUserItems on the main thread and reports the outcome
 * through loadDataEnd. Tapping a row's name or avatar opens that user's home list in
 * FragmentActivity with the user's id.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.ArticleApi;
import com.lorlador.zbk.android.client.model.ArticleFavoritedUsersGetResponse;
import com.lorlador.zbk.android.client.model.FavoritedUser;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.model.UserVO;
import com.lorlador.zbk.android.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * 喜欢文章的用户列表
 */
@EFragment
public class ArticleCollectorListFragment extends BriefListFragment<UserVO> {

    /**
     * Intent extra key for the article whose collectors are listed; it is read in initViews.
     */
    public static final String ARTICLE_ID = "ARTICLE_ID";
    /**
     * Intent extra key under which openFragment passes the tapped user's id.
     */
    public static final String USER_ID = "USER_ID";
    private int articleId;
    private ArticleApi articleApi = new ArticleApi();


    @Override
    protected void initViews() {
        super.initViews();

        // Falls back to 0 when the intent carries no ARTICLE_ID extra, and that 0 is then sent to
        // the API as is. This must run before onRefresh below, since loadData reads articleId.
        articleId = getActivity().getIntent().getIntExtra(ARTICLE_ID, 0);
        getActivity().setTitle(R.string.liked_user);
        enableRefresh();
        enableLoadMore();
        onRefresh();
    }

    @Override
    protected int itemViewRes() {
        return R.layout.item_article_collector_list;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder viewHolder, UserVO item, int position) {


        //昵称
        viewHolder.setText(R.id.nameTextView, item.nickname);

        //头像
        CircleImageView avatar = viewHolder.getView(R.id.avatarCircleImageView);
        // Users without an avatar URL get the bundled default head image instead of a remote load.
        if (!StringUtil.isEmpty(item.avatar)) {
            ImageLoader.loadAvatar(item.avatar, avatar);
        } else {
            avatar.setImageResource(R.mipmap.content_img_systemhead);
        }

        viewHolder.setText(R.id.metaTextView, item.meta);

        // Copied into a final local so that both click listeners below open the user bound to this
        // row.
        final int userId = item.id;
        viewHolder.setOnClickListener(R.id.nameTextView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(UserHomeShowListFragment_.class, userId);
            }
        });

        viewHolder.setOnClickListener(R.id.avatarCircleImageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(UserHomeShowListFragment_.class, userId);
            }
        });
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // A refresh always asks for page 1 and replaces the list.
        loadData(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadData(true);
    }

    @Background
    void loadData(boolean isMore) {
        try {
            ArrayList<UserVO> payloads = new ArrayList<>();
            // Page number: a refresh requests 1, and a load-more requests the current page plus
            // one, e.g. page 3 when getCurrentPage() is 2. Each page holds up to 20 users.
            ArticleFavoritedUsersGetResponse articleFavoritedUsersGetResponse = articleApi.articleFavoritedUsersGet(articleId, isMore ? getCurrentPage() + 1 : 1, 20);
            // A null response leaves payloads empty, so a refresh then clears the list and
            // loadDataEnd reports 0 items.
            if (articleFavoritedUsersGetResponse != null) {
                List<FavoritedUser> favoritedUsers = articleFavoritedUsersGetResponse.getItems();
                for (FavoritedUser favoritedUser : favoritedUsers) {
                    payloads.add(new UserVO(favoritedUser));
                }
            }
            loadUserItems(payloads, isMore);
            // Reports success with the number of users on this page; the list itself is filled by
            // the main-thread call above.
            loadDataEnd(true, isMore, payloads.size());
        } catch (ApiException e) {
            // On an API error nothing is added to the list; the failure is reported and the
            // exception is passed to the shared handler.
            loadDataEnd(false, isMore, 0);
            exceptionHandler.handleApiException(e);
        }
    }

    /**
     * Runs on the main thread, which draws the list: a refresh clears the items, then the page is
     * appended.
     */
    @UiThread
    void loadUserItems(List<UserVO> payloads, boolean isMore) {
        if (!isMore)
            getItems().clear();
        getItems().addAll(payloads);
    }

    protected void openFragment(Class<? extends Fragment> fragmentClass,int userId) {
        // Opens the given fragment class inside FragmentActivity, passing its class name and the
        // user id as extras.
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, fragmentClass.getName());
        intent.putExtra(USER_ID,userId);
        startActivity(intent);
    }

}
