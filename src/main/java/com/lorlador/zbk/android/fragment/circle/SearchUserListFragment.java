/*
 * Lists users matching a search keyword that is read from the host activity's KEY_WORD intent
 * extra, under a search header showing that keyword. initViews reads the keyword, enables
 * pull-to-refresh and load-more, starts the first load and adds the header. Refresh and load-more
 * both call loadData on a background thread, which fetches a page of 20 from UserApi, wraps each
 * item in a UserVO and hands the page to loadUserItems, showNoData and loadDataEnd, which run on
 * the main thread. Tapping a row opens that user's home page when the id is positive.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.SearchUserItem;
import com.lorlador.zbk.android.client.model.SearchUserList;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.model.UserVO;
import com.lorlador.zbk.android.utils.CheckinUtils;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.view.circle.SearchHeaderView;
import com.lorlador.zbk.android.view.circle.SearchHeaderView_;

import de.hdodenhof.circleimageview.CircleImageView;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class SearchUserListFragment extends BriefListFragment<UserVO> {

    /**
     * Page header above the list; it shows the keyword and the no-data text and carries the close
     * button.
     */
    private SearchHeaderView searchHeaderView;

    /**
     * Read once in initViews; every page request sends it unchanged, and it is null if the extra
     * is missing.
     */
    private String keyWord;

    public static final String KEY_WORD = "KEY_WORD";

    private UserApi userApi = new UserApi();

    @Override
    protected void initViews() {
        this.hiddenToolbar();

        super.initViews();

        keyWord = getActivity().getIntent().getStringExtra(KEY_WORD);

        this.enableRefresh();
        this.enableLoadMore();

        // Starts the first page through the same path a pull-to-refresh takes, so the first load
        // also clears the list.
        onRefresh();

        searchHeaderView = SearchHeaderView_.build(getContext());
        addPageHeader(searchHeaderView);
        // The "user" label tells the header which kind of search it stands for, next to the
        // keyword.
        searchHeaderView.bindData("user", keyWord);
        searchHeaderView.setSearchHeaderViewCallback(new SearchHeaderView.SearchHeaderViewCallback() {
            @Override
            public void onCloseClick() {
                // Closing the header ends the screen through finish.
                finish();
            }
        });
    }

    @Override
    protected int itemViewRes() {
        return R.layout.item_search_user_list;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder viewHolder, final UserVO userVO, int position) {

        // Each row shows nickname, avatar, meta text and the check-in badge of one matched user.
        viewHolder.setText(R.id.nameTextView, userVO.nickname);

        CircleImageView avatarImageView = viewHolder.getView(R.id.avatarImageView);
        ImageLoader.loadAvatar(userVO.avatar, avatarImageView);

        viewHolder.setText(R.id.metaTextView, userVO.meta);

        //勋章展示
        CheckinUtils.print(avatarImageView, viewHolder.getView(R.id.nameTextView), R.color.colorA6, userVO.checkinStatus);
    }

    @Override
    protected void onItemClick(View view, final int position) {
        super.onItemClick(view, position);

        // super.onItemClick runs first; a null or non-positive id then leaves the click with no
        // page to open.
        UserVO userVO = getItem(position);
        Integer userId = userVO.id;

        if (userId != null && userId > 0){
            openFragment(UserHomeShowListFragment_.class, userId);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();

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
            // A refresh requests page 1; load-more requests the page after the current one, for
            // example current page 2 gives page 3, at 20 users a page.
            List<UserVO> userVOs = new ArrayList<>();

            //load user
            SearchUserList searchUserList = userApi.usersGet(isMore ? getCurrentPage() + 1 : 1, 20, keyWord);
            if (searchUserList != null) {
                List<SearchUserItem> searchUsers = searchUserList.getItems();
                for (SearchUserItem searchUser : searchUsers){
                    userVOs.add(new UserVO(searchUser));
                }
            }

            loadUserItems(userVOs, isMore);
            // The no-data text shows when the response is null or its total count is below 1.
            showNoData(searchUserList == null || searchUserList.getTotalCount() < 1);//显示无数据
            // A positive total reports success with this page's size, for example 20 new rows; a
            // zero total ends the load as not successful with 0 new rows even though the call
            // returned.
            if (searchUserList != null && searchUserList.getTotalCount() > 0){
                loadDataEnd(true, isMore, userVOs.size());
            }else{
                loadDataEnd(false, isMore, 0);
            }


        }catch (ApiException e){
            // On an API error the load ends as failed with no new rows, the list keeps its items
            // and the error goes to exceptionHandler.
            loadDataEnd(false, isMore, 0);
            exceptionHandler.handleApiException(e);
        }
    }

    /**
     * Runs on the main thread, which draws the list: a refresh clears the items, then the page is
     * appended.
     */
    @UiThread
    void loadUserItems(List<UserVO> userVOs, boolean isMore) {
        if (!isMore) {
            getItems().clear();
        }
        getItems().addAll(userVOs);
    }

    @UiThread
    void showNoData(boolean isShowNodata){
        // The result arrives asynchronously, so the header is only touched while the fragment is
        // still attached to an activity.
        if(getActivity()!=null){
            searchHeaderView.showNoDataTextView(isShowNodata);
        }
    }

    /**
     * Opens clazz inside FragmentActivity, passing userId as the "USER_ID" extra.
     */
    protected void openFragment(Class<? extends Fragment> clazz, int userId) {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, clazz.getName());
        intent.putExtra("USER_ID", userId);
        startActivity(intent);
    }
}
