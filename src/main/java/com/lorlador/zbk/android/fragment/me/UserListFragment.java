/*
 * Shows a paged list of either the users the current user follows or the users they have blocked,
 * chosen by the USER_TYPE argument. loadUsers fetches a page of 20 on a background thread, maps
 * the items to UserVO, puts them into the list on the main thread and then reports the result with
 * loadDataEnd. A tap opens the user's home page. A long press offers to unfollow or unblock, and
 * on success removes that user from the list.
 */
package com.lorlador.zbk.android.fragment.me;

import android.os.Bundle;
import android.view.View;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.SearchUserItem;
import com.lorlador.zbk.android.client.model.SearchUserList;
import com.lorlador.zbk.android.client.model.UserFollowingItem;
import com.lorlador.zbk.android.client.model.UserFollowingsGetResponse;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.fragment.circle.UserHomeShowListFragment_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.model.UserVO;
import com.lorlador.zbk.android.openim.AliHelper;
import com.lorlador.zbk.android.utils.CheckinUtils;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.widget.DialogWrapper;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class UserListFragment extends BriefListFragment<UserVO> {

    /**
     * Bundle key for the list type; the values below are also used as row tags in MeFragment.
     */
    public static final String USER_TYPE = "UserListFragment.USER_TYPE";
    public static final String USER_TYPE_FOLLOWED = "USER_TYPE_FOLLOWED";
    public static final String USER_TYPE_FOLLOWER = "USER_TYPE_FOLLOWER";
    public static final String USER_TYPE_BLOCKED = "USER_TYPE_BLOCKED";

    UserApi userApi = new UserApi();

    String userType;

    @Override
    protected void initViews() {
        super.initViews();
        // The arguments must hold USER_TYPE; a null type would throw at the first equals call.
        userType = getArguments().getString(USER_TYPE);
        String title = "";
        // Only the followed and blocked types get a title; any other type leaves it empty.
        if (userType.equals(USER_TYPE_FOLLOWED)) {
            title = "关 注";
        }
        if (userType.equals(USER_TYPE_BLOCKED)) {
            title = "屏蔽的人";
        }
        setTitle(title);
        enableRefresh();
        enableLoadMore();
        // The first load is a refresh, page 1.
        loadUsers(false);
    }

    @Override
    protected int itemViewRes() {
        return R.layout.item_followed_list;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder holder, UserVO vo, final int position) {
        holder.setText(R.id.nameTextView, vo.nickname);
        holder.setText(R.id.metaTextView, vo.meta);
        ImageLoader.loadAvatar(vo.avatar, holder.getView(R.id.avatarImageView));
        CheckinUtils.print(holder.getView(R.id.avatarImageView), holder.getView(R.id.nameTextView), 0, vo.checkinStatus);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadUsers(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadUsers(true);
    }

    @Override
    protected void onItemClick(View v, final int position) {
        super.onItemClick(v, position);

        Bundle bundle = new Bundle();
        // The user id is passed under the key "USER_ID" for the home page to read.
        bundle.putInt("USER_ID", getItem(position).id);
        openFragment(UserHomeShowListFragment_.class, bundle);
    }

    @Override
    protected void onItemLongClick(View v, final int position) {
        super.onItemLongClick(v, position);

        String[] titles = new String[2];
        // Every type other than followed is treated as the block list, both for this label and in
        // cancelOps.
        titles[0] = userType.equals(USER_TYPE_FOLLOWED) ? "取消关注" : "取消屏蔽";
        titles[1] = "取消";
        DialogWrapper.multiSelect(getContext(), titles, new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int selectIndex) {
                // Index 1 is cancel and does nothing.
                if (selectIndex == 0) {
                    cancelOps(getItem(position));
                }
            }
        });
    }

    @Background
    void cancelOps(UserVO userVO) {
        showProgress();
        try {
            if (userType.equals(USER_TYPE_FOLLOWED)) {
                userApi.userUnfollowPost(userVO.id);
            } else {
                // Unblocking first removes the user from AliHelper's black contact list; a
                // non-null return is an error message.
                String errMsg = AliHelper.removeBlackContact(userVO.id + "");
                if (errMsg != null) {
                    showToast(errMsg);
                    // Returning here skips the server unblock and leaves the list as it is;
                    // finally still hides the progress.
                    return;
                }
                userApi.userBlockDelete(userVO.id);
            }

            // remove current
            // update list
            removeUser(userVO);
            refreshList();
        } catch (ApiException ae) {
            exceptionHandler.handleApiException(ae);
        } finally {
            hideProgress();
        }
    }

    /**
     * Runs on the main thread, which draws the list.
     */
    @UiThread
    void removeUser(UserVO userVO) {
        getItems().remove(userVO);
    }

    /**
     * Runs on the main thread, which draws the list: a refresh clears it, then the page is
     * appended.
     */
    @UiThread
    void loadUserItems(List<UserVO> vos, boolean isLoadMore) {
        // clear all on refresh
        if (!isLoadMore) {
            // On a refresh the new first page replaces everything; on load-more it is appended
            // after what is already shown.
            getItems().clear();
        }
        // update data
        getItems().addAll(vos);
    }

    @Background
    void loadUsers(boolean isLoadMore) {
        try {
            List<UserVO> vos = new ArrayList<>();
            if (userType.equals(USER_TYPE_BLOCKED)) {
                // Load-more asks for the page after getCurrentPage(), a refresh for page 1: if
                // getCurrentPage() returns 2, load-more requests page 3 with 20 items.
                SearchUserList searchUserList = userApi.userBlocksGet(isLoadMore ? (getCurrentPage() + 1) : 1, 20);
                for (SearchUserItem searchUserItem : searchUserList.getItems()) {
                    vos.add(new UserVO(searchUserItem));
                }
            } else if (userType.equals(USER_TYPE_FOLLOWED)) {
                // The followed list is fetched for the signed-in user's id from UserManager_.
                UserFollowingsGetResponse userFollowingsGetResponse = userApi.userFollowingsGet(UserManager_.getInstance_(getContext()).getUser().getUserId(), isLoadMore ? (getCurrentPage() + 1) : 1, 20);
                for (UserFollowingItem followingItem : userFollowingsGetResponse.getItems()) {
                    vos.add(new UserVO(followingItem));
                }
            }
            // For a type that matches neither branch, vos stays empty, so a refresh just clears
            // the list.
            loadUserItems(vos, isLoadMore);
            // load end
            loadDataEnd(true, isLoadMore, vos.size());
        } catch (ApiException ae) {
            // A failure reports zero items and leaves the current list unchanged.
            loadDataEnd(false, isLoadMore, 0);
            exceptionHandler.handleApiException(ae);
        }
    }
}
