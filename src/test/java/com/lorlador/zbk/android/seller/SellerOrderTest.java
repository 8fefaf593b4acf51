/*
 * Tests the seller's order and income screens: the order tabs, order detail in seller view,
 * shipping, transactions and settlements. Each test signs in as the seller; unshipped() marks the
 * seeded order 1 paid and opens the order host on tab 2, which the tests treat as the unshipped
 * tab. Checks go through tab badges, list rows, intents started by clicks, and the stub store's
 * order, transaction and settlement records. Several tests change the store behind an open list
 * and require the refreshed page to replace the items on the main thread.
 */
package com.lorlador.zbk.android.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.fragment.me.order.OrderDetailFragment;
import com.lorlador.zbk.android.fragment.sales.SalesSettlementListFragment;
import com.lorlador.zbk.android.fragment.sales.SalesSettlementListFragment_;
import com.lorlador.zbk.android.fragment.sales.SalesTotalDetailFragment;
import com.lorlador.zbk.android.fragment.sales.SalesTotalDetailFragment_;
import com.lorlador.zbk.android.fragment.sales.order.OrderDeliveryFragment;
import com.lorlador.zbk.android.fragment.sales.order.OrderDeliveryFragment_;
import com.lorlador.zbk.android.fragment.sales.order.SalesOrderHostFragment;
import com.lorlador.zbk.android.fragment.sales.order.SalesOrderHostFragment_;
import com.lorlador.zbk.android.fragment.sales.order.SalesOrderListFragment;
import com.lorlador.zbk.android.stubserver.Store;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SellerOrderTest extends SellerTestCase {

    @Before
    public void seller() throws Exception {
        signIn(Store.SELLER_MOBILE);
    }

    /** The seller's orders on the "unshipped" tab, after the buyer paid the seeded order. */
    Activity unshipped() {
        // Paying order 1 puts it on tab 2; shipRules skips this step, and the server then refuses
        // to ship.
        server.store.markPaid(1);
        // DEFAULT_SELECT_ITEM picks the tab that is shown first.
        return show(SalesOrderHostFragment_.class, SalesOrderHostFragment.DEFAULT_SELECT_ITEM, 2);
    }

    static View badge(Activity a, int tab) {
        // Finds the count badge inside the tab's own view; shipOrder expects it to be GONE once
        // the tab has no orders.
        return ((SmartTabLayout) a.findViewById(R.id.tabs)).getTabAt(tab).findViewById(R.id.badgerTextView);
    }

    /** The order tabs open on the asked one with their counts; a row opens the detail in seller view. */
    @Test
    public void sellerOrders() {
        Activity a = unshipped();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        // One paid order gives a badge of "1" on tab 2.
        assertEquals("1", ((TextView) badge(a, 2)).getText().toString());
        View row = item(page(a, 2), 0);
        // In the seller's list, the row's store-name field shows the buyer's name.
        assertEquals("Buyer Two", text(row, R.id.storeNameTextView));
        row.performClick();
        Intent detail = next(a);
        // The extra is read by the literal key "OrderDetailFragment.ORDER_ID", so the key string
        // itself is checked.
        assertEquals(1, detail.getIntExtra("OrderDetailFragment.ORDER_ID", 0));
        // SELLER_VIEW gives the detail the seller's labels: the call button contacts the buyer and
        // the action button reads as shipping.
        assertTrue(detail.getBooleanExtra(OrderDetailFragment.SELLER_VIEW, false));
        Activity d = show(detail);
        assertEquals("Buyer Two", text(d, R.id.storeNameTextView));
        assertEquals("联系买家", text(d, R.id.callButton));
        assertEquals("发货", text(d, R.id.commentTextView));

        // A refresh puts its page into the list on the main thread: the shipped order leaves the tab.
        server.store.setOrderStatus(1, 4);
        // Order 1 is now at status 4, the value shipOrder ends with, so the refresh must drop it
        // from the unshipped tab.
        SalesOrderListFragment list = pageFragment(a, 2);
        assertItemsChangeOnMainThread(list, () -> list.loadData(false));
        assertTrue(list.getItems().isEmpty());
    }

    /** The row's ship button, the express company picked from the list and a tracking code ship the order. */
    @Test
    public void shipOrder() {
        Activity a = unshipped();
        // On a paid order, the row's right button carries the ship label and opens the delivery
        // screen.
        View ship = item(page(a, 2), 0).findViewById(R.id.rightButton);
        assertEquals("发货", ((TextView) ship).getText().toString());
        ship.performClick();
        Activity d = show(next(a));
        // Express index 0 is expected to be SF Express.
        select(d, "express", 0);
        type(d, "code", "SF0001");
        save(d);
        Store.Order o = server.store.order(1);
        assertEquals(4, o.status);
        assertEquals("SF0001", o.trackingCode);
        assertEquals("SF Express", server.store.expresses.get(o.expressId).name);
        assertTrue(d.isFinishing());
        // With order 1 shipped, tab 2 has no orders left and its badge is hidden.
        assertEquals(View.GONE, badge(a, 2).getVisibility());
    }

    /** Shipping needs the express company; the server refuses an order that is not waiting for shipping. */
    @Test
    public void shipRules() {
        // Order 1 is not paid in this test, so it is not waiting for shipping.
        Activity d = show(OrderDeliveryFragment_.class, OrderDeliveryFragment.ORDER_ID, 1);
        type(d, "code", "SF0001");
        save(d);
        // The missing express company is caught locally first; the message puts the row title
        // before the required text.
        assertEquals("快递公司 " + text(R.string.validation_is_required), latestToast());
        select(d, "express", 1);
        save(d);
        // With a company picked, the local checks pass and the server's refusal is shown; the
        // status stays at 5 and the screen stays open.
        assertEquals("This order is not waiting for shipping", latestToast());
        assertEquals(5, server.store.order(1).status);
        assertFalse(d.isFinishing());
    }

    /** Income and refunds with the net total, and settlements whose rejection note opens on tap. */
    @Test
    public void transactionsAndSettlements() {
        Store.Order o = server.store.order(1);
        // With a refund of 40 and status 8 on order 1, the list is expected to show a refund row
        // of - 40.00.
        o.refund = new Store.Refund();
        o.refund.amount = 40;
        server.store.setOrderStatus(o, 8, null);
        Activity t = show(SalesTotalDetailFragment_.class);
        // The net total 59.00 is the 99.00 income minus the 40.00 refund.
        assertEquals("59.00", text(t, R.id.transactionTotalAmountTextView));
        // Row 0 is the refund and row 1 the earlier income, so the newest row comes first.
        View row = item(t.getWindow().getDecorView(), 0);
        assertEquals("- 40.00", text(row, R.id.transactionAmountTextView));
        assertEquals(text(R.string.transaction_refund_complete), text(row, R.id.transactionTypeTextView));
        row = item(t.getWindow().getDecorView(), 1);
        assertEquals("+ 99.00", text(row, R.id.transactionAmountTextView));
        assertEquals(text(R.string.transaction_complete), text(row, R.id.transactionTypeTextView));

        // A refresh puts its page into the list on the main thread.
        Store.Transaction n = new Store.Transaction();
        n.id = 9;
        // sellerId 1 must match the signed-in seller for this income to appear in the list.
        n.sellerId = 1;
        n.type = "order_completed";
        n.amount = 20;
        server.store.transactions.put(n.id, n);
        SalesTotalDetailFragment list = (SalesTotalDetailFragment) ((FragmentActivity) t).getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        assertItemsChangeOnMainThread(list, () -> list.loadData(false));
        // The new income of 20 is now row 0, above the refund.
        assertEquals("+ 20.00", text(item(t.getWindow().getDecorView(), 0), R.id.transactionAmountTextView));

        Store.Settlement s = new Store.Settlement();
        s.id = 1;
        s.sellerId = 1;
        s.accountType = "bank";
        s.accountName = "ICBC";
        // Only the last four digits, 9876, appear in the account text.
        s.account = "6222000011119876";
        s.amount = 50;
        s.status = "rejected";
        s.note = "Card closed";
        server.store.settlements.put(1, s);
        Activity a = show(SalesSettlementListFragment_.class);
        row = item(a.getWindow().getDecorView(), 0);
        assertEquals(text(R.string.settlement_bank_account, "9876"), text(row, R.id.accountNumberTextView));
        assertEquals(text(R.string.settlement_status_reject), text(row, R.id.settlementStatusTextView));
        // Tapping a rejected status opens a dialog with the settlement's note.
        row.findViewById(R.id.settlementStatusTextView).performClick();
        assertEquals("Card closed", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        // So does a refresh of the settlements.
        s.status = "paid";
        // Only the status changes behind the open list, and the refresh must redraw row 0 as paid.
        SalesSettlementListFragment settlements = (SalesSettlementListFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        assertItemsChangeOnMainThread(settlements, () -> settlements.loadData(false));
        assertEquals(text(R.string.settlement_status_paid), text(item(a.getWindow().getDecorView(), 0), R.id.settlementStatusTextView));
    }
}
