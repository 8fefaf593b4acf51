/*
 * Drives the flash-sale channel screens against the test server's store: the event list on the
 * main screen's second tab, and the detail grid of one event, whose row 0 is the event header and
 * later rows are its products. Screens opened through keep or show are stopped after each test
 * together with their countdown timers. row lays a list out before reading a position, and
 * awaitTicks waits in real time for the one-second countdown timers to tick.
 */
package com.lorlador.zbk.android.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.MainActivity_;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.channel.ChannelDetailFragment;
import com.lorlador.zbk.android.fragment.channel.ChannelDetailFragment_;
import com.lorlador.zbk.android.fragment.me.order.OrderCreateFragment_;
import com.lorlador.zbk.android.stubserver.Store;

import im.years.ultimaterecyclerview.wrapper.ListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

public class ChannelTest extends ShopTestCase {

    @Test
    public void channelTabListsEventsWithRunningCountdownsAndARowOpensItsChannel() throws Exception {
        // keep registers the controller, so the main screen and its timers are stopped after the
        // test.
        MainActivity_ home = keep(Robolectric.buildActivity(MainActivity_.class).setup());
        ((TabHost) home.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        idle();

        // The tab's list fragment is found by the tag "1", which matches the tab index clicked
        // above.
        View list = home.getSupportFragmentManager().findFragmentByTag("1").getView();
        final View running = row(list, 0);
        assertEquals("Spring flash sale", text(running, R.id.channelNameTextView));
        final String countdown = text(running, R.id.endTimeTextView);
        // The store's running event still has six days left, so its countdown text begins with
        // that day count.
        assertTrue(countdown, countdown.startsWith("进行中 剩余 6天 "));
        // Row 1's time text ends with the start suffix rather than a running countdown.
        assertTrue(text(row(list, 1), R.id.endTimeTextView).endsWith(" 开抢"));
        // The countdown runs on a real timer thread, so the test polls for up to 6 s until the
        // text differs from the first reading.
        awaitTicks(() -> !countdown.equals(text(running, R.id.endTimeTextView)));
        assertNotEquals(countdown, text(running, R.id.endTimeTextView));

        running.performClick();
        // Clicking a row opens the detail screen with that event's id, here event 1.
        assertEquals(1, next(home, ChannelDetailFragment_.class).getIntExtra(ChannelDetailFragment.EVENT_ID, 0));
    }

    @Test
    public void channelDetailLikesAProductAndBuysItWhileTheEventRuns() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        // For event 1, row 0 is the header with the event name and row 1 is the store's product 2.
        FragmentActivity channel = show(ChannelDetailFragment_.class, ChannelDetailFragment.EVENT_ID, 1);
        assertEquals("Spring flash sale", text(row(channel, 0), R.id.channelNameTextView));
        assertEquals("Robot figure", text(row(channel, 1), R.id.nameTextView));

        // Tapping a tile's like count stores product 2 among the buyer's favourites and redraws
        // the count as 1.
        row(channel, 1).findViewById(R.id.likeCountTextView).performClick();
        idle();
        assertTrue(buyer.favoriteProducts.contains(2));
        assertEquals("1", text(row(channel, 1), R.id.likeCountTextView));

        Button buy = (Button) row(channel, 1).findViewById(R.id.buyNowChannelButton);
        assertTrue(buy.isEnabled());
        buy.performClick();
        // Buying hands the product id to the order screen under a plain string key.
        assertEquals(2, next(channel, OrderCreateFragment_.class).getIntExtra("OrderCreateFragment.PRODUCT_ID", 0));
    }

    @Test
    public void channelBuyButtonFollowsEventTimeStockOwnerAndSignIn() throws Exception {
        // A product with 0 in the stock position lands on row 2, after product 2; its tile must
        // show the sold-out text with a disabled button.
        server.store.addProduct(1, "Sold out", 10, 0, null, 1);
        FragmentActivity channel = show(ChannelDetailFragment_.class, ChannelDetailFragment.EVENT_ID, 1);
        assertButton("已抢光", false, row(channel, 2));
        // While signed out, both buy and like lead to the login screen instead of acting.
        row(channel, 1).findViewById(R.id.buyNowChannelButton).performClick();
        next(channel, LoginFragment_.class);
        row(channel, 1).findViewById(R.id.likeCountTextView).performClick();
        next(channel, LoginFragment_.class);

        long now = System.currentTimeMillis();
        // This event starts in one hour (3600000 ms) and ends in two, so its product's button
        // shows the buy text but stays disabled.
        Store.Event upcoming = server.store.addEvent("Upcoming", "", new Date(now + 3600000), new Date(now + 7200000));
        server.store.addProduct(1, "Not yet", 10, 3, null, upcoming.id);
        signIn(Store.BUYER_MOBILE);
        assertButton("立即抢购", false, row(show(ChannelDetailFragment_.class, ChannelDetailFragment.EVENT_ID, upcoming.id), 1));
        // Signed in as the seller, the same tile that is enabled for the buyer below is disabled,
        // because the seller cannot buy their own product.
        signIn(Store.SELLER_MOBILE);
        assertButton("立即抢购", false, row(show(ChannelDetailFragment_.class, ChannelDetailFragment.EVENT_ID, 1), 1));

        signIn(Store.BUYER_MOBILE);
        final FragmentActivity endingChannel = show(ChannelDetailFragment_.class, ChannelDetailFragment.EVENT_ID, 1);
        assertButton("立即抢购", true, row(endingChannel, 1));
        // Moving the end 2 s ahead and refreshing lets the countdown reach the end while the
        // screen is open. awaitTicks waits for the tick that disables the button, and the header
        // then shows the ended text too.
        server.store.events.get(1).endAt = new Date(System.currentTimeMillis() + 2000);
        pullToRefresh(endingChannel);
        awaitTicks(() -> !row(endingChannel, 1).findViewById(R.id.buyNowChannelButton).isEnabled());
        assertButton("已结束", false, row(endingChannel, 1));
        assertEquals("已结束", text(row(endingChannel, 0), R.id.endTimeTextView));
    }

    @Test
    public void channelDetailCountsItsProductsOnSaleAndLoadsTheNextPage() {
        // These 20 products plus the store's product 2 make 21 on sale; the withdrawn product
        // below is left out of the count.
        for (int i = 0; i < 20; i++) {
            server.store.addProduct(1, "Figure " + i, 10, 2, null, 1);
        }
        // A withdrawn product is not listed, so not counted either.
        server.store.addProduct(1, "Withdrawn", 10, 2, null, 1).selling = false;
        FragmentActivity channel = show(ChannelDetailFragment_.class, ChannelDetailFragment.EVENT_ID, 1);
        assertEquals("共21件商品", text(row(channel, 0), R.id.totalProductCountTextView));
        // Row 2 is the first added figure, and its limit text shows the 2 it was given.
        assertEquals("限量2件", text(row(channel, 2), R.id.inventoryTextView));
        // idle lets the next-page load finish; rows then run header, product 2, Figure 0 to 19, so
        // row 21 holds Figure 19.
        idle();
        assertEquals("Figure 19", text(row(channel, 21), R.id.nameTextView));
    }

    @Test
    public void channelListsChangeOnTheMainThreadAndTheCountdownsStopWithTheScreen() throws Exception {
        // This screen is not kept, because the test destroys it itself to check that the
        // countdowns stop with it.
        ActivityController<MainActivity_> screen = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity_ home = screen.get();
        ((TabHost) home.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        idle();
        ListFragment channels = (ListFragment) home.getSupportFragmentManager().findFragmentByTag("1");
        long now = System.currentTimeMillis();
        // After the refresh, the new event starting in an hour follows the running event as row 1.
        server.store.addEvent("Summer sale", "", new Date(now + 3600000), new Date(now + 7200000));
        // The helper checks that the refresh changes the list's items on the main thread.
        assertItemsChangeOnMainThread(channels, () -> startRefresh(channels.getView()));
        assertEquals("Summer sale", text(row(channels.getView(), 1), R.id.channelNameTextView));

        TextView countdown = (TextView) row(channels.getView(), 0).findViewById(R.id.endTimeTextView);
        screen.pause().stop().destroy();
        idle();
        // After destroy, the text is read and then 1.5 s passes, longer than one tick. An
        // unchanged text shows that no timer is still updating the row.
        String shown = countdown.getText().toString();
        Thread.sleep(1500);
        idle();
        assertEquals(shown, countdown.getText().toString());
    }

    @Test
    public void channelDetailGridChangesOnTheMainThreadAndAnEmptyAnswerEndsTheRefresh() throws Exception {
        FragmentActivity channel = show(ChannelDetailFragment_.class, ChannelDetailFragment.EVENT_ID, 1);
        ListFragment grid = list(channel);
        server.store.addProduct(1, "Fresh figure", 10, 2, null, 1);
        assertItemsChangeOnMainThread(grid, () -> startRefresh(channel));
        assertEquals("Fresh figure", text(row(channel, 2), R.id.nameTextView));

        // The product request now answers null. The header still comes from the event, while the
        // item list ends up empty.
        server.on("GET /event/products", r -> null);
        pullToRefresh(channel);
        assertEquals("Spring flash sale", text(row(channel, 0), R.id.channelNameTextView));
        assertEquals(0, ((ChannelDetailFragment) grid).getItems().size());
    }

    /**
     * Checks a tile's buy button for its text and its enabled state together.
     */
    private static void assertButton(String text, boolean enabled, View tile) {
        Button buy = (Button) tile.findViewById(R.id.buyNowChannelButton);
        assertEquals(text, buy.getText().toString());
        assertEquals(enabled, buy.isEnabled());
    }
}
