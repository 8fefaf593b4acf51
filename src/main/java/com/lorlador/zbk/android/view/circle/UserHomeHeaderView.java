/*
 * Header of a user's home page: avatar, nickname, location, store details for sellers, and a
 * follow toggle. onBindViewHolder fills the views from a UserDetailVO and keeps it, because the
 * follow logic reads and changes its follow flag. Tapping the follow icon either opens login or
 * runs followUser off the main thread. followUser calls the follow or unfollow API, flips the flag
 * on success and redraws the icon. Progress is shown for the request and API errors go to
 * exceptionHandler.
 */
package com.lorlador.zbk.android.view.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.model.UserDetailVO;
import com.lorlador.zbk.android.utils.CheckinUtils;
import com.lorlador.zbk.android.utils.DateTimeUtils;
import com.lorlador.zbk.android.utils.EvaluationUtils;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.utils.Utils;
import com.lorlador.zbk.android.view.BaseViewGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_user_home_header)
public class UserHomeHeaderView extends BaseViewGroup {

    @ViewById
    CircleImageView profileCircleImageView;
    @ViewById
    TextView storeNameTextView;
    @ViewById
    TextView locationTextView;
    @ViewById
    TextView soldCountTextView;
    @ViewById
    LinearLayout evaluationLinearLayout;
    @ViewById
    ImageView followImageView;

    /**
     * Last bound user. followUser flips its follow flag, so this object holds the icon's state
     * between taps and must be set before the first tap.
     */
    UserDetailVO userDetailVO;
    UserApi userApi = new UserApi();

    public UserHomeHeaderView(Context context) {
        super(context);
    }

    public UserHomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserHomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void initViews() {

    }

    public void onBindViewHolder(UserDetailVO userDetail) {
        userDetailVO = userDetail;
        ImageLoader.loadAvatar(userDetail.avatar,profileCircleImageView);
        // The avatar URL is copied to a final local so the click opens it as the only image, at
        // index 0.
        final String avatarUrl = userDetail.avatar;
        profileCircleImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> urls = new ArrayList<>();
                urls.add(avatarUrl);
                Utils.openImageWithUrl(getContext(),urls,0);
            }
        });
        storeNameTextView.setText(userDetail.nickname);
        // Seller info is shown only when the user is a seller and store data is present. Otherwise
        // only the location shows, and sales and rating are hidden.
        if (userDetail.getIsSeller() && userDetail.getStoreInfo() != null) {
            locationTextView.setText(userDetail.getLocation() + "  " + DateTimeUtils.formateDateTimeWithDot(userDetail.getStoreInfo().getOpenDate()) + " 入驻");
            soldCountTextView.setText("已售出 " +  userDetail.getStoreInfo().getSales());
            // intValue drops any fractional part of the rating before it is drawn.
            int evaluation = userDetail.getStoreInfo().getRating().intValue();
            EvaluationUtils.setEvaluations(getContext(), evaluationLinearLayout, evaluation, 5);
            soldCountTextView.setVisibility(VISIBLE);
            evaluationLinearLayout.setVisibility(VISIBLE);
        } else {
            locationTextView.setText(userDetail.getLocation());
            soldCountTextView.setVisibility(GONE);
            evaluationLinearLayout.setVisibility(GONE);
        }
        // No follow button on the logged-in user's own page
        if (userManager.isLogin() && userManager.getUser().getUserId().intValue() == userDetailVO.id.intValue()) {
            followImageView.setVisibility(GONE);
        }else {
            followImageView.setVisibility(VISIBLE);
        }
        // Goes through the subclass override, so the icon is set in a later main-thread task
        // rather than before this method returns.
        refreshFollowImageView();
        CheckinUtils.print(profileCircleImageView, storeNameTextView, 0, userDetail.checkinStatus);
    }

    @UiThread
    void refreshFollowImageView() {
        if (userDetailVO.getIsFollowed()) {
            followImageView.setImageResource(R.mipmap.content_icon_unfollow);
        } else {
            followImageView.setImageResource(R.mipmap.content_icon_follow);
        }
    }

    @Background
    void followUser() {
        // This runs on a background thread. showProgress, hideProgress and refreshFollowImageView
        // are each posted to the main thread by UserHomeHeaderView_.
        showProgress();
        try {
            // A null follow flag counts as not followed, so the tap sends a follow.
            if (userDetailVO.getIsFollowed() != null && userDetailVO.getIsFollowed()) {
                userApi.userUnfollowPost(userDetailVO.id);
                // The flag flips only after the API call returns. An ApiException skips it,
                // leaving the flag and icon as they were.
                userDetailVO.setIsFollowed(false);
            } else {
                userApi.userFollowPost(userDetailVO.id);
                userDetailVO.setIsFollowed(true);
            }
            refreshFollowImageView();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            // Hides the progress after success or failure alike.
            hideProgress();
        }
    }

    @Click
    void followImageView() {
        if (userManager.isLogin()) {
            followUser();
        } else {
            openFragment(LoginFragment_.class, null);
        }
    }

}
