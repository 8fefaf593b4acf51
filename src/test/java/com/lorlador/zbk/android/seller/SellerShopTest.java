/*
 * Tests the seller's shop screens: the seller centre, store info, product management, publishing
 * and editing products, and joining events. Each test signs in as the seller. fillProduct
 * completes a product form through its photo grid, pickers and description editor, and newest()
 * reads the product with the highest id. Results are checked on the store's product, article,
 * event and user records, on toasts, and on the intents that screens start. Some tests change the
 * store behind an open list and require the refreshed items on the main thread; one checks that
 * the event list's countdown timer thread ends with the screen.
 */
package com.lorlador.zbk.android.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.MainActivity_;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.fragment.publish.EventsListFragment;
import com.lorlador.zbk.android.fragment.publish.EventsListFragment_;
import com.lorlador.zbk.android.fragment.publish.PublishSellerShowFragment;
import com.lorlador.zbk.android.fragment.publish.PublishSellerShowFragment_;
import com.lorlador.zbk.android.fragment.sales.AppliedEventHostFragment;
import com.lorlador.zbk.android.fragment.sales.AppliedEventListFragment;
import com.lorlador.zbk.android.fragment.sales.ProductHostFragment;
import com.lorlador.zbk.android.fragment.sales.ProductListFragment;
import com.lorlador.zbk.android.fragment.sales.SalesHomeFragment_;
import com.lorlador.zbk.android.fragment.sales.order.SalesOrderHostFragment_;
import com.lorlador.zbk.android.fragment.sales.settlement.WithdrawFragment_;
import com.lorlador.zbk.android.stubserver.ApiServer;
import com.lorlador.zbk.android.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

public class SellerShopTest extends SellerTestCase {

    @Before
    public void seller() throws Exception {
        signIn(Store.SELLER_MOBILE);
    }

    /** Fills the product form as a seller would: one photo, title, category Toys > Figures, price, quantity, description. */
    void fillProduct(Activity a, String title) throws Exception {
        // Clicking the first grid cell adds a photo, so a fresh form ends up with exactly one
        // image.
        GridView grid = (GridView) cell(a, "images").findViewById(R.id.gridView);
        pickPhoto(a, () -> grid.performItemClick(grid, 0, 0));
        type(a, "title", title);
        // Picks index 1, then 0, in the two-level type picker; publishProduct expects the leaf to
        // be Figures.
        select(a, "type", 1, 0);
        // 120.5 checks that a decimal price is stored as typed.
        type(a, "price", "120.5");
        type(a, "amount", "3");
        clickRow(a, "description");
        // The description is edited on its own screen, and returnResult hands the text back to the
        // form before the caller saves.
        Activity editor = show(next(a));
        ((EditText) editor.findViewById(R.id.contentEditText)).setText("Hand carved, 20 cm tall.");
        save(editor);
        returnResult(a, editor);
    }

    Store.Product newest() {
        // Uses products.size() as the id, so it finds the newest product only while ids run from 1
        // without gaps.
        return server.store.product(server.store.products.size());
    }

    /** The dashboard shows the seller's data and its counts lead to the order, product and withdraw screens. */
    @Test
    public void sellerCentre() {
        Activity a = show(SalesHomeFragment_.class);
        // The dashboard shows a total of 99.00 and one product for this seller.
        assertEquals("99.00", text(a, R.id.totalTextView));
        assertEquals("1", text(a, R.id.productCountTextView));
        a.findViewById(R.id.payedCountLayout).performClick();
        Intent orders = next(a, SalesOrderHostFragment_.class);
        // The paid count leads to the order host on tab 2, the same tab SellerOrderTest opens as
        // unshipped.
        assertEquals(2, orders.getIntExtra(SalesOrderHostFragment_.DEFAULT_SELECT_ITEM, 0));
        a.findViewById(R.id.productCountLayout).performClick();
        next(a, ProductHostFragment.class);
        a.findViewById(R.id.withdrawPendingCountTextView).performClick();
        Intent withdraw = next(a, WithdrawFragment_.class);
        // The withdraw screen receives the dashboard's 99.0 as a double extra.
        assertEquals(99.0, withdraw.getDoubleExtra(WithdrawFragment_.TOTAL_AMOUNT_DOUBLE, 0), 0.001);

        // Until the seller's data has loaded (here the load fails), the withdrawable amount leads nowhere.
        server.on("GET /seller/data", r -> {
            // Every GET /seller/data now fails with status 500, so the dashboard never receives
            // the seller's data.
            throw new ApiServer.ApiError(500, "Server busy");
        });
        Activity failed = show(SalesHomeFragment_.class);
        failed.findViewById(R.id.withdrawPendingCountTextView).performClick();
        // The test expects next to return null here, meaning no withdraw screen was started.
        assertNull(next(failed));
    }

    /** Store info from the seller centre: the region picked shows by name, the licence on file is kept. */
    @Test
    public void editStoreInfo() {
        Store.User seller = server.store.userByMobile(Store.SELLER_MOBILE);
        // A licence file is put on the application first, so the save can be checked to keep it.
        seller.apply.businessLicense = server.store.fileUrl(1);
        Activity centre = show(SalesHomeFragment_.class);
        // The settings menu item opens the store info screen.
        shadowOf(centre).clickMenuItem(R.id.settings);
        Activity store = show(next(centre));
        // Index 0, then 1, picks the region shown as "Zhejiang,Ningbo", whose id the test expects
        // to be 4.
        select(store, "location", 0, 1);
        assertEquals("Zhejiang,Ningbo", text(cell(store, "location"), R.id.detailTextView));
        type(store, "address", "9 Harbour Road");
        save(store);
        assertEquals(text(R.string.toast_store_info_submitted), latestToast());
        assertEquals("9 Harbour Road", seller.apply.storeAddress);
        assertEquals(Integer.valueOf(4), seller.apply.locationId);
        // The licence set before the save is still on the application.
        assertEquals(server.store.fileUrl(1), seller.apply.businessLicense);
    }

    /** Long-press moves a product between the on-sale and off-shelf tabs; only an off-shelf one can be deleted. */
    @Test
    public void manageProducts() {
        Activity a = show(ProductHostFragment.class);
        Store.Product shirt = server.store.product(1);
        // Tab 0 lists on-sale products, and product 1 is its first row.
        assertEquals(shirt.name, text(item(page(a, 0), 0), R.id.nameTextView));
        item(page(a, 0), 0).performLongClick();
        // The first menu entry toggles the product: off the shelf from tab 0, back on sale from
        // tab 1.
        choose(0);
        assertFalse(shirt.selling);
        item(page(a, 1), 0).performLongClick();
        choose(0);
        assertTrue(shirt.selling);
        // The product is moved off the shelf once more, so the delete can be tried from tab 1.
        item(page(a, 0), 0).performLongClick();
        choose(0);
        // The deleted product leaves the list, and a refresh fills it, on the main thread.
        ProductListFragment offShelf = pageFragment(a, 1);
        item(page(a, 1), 0).performLongClick();
        // The menu is the latest dialog's list; the entry at position 1, with id 1, deletes, and
        // it is clicked with a view built by the adapter.
        ListView menu = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        assertItemsChangeOnMainThread(offShelf, () -> menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1));
        assertTrue(shirt.deleted);
        assertTrue(offShelf.getItems().isEmpty());
        ProductListFragment onSale = pageFragment(a, 0);
        // A new product is added for the same seller behind the open list; loadProducts(false)
        // must bring it in as row 0.
        server.store.addProduct(shirt.sellerId, "Wooden robot", 80, 2, null, null);
        assertItemsChangeOnMainThread(onSale, () -> onSale.loadProducts(false));
        assertEquals("Wooden robot", text(item(page(a, 0), 0), R.id.nameTextView));
    }

    /** A new product is published with its article and the app goes back to the home screen's third tab. */
    @Test
    public void publishProduct() throws Exception {
        Activity a = show(PublishSellerShowFragment_.class);
        fillProduct(a, "Wooden robot");
        // The first ship option gives 3 return days.
        clickRow(a, "ship");
        choose(0);
        // One click on the certInsurance row leaves 0 in the saved product.
        clickRow(a, "certInsurance");
        save(a);
        Store.Product p = newest();
        assertEquals("Wooden robot", p.name);
        assertEquals("Figures", server.store.categories.get(p.categoryId).name);
        assertEquals(120.5, p.options.get(0).price, 0.001);
        assertEquals(3, p.options.get(0).stock);
        assertEquals("Hand carved, 20 cm tall.", p.description);
        assertEquals(Integer.valueOf(3), p.returnDays);
        assertEquals(0, p.certInsurance);
        // The product is linked to an article whose productId points back to it.
        assertEquals(p.id, (int) server.store.article(p.articleId).productId);
        assertEquals(text(R.string.toast_published_seller_show), latestToast());
        Intent home = next(a);
        assertEquals(MainActivity_.class.getName(), home.getComponent().getClassName());
        // The home screen opens on tab index 2, the third tab.
        assertEquals(2, home.getIntExtra("MainActivity.SELECTED_TAB", 0));
    }

    /** Publish rules: the first invalid row's hint, the price range, at least one image; editing updates in place. */
    @Test
    public void publishRulesAndEdit() throws Exception {
        Activity a = show(PublishSellerShowFragment_.class);
        // An empty form fails on the title first.
        save(a);
        assertEquals(text(R.string.hint_title), latestToast());
        fillProduct(a, "Wooden robot");
        // 0 is refused and so is 9990001, while 9990000 passes, so 9990000 is the highest accepted
        // price.
        type(a, "price", "0");
        save(a);
        assertEquals(text(R.string.hint_price), latestToast());
        type(a, "price", "9990001");
        save(a);
        assertEquals(text(R.string.hint_price), latestToast());
        type(a, "price", "9990000");
        // The images row's value is set to an empty list straight through its cell, leaving no
        // image.
        row(a, "images").getCell().onValueChanged(new com.quemb.qmbform.descriptor.Value<>(new java.util.ArrayList<>()));
        save(a);
        assertEquals(text(R.string.toast_image_at_least_one), latestToast());
        // The count is taken before editing, so the edit can be checked not to add a product.
        int count = server.store.products.size();

        Activity list = show(ProductHostFragment.class);
        item(page(list, 0), 0).performLongClick();
        // The second menu entry on an on-sale product opens it for editing, with its name as the
        // screen title.
        choose(1);
        Activity edit = show(next(list));
        assertEquals("Printed T-shirt", edit.getTitle().toString());
        type(edit, "amount", "8");
        save(edit);
        // Stock 8 is saved on product 1 itself, and the product count does not change.
        assertEquals(8, server.store.product(1).options.get(0).stock);
        assertEquals(count, server.store.products.size());
        assertTrue(edit.isFinishing());
    }

    /** Pick an event, submit a product for it and find the application pending. */
    @Test
    public void joinEvent() throws Exception {
        Activity events = show(EventsListFragment_.class);
        String name = text(item(events.getWindow().getDecorView(), 0), R.id.titleTextView);
        // Picking an event closes the events screen and starts the publish form with that event's
        // EVENT_ID.
        item(events.getWindow().getDecorView(), 0).performClick();
        idle();
        Intent publish = next(events);
        int eventId = publish.getIntExtra(PublishSellerShowFragment.EVENT_ID, 0);
        assertEquals(name, server.store.events.get(eventId).name);
        assertTrue(events.isFinishing());

        Activity a = show(publish);
        fillProduct(a, "Robot set");
        save(a);
        Store.Product p = newest();
        assertEquals(Integer.valueOf(eventId), p.eventId);
        // A product published for an event gets its eventId and checkStatus 2, and the applied
        // list then shows it on tab 0.
        assertEquals(2, p.checkStatus);
        // The event-product toast is formatted with an empty argument.
        assertEquals(text(R.string.toast_event_product_submitted, ""), latestToast());
        Activity applied = show(next(a));
        assertEquals("Robot set", text(item(page(applied, 0), 0), R.id.nameTextView));
    }

    /** The events to pick from keep one countdown per row however often the rows are drawn; its timer ends with the screen. */
    @Test
    public void eventCountdowns() throws Exception {
        // Threads alive before the screen opens, so the timer thread the screen starts can be told
        // apart.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<FragmentActivity> c = open(EventsListFragment_.class, null);
        EventsListFragment events = (EventsListFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        // Three reloads, each drawing row 0 again, must still leave a single timer in
        // channelTimers.
        for (int i = 0; i < 3; i++) {
            events.reloadData();
            item(c.get().getWindow().getDecorView(), 0);
        }
        // channelTimers is private, so it is read by reflection.
        Field timers = EventsListFragment.class.getDeclaredField("channelTimers");
        timers.setAccessible(true);
        assertEquals(1, ((List<?>) timers.get(events)).size());

        Thread timer = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" followed by a number; the last new thread
            // with that name is taken as the list's timer.
            if (t.getName().startsWith("Timer-") && !before.contains(t)) timer = t;
        }
        // Destroying the screen must stop the timer; the thread is given 2 seconds to end.
        c.pause().stop().destroy();
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    /** A refresh of the applied events puts its page into the list on the main thread. */
    @Test
    public void appliedEventsChangeOnTheMainThread() {
        Activity a = show(AppliedEventHostFragment.class);
        AppliedEventListFragment pending = pageFragment(a, 0);
        // A pending application with checkStatus 2, as joinEvent produces, is added behind the
        // open list before forceRefresh.
        server.store.addProduct(server.store.userByMobile(Store.SELLER_MOBILE).id, "Robot set", 50, 3, null, 1).checkStatus = 2;
        assertItemsChangeOnMainThread(pending, pending::forceRefresh);
        assertEquals("Robot set", text(item(page(a, 0), 0), R.id.nameTextView));
    }

    /** A rejected application shows its note, can be resubmitted or deleted; the seller centre flags it. */
    @Test
    public void rejectedEventApplication() {
        // Product 2's event application is rejected with a note before the centre opens.
        server.store.reviewEventProduct(2, false, "Photo too dark");
        Activity centre = show(SalesHomeFragment_.class);
        // The event tip icon marks the rejection on the dashboard.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.eventTipImageView).getVisibility());
        centre.findViewById(R.id.eventCountLayout).performClick();
        Activity a = show(next(centre));
        View row = item(page(a, 0), 0);
        row.findViewById(R.id.rejectNoteTextView).performClick();
        assertEquals("Photo too dark", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        row.findViewById(R.id.resubmitButton).performClick();
        Intent resubmit = next(a, PublishSellerShowFragment_.class);
        // The resubmit intent carries product 2 and its event 1 to the publish form.
        assertEquals(2, resubmit.getIntExtra(PublishSellerShowFragment.PRODUCT_ID, 0));
        assertEquals(1, resubmit.getIntExtra(PublishSellerShowFragment.EVENT_ID, 0));
        // A long-press followed by the first menu entry deletes the rejected application's
        // product.
        row.performLongClick();
        choose(0);
        assertTrue(server.store.product(2).deleted);
    }
}
