/*
 * Robolectric tests of a user's home page: its header, the seller's store footer, the article
 * list, the follow button, and the "more" sheet with share and block. home() opens the page for a
 * user id and waits for the list to load. moreSheet() opens the menu's sheet and hands back its
 * dialog. Tests sign in as buyer or seller, or not at all, and act through views. They then check
 * the views, the store's followings and blocks, the IM black list, the share log and the screens
 * started next.
 */
package com.lorlador.zbk.android.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mobileim.ui.ChattingActivity;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.circle.SellerCommentsListFragment_;
import com.lorlador.zbk.android.fragment.circle.UserHomeShowListFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.ArticleShowDetailFragment_;
import com.lorlador.zbk.android.fragment.me.UserListFragment;
import com.lorlador.zbk.android.model.ArticleItem;
import com.lorlador.zbk.android.fragment.me.UserListFragment_;
import com.lorlador.zbk.android.openim.AliHelper;
import com.lorlador.zbk.android.stubserver.Store;
import com.quemb.qmbform.brower.PhotoBrowserActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserHomeTest extends PeopleCase {

    private FragmentActivity home(int userId) {
        FragmentActivity a = open(UserHomeShowListFragment_.class, extras("USER_ID", userId)).get();
        // Asking for row 0 makes the list load before the caller reads the page.
        listItem(a, 0);
        return a;
    }

    private static Dialog moreSheet(FragmentActivity a) {
        shadowOf(a).clickMenuItem(R.id.more);
        // The sheet opened by the menu item is the newest dialog, so callers can find its buttons
        // in it.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void userHomeShowsSellerArticlesStoreFooterAndMenus() throws Exception {
        signIn(Store.BUYER_MOBILE);
        FragmentActivity a = home(1);
        assertEquals("Seller One", text(a, R.id.storeNameTextView));
        // Seller One's footer shows one item sold.
        assertEquals("已售出 1", text(a, R.id.soldCountTextView));
        assertEquals("How to clean a figure", text(listItem(a, 1), R.id.articleTitleTextView));
        listItem(a, 1).performClick();
        // Row 1, "How to clean a figure", opens article 3.
        assertEquals(3, next(a, ArticleShowDetailFragment_.class).getIntExtra("ARTICLE_ID", 0));

        a.findViewById(R.id.profileCircleImageView).performClick();
        // The avatar opens a photo browser holding exactly one photo.
        assertEquals(1, next(a).getStringArrayListExtra(PhotoBrowserActivity.PHOTOS).size());
        a.findViewById(R.id.openEvaluationsTextView).performClick();
        assertEquals(1, next(a, SellerCommentsListFragment_.class).getIntExtra("USER_ID", 0));
        a.findViewById(R.id.sendPrivateMessageTextView).performClick();
        // A private message to user 1 opens a chat whose peer id is "qm1".
        assertEquals("qm1", next(a).getStringExtra(ChattingActivity.EXTRA_PEER_ID));

        // The share log is cleared first, so the count of 1 reflects only this share.
        ShareAction.SHARED.clear();
        moreSheet(a).findViewById(R.id.shareTextView).performClick();
        assertEquals(1, ShareAction.SHARED.size());
    }

    @Test
    public void aRowBoundAgainShowsNoPriceOrSoldMarkOfItsLastShow() {
        // A seller show whose product is gone has no price and counts as sold out.
        server.store.addArticle(1, "seller", "Old stock", "Sold out", null);
        server.store.addArticle(1, "customer", null, "Bought a figure", null);
        // Row 4 exists once both added articles are listed. Its holder is then bound to positions
        // 2 and 1. Each bind must hide the price or the sold mark according to that position's own
        // show, not according to the last show it held.
        View row = listItem(home(1), 4);
        RecyclerView rv = (RecyclerView) row.getParent();
        rv.getAdapter().onBindViewHolder(rv.getChildViewHolder(row), 2);
        assertEquals(View.GONE, row.findViewById(R.id.priceTextView).getVisibility());
        rv.getAdapter().onBindViewHolder(rv.getChildViewHolder(row), 1);
        assertEquals(View.GONE, row.findViewById(R.id.soldImageView).getVisibility());
    }

    @Test
    public void postsChangeOnTheMainThreadAndAnEmptyAnswerEndsTheRefresh() throws Exception {
        FragmentActivity a = home(1);
        // The seller article is added after the first load. After the refresh under the
        // main-thread check it is row 1.
        server.store.addArticle(1, "seller", "Fresh", "New", null);
        assertItemsChangeOnMainThread(list(a), () -> startRefresh(a));
        assertEquals("Fresh", text(listItem(a, 1), R.id.articleTitleTextView));

        // With the articles endpoint answering null, the pull ends with one item at position 0
        // that has no user, and nothing at position 1.
        server.on("GET /articles", r -> null);
        pullToRefresh(a);
        // the blank row alone
        assertNull(((ArticleItem) list(a).getAdapter().getItem(0)).getUser());
        assertNull(list(a).getAdapter().getItem(1));
    }

    @Test
    public void followAndUnfollowFromTheHeader() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        FragmentActivity a = home(1);
        ImageView follow = (ImageView) a.findViewById(R.id.followImageView);
        // The buyer already follows user 1, so the icon starts as content_icon_unfollow. Each
        // click flips both the store and the icon, and idle lets each request answer before the
        // checks.
        assertEquals(R.mipmap.content_icon_unfollow, shadowOf(follow.getDrawable()).getCreatedFromResId());
        follow.performClick();
        idle();
        assertFalse(buyer.followings.contains(1));
        assertEquals(R.mipmap.content_icon_follow, shadowOf(follow.getDrawable()).getCreatedFromResId());
        follow.performClick();
        idle();
        assertTrue(buyer.followings.contains(1));
    }

    @Test
    public void blockAndUnblockThroughTheMoreSheet() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        FragmentActivity a = home(1);
        // Blocking writes to the store and to the IM black list ("qm1"). The label then changes
        // from 拉黑 to 取消拉黑.
        View block = moreSheet(a).findViewById(R.id.blockTextView);
        assertEquals("拉黑", text(block, R.id.blockTextView));
        block.performClick();
        idle();
        assertTrue(buyer.blocks.contains(1));
        assertTrue(AliHelper.getIMKit().getContactService().isBlackContact("qm1"));

        // The sheet is opened again so the block view is read with its new label.
        block = moreSheet(a).findViewById(R.id.blockTextView);
        assertEquals("取消拉黑", text(block, R.id.blockTextView));
        block.performClick();
        idle();
        assertFalse(buyer.blocks.contains(1));
        assertFalse(AliHelper.getIMKit().getContactService().isBlackContact("qm1"));
    }

    @Test
    public void refusedRequestsShowTheServerMessageAndKeepTheFollow() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        FragmentActivity a = home(1);
        // The followed list is opened while the token is still valid, so Seller One is already
        // shown.
        FragmentActivity list = open(UserListFragment_.class, extras(UserListFragment.USER_TYPE, UserListFragment.USER_TYPE_FOLLOWED)).get();
        // Dropping every token makes the server refuse the buyer's requests with "Sign in first".
        // The follow stays in the store, and the icon and the list row stay unchanged.
        server.store.tokens.clear();
        ImageView follow = (ImageView) a.findViewById(R.id.followImageView);
        follow.performClick();
        idle();
        assertEquals("Sign in first", latestToast());
        assertEquals(R.mipmap.content_icon_unfollow, shadowOf(follow.getDrawable()).getCreatedFromResId());

        // The toast record is reset, so that the next toast check can only pass through the list's
        // own refusal.
        ShadowToast.reset();
        longPress(list, 0, 0);
        assertEquals("Sign in first", latestToast());
        assertEquals("Seller One", text(listItem(list, 0), R.id.nameTextView));
        assertTrue(buyer.followings.contains(1));
    }

    @Test
    public void ownPageAndNonSellerPageHideWhatDoesNotApply() throws Exception {
        // Seller user 1 viewing their own page sees no follow button, no message button and no
        // "more" item, but does see evaluations.
        signIn(Store.SELLER_MOBILE);
        FragmentActivity a = home(1);
        assertEquals(View.GONE, a.findViewById(R.id.followImageView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.sendPrivateMessageTextView).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.openEvaluationsTextView).getVisibility());
        assertNull(shadowOf(a).getOptionsMenu().findItem(R.id.more));

        // User 2 is not a seller. Their page shows follow but hides the store footer and the sold
        // count, and it shows the location.
        a = home(2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.followImageView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.userHomeFooterLinearLayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.soldCountTextView).getVisibility());
        assertEquals("Guangdong Guangzhou", text(a, R.id.locationTextView));
    }

    @Test
    public void loggedOutActionsAskForLoginAndUnknownUserClosesWithMessage() {
        // With nobody signed in, follow, block and private message each start the login screen
        // instead of acting.
        FragmentActivity a = home(1);
        a.findViewById(R.id.followImageView).performClick();
        next(a, LoginFragment_.class);
        moreSheet(a).findViewById(R.id.blockTextView).performClick();
        next(a, LoginFragment_.class);
        a.findViewById(R.id.sendPrivateMessageTextView).performClick();
        next(a, LoginFragment_.class);

        // User 99 is not in the store, so the page finishes itself and shows the server's message.
        a = open(UserHomeShowListFragment_.class, extras("USER_ID", 99)).get();
        assertTrue(a.isFinishing());
        assertEquals("user not found", latestToast());
    }
}
