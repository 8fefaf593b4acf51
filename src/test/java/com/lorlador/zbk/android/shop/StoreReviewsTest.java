/*
 * Checks the seller review list. Reviews are put straight into the test server's store, and the
 * list shows them newest first across two pages. Tapping a reviewer's name opens their home only
 * when the review is not anonymous, even after a refresh reuses a row that showed a named
 * reviewer.
 */
package com.lorlador.zbk.android.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.circle.SellerCommentsListFragment;
import com.lorlador.zbk.android.fragment.circle.SellerCommentsListFragment_;
import com.lorlador.zbk.android.fragment.circle.UserHomeShowListFragment_;
import com.lorlador.zbk.android.stubserver.Store;


import org.junit.Test;

public class StoreReviewsTest extends ShopTestCase {

    @Test
    public void storeReviewsArePagedAndOnlyNamedReviewersOpenTheirHome() throws Exception {
        // Adds 21 reviews by user 2 for seller 1. Only the newest, the 21st, is anonymous, and it
        // shows as row 0.
        for (int i = 1; i <= 21; i++) {
            Store.Review review = new Store.Review();
            review.id = server.store.next("review");
            review.sellerId = 1;
            review.userId = 2;
            review.rating = 4;
            review.productName = "Printed T-shirt";
            review.content = "Review " + i;
            review.anonymous = i == 21;
            server.store.reviews.put(review.id, review);
        }
        FragmentActivity reviews = show(SellerCommentsListFragment_.class, SellerCommentsListFragment.USER_ID, 1);
        View anonymous = row(reviews, 0);
        assertEquals("Review 21", text(anonymous, R.id.commentsContentTextView));
        assertEquals("Printed T-shirt", text(anonymous, R.id.productNameTextView));
        // An anonymous review shows an empty name, and tapping it starts nothing.
        assertEquals("", text(anonymous, R.id.nickNameTextView));
        anonymous.findViewById(R.id.nickNameTextView).performClick();
        assertNull(next(reviews));

        View named = row(reviews, 1);
        // Row 1 is Review 20, whose reviewer is named, so tapping the name opens user 2's home.
        assertEquals("Buyer Two", text(named, R.id.nickNameTextView));
        named.findViewById(R.id.nickNameTextView).performClick();
        assertEquals(2, next(reviews, UserHomeShowListFragment_.class).getIntExtra("USER_ID", 0));

        // idle lets the second page load, so row 20 holds the oldest review.
        idle();
        assertEquals("Review 1", text(row(reviews, 20), R.id.commentsContentTextView));

        // A row that showed a named reviewer keeps nothing of them once its review is anonymous.
        for (Store.Review review : server.store.reviews.values()) review.anonymous |= "Review 20".equals(review.content);
        // Review 20 is now anonymous, so the refreshed row 1 must drop both the old name and its
        // link.
        pullToRefresh(reviews);
        assertEquals("", text(row(reviews, 1), R.id.nickNameTextView));
        row(reviews, 1).findViewById(R.id.nickNameTextView).performClick();
        assertNull(next(reviews));
    }

    @Test
    public void storeReviewsChangeOnTheMainThread() throws Exception {
        FragmentActivity reviews = show(SellerCommentsListFragment_.class, SellerCommentsListFragment.USER_ID, 1);
        Store.Review review = new Store.Review();
        review.id = server.store.next("review");
        review.sellerId = 1;
        review.userId = 2;
        review.content = "Fresh";
        server.store.reviews.put(review.id, review);
        // Adding a review and refreshing must change the list on the main thread; the new review
        // then comes first.
        assertItemsChangeOnMainThread(list(reviews), () -> startRefresh(reviews));
        assertEquals("Fresh", text(row(reviews, 0), R.id.commentsContentTextView));
    }
}
