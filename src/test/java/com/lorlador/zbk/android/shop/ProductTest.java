/*
 * Checks the product detail screen, which is opened by product id through the shop helpers so that
 * its timers stop after each test. The tests cover the reload on resume; the like, contact, review
 * and buy actions; the cases where buying is refused; and the more sheet that sets or removes a
 * start reminder. Each action is judged either by the screen it starts (next returns null when
 * none) or by the change it makes in the test server's store, such as the buyer's favourites or
 * reminders.
 */
package com.lorlador.zbk.android.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alibaba.mobileim.ui.ChattingActivity;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.circle.SellerCommentsListFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.TradeDetailFragment;
import com.lorlador.zbk.android.fragment.circle.detail.TradeDetailFragment_;
import com.lorlador.zbk.android.fragment.me.EventNoticeFragment;
import com.lorlador.zbk.android.fragment.me.EventNoticeFragment_;
import com.lorlador.zbk.android.fragment.me.order.OrderCreateFragment_;
import com.lorlador.zbk.android.stubserver.Store;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

public class ProductTest extends ShopTestCase {

    /**
     * Opens the detail screen of product id; the screen is kept, so it is stopped after the test.
     */
    private FragmentActivity product(int id) {
        return show(TradeDetailFragment_.class, TradeDetailFragment.PRODUCT_ID, id);
    }

    @Test
    public void productDetailReloadsOnResumeAndOffersLikeContactReviewsAndBuy() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        // Uses open plus keep rather than product, so the controller stays at hand for pause and
        // resume.
        ActivityController<com.lorlador.zbk.android.activity.base.FragmentActivity> screen =
                open(TradeDetailFragment_.class, extras(TradeDetailFragment.PRODUCT_ID, 2));
        FragmentActivity page = keep(screen);
        assertEquals("Robot figure", text(page, R.id.nameTextView));
        assertTrue(text(page, R.id.timerTextView).startsWith("进行中 剩余 "));

        // Stock changed on the server only shows after resume, which proves the screen reloads the
        // product then.
        server.store.product(2).options.get(0).stock = 1;
        screen.pause().resume();
        idle();
        assertEquals("仅剩1件", text(page, R.id.qtyTextView));

        click(page, R.id.collectTextView);
        assertTrue(buyer.favoriteProducts.contains(2));
        click(page, R.id.topContactButton);
        // Contact starts the chat screen with the seller's chat id as the peer.
        assertEquals("qm1", next(page).getStringExtra(ChattingActivity.EXTRA_PEER_ID));
        click(page, R.id.showCommentsLinearLayout);
        // The review link opens the review list of the seller, user 1.
        assertEquals(1, next(page, SellerCommentsListFragment_.class).getIntExtra("USER_ID", 0));
        click(page, R.id.buyTextView);
        assertEquals(2, next(page, OrderCreateFragment_.class).getIntExtra("OrderCreateFragment.PRODUCT_ID", 0));
    }

    @Test
    public void productCannotBeBoughtWhenTheEventIsOverOrWithdrawnOrItIsSoldOut() throws Exception {
        signIn(Store.BUYER_MOBILE);
        // Event 1 ended a second ago, so the timer and the button show the resource texts for an
        // ended sale, and buy starts nothing.
        server.store.events.get(1).endAt = new Date(System.currentTimeMillis() - 1000);
        FragmentActivity over = product(2);
        assertEquals(over.getString(R.string.please_earlier_next_time), text(over, R.id.timerTextView));
        assertEquals(over.getString(R.string.ended_button), text(over, R.id.buyTextView));
        click(over, R.id.buyTextView);
        assertNull(next(over));

        // Store changes carry over: with event 1 also marked inactive, the timer shows the
        // not-started text and buying still starts nothing.
        server.store.events.get(1).active = false;
        FragmentActivity withdrawn = product(2);
        assertEquals("活动未开始", text(withdrawn, R.id.timerTextView));
        click(withdrawn, R.id.buyTextView);
        assertNull(next(withdrawn));

        // Product 1's first option at zero stock makes the button show the sold-out text.
        server.store.product(1).options.get(0).stock = 0;
        FragmentActivity soldOut = product(1);
        assertEquals("已抢光", text(soldOut, R.id.buyTextView));
        click(soldOut, R.id.buyTextView);
        assertNull(next(soldOut));
    }

    @Test
    public void signedOutUsersAreSentToLoginOwnersCannotBuyAndAMissingProductClosesTheScreen() throws Exception {
        FragmentActivity signedOut = product(1);
        // While signed out, each of buy, like and contact must lead to the login screen.
        for (int id : new int[]{R.id.buyTextView, R.id.collectTextView, R.id.topContactButton}) {
            click(signedOut, id);
            next(signedOut, LoginFragment_.class);
        }

        signIn(Store.SELLER_MOBILE);
        // Product 1 belongs to the signed-in seller, so the contact button is hidden and buy
        // starts nothing.
        FragmentActivity own = product(1);
        assertEquals(View.GONE, own.findViewById(R.id.topContactButton).getVisibility());
        click(own, R.id.buyTextView);
        assertNull(next(own));

        // An unknown id makes the screen toast the server's error message and finish.
        FragmentActivity missing = product(99);
        assertEquals("product not found", latestToast());
        assertTrue(missing.isFinishing());
    }

    @Test
    public void moreSheetSetsAReminderThatTheReminderListCancelsOnLongPress() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        int productId = server.store.addProduct(1, "Summer figure", 20, 3, null, 2).id;
        FragmentActivity page = product(productId);
        assertNotNull(shadowOf(page).getOptionsMenu().findItem(R.id.more));
        shadowOf(page).clickMenuItem(R.id.more);
        ShadowDialog.getLatestDialog().findViewById(R.id.addChannelRemindTextView).performClick();
        idle();
        assertEquals("已设置开抢提醒", latestToast());
        // The reminder is stored as an {event id, product id} pair, here event 2 and the new
        // product.
        assertArrayEquals(new int[]{2, productId}, buyer.eventReminds.get(0));

        // A null key opens the reminder list with empty extras.
        FragmentActivity reminders = show(EventNoticeFragment_.class, null, 0);
        View row = row(reminders, 0);
        assertEquals("Summer figure", text(row, R.id.titleTextView));
        row.performLongClick();
        // choose(0) takes the first entry of the long-press chooser. This removes the reminder
        // both on the server and from the list.
        choose(0);
        assertTrue(buyer.eventReminds.isEmpty());
        assertTrue(((EventNoticeFragment) reminders.getSupportFragmentManager().getFragments().get(0)).getItems().isEmpty());
    }

    @Test
    public void moreSheetRemovesASetReminderAndIsOfferedOnlyUntilFiveMinutesBeforeTheStart() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        int productId = server.store.addProduct(1, "Summer figure", 20, 3, null, 2).id;
        // The reminder is set beforehand, so the sheet offers cancelling it instead.
        buyer.eventReminds.add(new int[]{2, productId});
        FragmentActivity page = product(productId);
        shadowOf(page).clickMenuItem(R.id.more);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("取消开抢提醒", text(sheet.findViewById(R.id.addChannelRemindTextView), R.id.addChannelRemindTextView));
        sheet.findViewById(R.id.addChannelRemindTextView).performClick();
        idle();
        assertEquals("已取消开抢提醒", latestToast());
        assertTrue(buyer.eventReminds.isEmpty());

        long now = System.currentTimeMillis();
        // This event starts in 3 minutes (180000 ms), inside five minutes of its start. After a
        // tick the menu swaps more for share, and awaitTicks waits for that tick.
        Store.Event soon = server.store.addEvent("Soon", "", new Date(now + 180000), new Date(now + 3600000));
        final FragmentActivity soonPage = product(server.store.addProduct(1, "Soon figure", 20, 3, null, soon.id).id);
        awaitTicks(() -> shadowOf(soonPage).getOptionsMenu().findItem(R.id.share) != null);
        assertNull(shadowOf(soonPage).getOptionsMenu().findItem(R.id.more));
        assertNotNull(shadowOf(soonPage).getOptionsMenu().findItem(R.id.share));
    }
}
