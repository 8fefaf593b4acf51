package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.model.UserDetail;

/**
 * A user's home-page record: the UserVO fields plus seller, location, follow and block state and,
 * for sellers, the store. The follow and block flags are changed in place when the user toggles
 * them.
 */
public class UserDetailVO extends UserVO {

    private StoreInfo storeInfo;
    private Boolean isSeller = false;
    private String location;
    private Boolean isFollowed = false;
    private Boolean isBlocked = false;

    /**
     * Missing seller/follow/block flags count as false.
     */
    public UserDetailVO(UserDetail user) {
        super(user);
        this.location = user.getLocation();
        if (user.getIsSeller() != null) {
            this.isSeller = user.getIsSeller();
        }
        if (user.getIsFollowed() != null) {
            this.isFollowed = user.getIsFollowed();
        }
        if (user.getIsBlocked() != null) {
            this.isBlocked = user.getIsBlocked();
        }
    }

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    public Boolean getIsSeller() {
        return isSeller;
    }

    public String getLocation() {
        return location;
    }

    public Boolean getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(Boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public Boolean getIsBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
    }
}
