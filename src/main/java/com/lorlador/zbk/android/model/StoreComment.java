/*
 * Copies one API review item into a plain read-only object for display. The constructor reads each
 * field once, and the getters only return them.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.model.StoreReviewsItem;

import java.util.Date;

/**
 * One review of a seller's store, as shown in the store's review list.
 */
public class StoreComment {

    private UserVO user;
    private Boolean isAnonymous;
    private Date created;
    private String content;
    private String productName;
    private Integer rating;

    /**
     * The user stays null when the review carries none.
     */
    public StoreComment(StoreReviewsItem item) {
        if (item.getUser() != null) {
            // The null check means the UserVO constructor is never handed a null user.
            this.user = new UserVO(item.getUser());
        }
        // These values are copied as they are, nulls included. isAnonymous and rating are boxed,
        // so a missing value stays null rather than false or 0.
        this.isAnonymous = item.getIsAnonymous();
        this.created = item.getCreated();
        this.content = item.getContent();
        this.productName = item.getProductName();
        this.rating = item.getRating();
    }

    public UserVO getUser() {
        return user;
    }

    public Boolean getIsAnonymous() {
        return isAnonymous;
    }

    public Date getCreated() {
        return created;
    }

    public String getContent() {
        return content;
    }

    public String getProductName() {
        return productName;
    }

    public Integer getRating() {
        return rating;
    }
}
