/*
 * Serializable user summary that several client model types are turned into, so display code deals
 * with one shape. Each of the six constructors copies the user id and avatar, stores the nickname
 * through String.valueOf, and sets checkinStatus from the source. Only the FavoritedUser,
 * SearchUserItem and UserFollowingItem constructors fill meta, using getShowCountInfo on the two
 * article counts. The other three constructors leave meta null.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.model.FavoritedUser;
import com.lorlador.zbk.android.client.model.SearchUserItem;
import com.lorlador.zbk.android.client.model.User;
import com.lorlador.zbk.android.client.model.UserDetail;
import com.lorlador.zbk.android.client.model.UserFollowingItem;
import com.lorlador.zbk.android.client.model.UserProfile;

import java.io.Serializable;

public class UserVO implements Serializable{

    public Integer id;
    public String avatar;
    public String nickname;
    public String meta;
    /**
     * The false default is replaced in every constructor by the source's own check-in status.
     */
    public Boolean checkinStatus = false;

    public UserVO(FavoritedUser user) {
        this.id = user.getUserId();
        this.nickname = String.valueOf(user.getNickname());
        this.avatar = user.getAvatar();
        this.meta = getShowCountInfo(user.getCustomerArticleCount(), user.getSellerArticleCount());
        this.checkinStatus = user.getCheckinStatus();
    }

    public UserVO(SearchUserItem user) {
        this.id = user.getUserId();
        this.nickname = String.valueOf(user.getNickname());
        this.avatar = user.getAvatar();
        this.meta = getShowCountInfo(user.getCustomerArticleCount(), user.getSellerArticleCount());
        this.checkinStatus = user.getCheckinStatus();
    }

    public UserVO(User user) {
        this.id = user.getUserId();
        this.nickname = String.valueOf(user.getNickname());
        this.avatar = user.getAvatar();
        this.checkinStatus = user.getCheckinStatus();
    }

    public UserVO(UserProfile user) {
        this.id = user.getUserId();
        this.nickname = String.valueOf(user.getNickname());
        this.avatar = user.getAvatar();
        this.checkinStatus = user.getCheckinStatus();
    }

    public UserVO(UserDetail user) {
        this.id = user.getUserId();
        this.nickname = String.valueOf(user.getNickname());
        this.avatar = user.getAvatar();
        this.checkinStatus = user.getCheckinStatus();
    }

    public UserVO(UserFollowingItem user) {
        this.id = user.getUserId();
        this.nickname = String.valueOf(user.getNickname());
        this.avatar = user.getAvatar();
        this.meta = getShowCountInfo(user.getCustomerArticleCount(), user.getSellerArticleCount());
        this.checkinStatus = user.getCheckinStatus();
    }

    /**
     * Builds a short label from the two counts, and adds a part only when its count is non-null
     * and above zero. For example, 3 and 5 give "玩家秀 3  商家秀 5", and 0 and 5 give "商家秀 5". When
     * only the first count is shown, its two trailing spaces remain. If both counts are missing or
     * zero, the result is an empty string.
     */
    private String getShowCountInfo(Integer customerArticleCount, Integer sellerArticleCount) {
        StringBuffer show = new StringBuffer("");
        if (null != customerArticleCount && customerArticleCount.intValue() > 0) {
            show.append("玩家秀 ").append(customerArticleCount.toString()).append("  ");
        }

        if (null != sellerArticleCount && sellerArticleCount.intValue() > 0) {
            show.append("商家秀 ").append(sellerArticleCount.toString());
        }
        return show.toString();
    }


}
