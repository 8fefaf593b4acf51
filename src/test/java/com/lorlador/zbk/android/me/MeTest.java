/*
 * Robolectric tests for the "me" tab and the profile, address, check-in, coupon and favorite
 * screens reached from it, run against a stub server. Each test signs a user in and seeds
 * server.store, then opens a screen directly or through the home tab. It taps views and dialog
 * choices and calls idle() between steps. It then asserts on shown text, toasts and launched
 * intents, and reads the store's records back to confirm what the client sent. Opened activities
 * are followed with launchNext, and backTo returns results to the caller.
 */
package com.lorlador.zbk.android.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.MainActivity_;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.fragment.common.CitySelectFragment;
import com.lorlador.zbk.android.fragment.common.CitySelectFragment_;
import com.lorlador.zbk.android.fragment.common.EditTextFragment;
import com.lorlador.zbk.android.fragment.common.EditTextFragment_;
import com.lorlador.zbk.android.fragment.me.EventNoticeFragment_;
import com.lorlador.zbk.android.fragment.me.ProfileFragment_;
import com.lorlador.zbk.android.fragment.me.UserListFragment;
import com.lorlador.zbk.android.fragment.me.UserListFragment_;
import com.lorlador.zbk.android.fragment.me.address.AddressEditFragment_;
import com.lorlador.zbk.android.fragment.me.checkin.CheckinFragment_;
import com.lorlador.zbk.android.fragment.me.coupon.CouponsHostFragment;
import com.lorlador.zbk.android.fragment.me.coupon.CouponsListFragment;
import com.lorlador.zbk.android.fragment.me.coupon.CouponsListFragment_;
import com.lorlador.zbk.android.fragment.me.favorite.FavoriteHostFragment_;
import com.lorlador.zbk.android.fragment.me.order.OrderCreateFragment;
import com.lorlador.zbk.android.fragment.me.order.OrderCreateFragment_;
import com.lorlador.zbk.android.fragment.me.order.OrderHostFragment_;
import com.lorlador.zbk.android.fragment.me.settings.SettingsFragment_;
import com.lorlador.zbk.android.fragment.me.store.IdentifyFragment_;
import com.lorlador.zbk.android.fragment.sales.SalesHomeFragment_;
import com.lorlador.zbk.android.manager.StorageManager_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.stubserver.Store;
import com.lorlador.zbk.android.view.me.MeHeaderView;


import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

public class MeTest extends MeTestCase {

    /** Taps the first row of each level of the city picker that `from` opened, back to `from`. */
    static void pickCity(Activity from, int level, int... rows) throws Exception {
        // The picker is expected to be the next activity that from started, which is why callers
        // tap the row that opens it just before.
        Activity city = launchNext(from);
        // The depth is checked before tapping. Level 2 ends at a city, for example "Zhejiang
        // Ningbo", and level 3 ends at a district, for example "Zhejiang,Hangzhou,Xihu".
        assertEquals(level, city.getIntent().getIntExtra(CitySelectFragment.CITY_LEVEL, 0));
        // Each number is the row index tapped at the next level. For example, pickCity(profile, 2,
        // 0, 1) taps row 0 and then row 1.
        for (int row : rows) {
            listItem(city, row).performClick();
            idle();
        }
        backTo(from, city);
    }

    @Test
    public void meTabShowsTheProfileAndCountsAndItsRowsOpenTheirScreens() throws Exception {
        signIn(Store.BUYER_MOBILE);
        // Tab index 4 is the "me" tab in every test that uses it.
        Activity home = homeTab(4).get();
        View header = shown(home.getWindow().getDecorView(), MeHeaderView.class);
        assertEquals("Buyer Two", text(header, R.id.nickNameTextView));
        assertEquals("Guangdong Guangzhou", text(header, R.id.cityTextView));
        // Both counts of "1" come from the order and coupon already seeded in the stub store for
        // the buyer.
        assertEquals("1", row(home, "order").getValueData());
        assertEquals("1", row(home, "coupons").getValueData());
        // Each pair holds a row tag and the fragment class that tapping the row must open. The tag
        // doubles as the assertion message, so a failure names the row.
        String[][] rows = {{"order", OrderHostFragment_.class.getName()}, {"coupons", CouponsHostFragment.class.getName()},
                {"events", EventNoticeFragment_.class.getName()}, {UserListFragment.USER_TYPE_BLOCKED, UserListFragment_.class.getName()},
                {"likes", FavoriteHostFragment_.class.getName()}, {"identify", IdentifyFragment_.class.getName()}};
        for (String[] r : rows) {
            clickRow(home, r[0]);
            assertEquals(r[0], r[1], opened(home));
        }
        shadowOf(home).clickMenuItem(R.id.settings);
        assertEquals(SettingsFragment_.class.getName(), opened(home));
    }

    @Test
    public void sellerRowFollowsTheApplicationAndAPendingOneLocksTheRegion() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        // Giving the buyer a seller application with no outcome makes the identify row show its
        // pending text.
        buyer.apply = new Store.SellerApply();
        ActivityController<MainActivity_> c = homeTab(4);
        Activity home = c.get();
        assertEquals("审核中", row(home, "identify").getValueData());
        home.findViewById(R.id.profileTextView).performClick();
        Activity profile = launchNext(home);
        clickRow(profile, "address");
        // While the application is pending, tapping the region row on the profile starts nothing,
        // so the region cannot be changed.
        assertNull(next(profile));

        server.store.rejectSellerApply(buyer.id, "Blurry photo");
        // The pause and resume cycle makes the tab reload the application state, and the row then
        // shows the rejected text.
        c.pause().resume();
        idle();
        assertEquals("审核未通过", row(home, "identify").getValueData());
        server.store.approveSellerApply(buyer.id);
        // Once the application is approved, identify leads straight to the sales home. After the
        // next resume, a separate seller_home row does the same.
        clickRow(home, "identify");
        assertEquals(SalesHomeFragment_.class.getName(), opened(home));
        c.pause().resume();
        idle();
        clickRow(home, "seller_home");
        assertEquals(SalesHomeFragment_.class.getName(), opened(home));
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndBecomesTheProfileAvatarAndAnUnreadableFileIsReported() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        Activity home = homeTab(4).get();
        home.findViewById(R.id.headerImageView).performClick();
        // Option 1 of the avatar dialog is the gallery. The test then feeds that request a result,
        // as if a picture had been chosen.
        choose(1);
        shadowOf(home).receiveResult(next(home), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file(home, "me.jpg", 64))));
        idle();
        // The expected URL is the one the store gives for the current upload count, so this upload
        // must have been the newest one.
        assertEquals(server.store.fileUrl(server.store.uploads.size()), buyer.avatar);
        // The locally cached user must carry the new avatar as well as the server record.
        assertEquals(buyer.avatar, UserManager_.getInstance_(home).getUser().getAvatar());

        home.findViewById(R.id.headerImageView).performClick();
        choose(1);
        shadowOf(home).receiveResult(next(home), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///no/such.jpg")));
        idle();
        assertEquals(home.getString(R.string.toast_image_upload_failed), latestToast());
    }

    @Test
    public void profileSavesTheNicknameAndTheRegion() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        Activity home = homeTab(4).get();
        home.findViewById(R.id.profileTextView).performClick();
        Activity profile = launchNext(home);
        // The edit is saved on the server as soon as the editor closes, with no separate save step
        // on the profile.
        typeInEditor(profile, "nickname", "Neo2024");
        assertEquals("Neo2024", buyer.nickname);
        clickRow(profile, "address");
        // Row 0 and then row 1 at level 2 yield Zhejiang then Ningbo, which the store records as
        // location id 4.
        pickCity(profile, 2, 0, 1);
        assertEquals(Integer.valueOf(4), buyer.locationId);
        assertEquals("Zhejiang Ningbo", row(profile, "address").getValueData());
    }

    @Test
    public void nicknameRuleAndAvatarUploadFailureShowTheirMessages() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        Activity profile = open(ProfileFragment_.class, null).get();
        // The message is formatted with the same bounds the rule checks, a length of 2 to 20.
        String rule = profile.getString(R.string.string_validate_no_special_character, 2, 20);
        // "Neo 2024!" breaks the rule through its space and "!", while "N" breaks it by being one
        // character below the minimum.
        typeInEditor(profile, "nickname", "Neo 2024!");
        assertEquals(rule, latestToast());
        // Clearing the toasts ensures the next assertion cannot pass on the toast left from the
        // first attempt.
        ShadowToast.reset();
        typeInEditor(profile, "nickname", "N");
        assertEquals(rule, latestToast());
        // Neither rejected value reached the server.
        assertEquals("Buyer Two", buyer.nickname);

        clickRow(profile, "avatar");
        choose(1);
        shadowOf(profile).receiveResult(next(profile), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///no/such.jpg")));
        idle();
        assertEquals(profile.getString(R.string.toast_image_upload_failed), latestToast());
    }

    @Test
    public void editorWithTypedTextSurvivesARotation() {
        ActivityController<FragmentActivity> editor = open(EditTextFragment_.class, extras(EditTextFragment.MAX_LENGTH, 20));
        ((EditText) editor.get().findViewById(R.id.contentEditText)).setText("Neo");
        // Recreating rebuilds the activity and its fragment. The text is then set on the new
        // field, and the save item must still react to it.
        editor.recreate();
        idle();
        ((EditText) editor.get().findViewById(R.id.contentEditText)).setText("Neo");
        assertTrue(editor.get().getToolbar().getMenu().findItem(R.id.save).isEnabled());
    }

    @Test
    public void cityLevelsAndCouponListsChangeOnTheMainThread() throws Exception {
        Activity city = open(CitySelectFragment_.class, extras(CitySelectFragment.CITY_LEVEL, 2)).get();
        // At level 2, the first tap swaps the province list for that province's cities, so the
        // adapter's items change. That change must happen on the main thread.
        assertItemsChangeOnMainThread(list(city), () -> listItem(city, 0).performClick());
        assertEquals("Ningbo", text(listItem(city, 1), R.id.textView));

        Store.User buyer = signIn(Store.BUYER_MOBILE);
        Activity coupons = open(CouponsListFragment_.class, extras(CouponsListFragment.STATUS, 0)).get();
        // The coupon is activated after the list has loaded, so only the refresh can bring it in.
        server.store.activateCoupon(buyer.id, "WELCOME00001");
        assertItemsChangeOnMainThread(list(coupons), () -> startRefresh(coupons));
        assertTrue(listTexts(coupons.getWindow().getDecorView()).contains("10 off"));
    }

    @Test
    public void addressesAreAddedMadeDefaultEditedAndDeleted() throws Exception {
        signIn(Store.BUYER_MOBILE);
        Activity home = homeTab(4).get();
        home.findViewById(R.id.addressTextView).performClick();
        Activity list = launchNext(home);
        assertTrue(listTexts(list.getWindow().getDecorView()).contains("8 Garden Street"));
        shadowOf(list).clickMenuItem(R.id.createNew);
        Activity edit = launchNext(list);
        type(edit, "name", "Li Lei");
        type(edit, "mobile", "13900000003");
        clickRow(edit, "location");
        // Row 0 at each of the three levels gives the district path shown comma-joined below. That
        // path is stored as location id 7.
        pickCity(edit, 3, 0, 0, 0);
        assertEquals("Zhejiang,Hangzhou,Xihu", text(cell(edit, "location"), R.id.detailTextView));
        typeInEditor(edit, "address", "12 River Road");
        // A save that passes validation finishes the edit screen, and resuming the list makes it
        // reload.
        save(edit);
        assertTrue(edit.isFinishing());
        resume(list);
        // The new address is looked up under 2 and the seeded one under 1. The same lookup returns
        // null after the delete below.
        Store.Address added = server.store.addresses.get(2), first = server.store.addresses.get(1);
        assertEquals("Li Lei 13900000003 12 River Road 7", added.fullname + " " + added.mobile + " " + added.address + " " + added.locationId);
        assertTrue(shownTexts(listItem(list, 1)).contains("Li Lei"));

        // Option 0 of the long-press menu makes the address the default, and the previous default
        // loses the flag.
        listItem(list, 1).performLongClick();
        choose(0);
        assertTrue(added.isDefault && !first.isDefault);
        // Row 1 now holds the seeded address. After this edit, only the name changes, and the
        // location stays 7.
        listItem(list, 1).performClick();
        edit = launchNext(list);
        type(edit, "name", "Buyer Second");
        save(edit);
        resume(list);
        assertEquals("Buyer Second 7", first.fullname + " " + first.locationId);
        listItem(list, 1).performLongClick();
        // Option 1 of the long-press menu deletes the address from the store and from the list.
        choose(1);
        assertNull(server.store.addresses.get(1));
        assertFalse(listTexts(list.getWindow().getDecorView()).contains("Buyer Second"));
    }

    @Test
    public void addressFormShowsTheFirstBrokenRuleAndSelectModeFillsTheOrder() throws Exception {
        signIn(Store.BUYER_MOBILE);
        Activity edit = open(AddressEditFragment_.class, null).get();
        // Each step holds a field, a value and the expected toast. Only the first broken rule is
        // reported. A valid name therefore moves the error to the mobile, a 10-digit mobile still
        // fails, and a valid mobile moves the error to the required region.
        String[][] steps = {{"name", "L", edit.getString(R.string.hint_name)},
                {"name", "Han Mei", "手机号 " + edit.getString(R.string.hint_phone)},
                {"mobile", "1390000000", "手机号 " + edit.getString(R.string.hint_phone)},
                {"mobile", "13900000004", "省市区 " + edit.getString(R.string.validation_is_required)}};
        for (String[] step : steps) {
            type(edit, step[0], step[1]);
            save(edit);
            assertEquals(step[2], latestToast());
        }
        typeInEditor(edit, "address", "Road");
        // "Road" has 4 characters, below the address range of 5 to 60, so the editor reports it.
        assertEquals(edit.getString(R.string.string_validate_special_character, 5, 60), latestToast());
        clickRow(edit, "location");
        pickCity(edit, 3, 1, 0, 0);
        typeInEditor(edit, "address", "3 Pearl Road");
        save(edit);
        assertTrue(edit.isFinishing());

        // A new order starts with the default address, so the name shown is Buyer Two. Picking row
        // 1 in the list, opened in select mode, returns Han Mei to the order.
        Activity order = open(OrderCreateFragment_.class, extras(OrderCreateFragment.PRODUCT_ID, 1)).get();
        assertEquals("Buyer Two", text(order, R.id.nameTextView));
        order.findViewById(R.id.addressLayout).performClick();
        Activity list = launchNext(order);
        listItem(list, 1).performClick();
        backTo(order, list);
        assertEquals("Han Mei", text(order, R.id.nameTextView));
    }

    /** Calendar days shown as checked in: visible day views that the check-in decorator disabled. */
    static int marked(View v) {
        // A view counts only if it is a shown, disabled CheckedTextView. The loop then adds the
        // counts of a group's children recursively.
        int n = v instanceof CheckedTextView && v.isShown() && !v.isEnabled() ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += marked(((ViewGroup) v).getChildAt(i));
        return n;
    }

    @Test
    public void checkInOnceADayMarksTheMonthAndShowsTheStreak() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        Calendar day = Calendar.getInstance();
        String today = Store.day(day.getTime());
        // A check-in for yesterday is seeded, so checking in today gives a streak of 2.
        day.add(Calendar.DATE, -1);
        buyer.checkins.add(Store.day(day.getTime()));
        Activity home = homeTab(4).get();
        home.findViewById(R.id.checkinTextView).performClick();
        Activity checkin = launchNext(home);
        // Opening the screen checks in for today by itself and confirms it with a toast.
        assertEquals(checkin.getString(R.string.toast_checked_in), latestToast());
        assertTrue(buyer.checkins.contains(today));
        assertEquals("已连续签到2天", text(checkin, R.id.checkinCountTextView));
        // The stored days from the prefix today.substring(0, 8) up to today + "~" are counted.
        // Because '~' sorts after digits, today itself is included, and the count must equal the
        // number of days marked on the calendar.
        assertEquals(buyer.checkins.subSet(today.substring(0, 8), today + "~").size(), marked(checkin.findViewById(R.id.calendarView)));

        // The client remembers today's check-in. After it is removed from the server, a reopen
        // sends no new check-in and shows no toast.
        buyer.checkins.remove(today);
        ShadowToast.reset();
        open(CheckinFragment_.class, null);
        assertFalse(buyer.checkins.contains(today));
        assertNull(latestToast());
    }

    @Test
    public void checkInMadeElsewhereCountsAsDoneAndOtherErrorsAreShown() throws Exception {
        Store.User seller = signIn(Store.SELLER_MOBILE);
        String today = Store.day(new Date());
        // Today's check-in is already on the server, so the client shows no toast and stores today
        // under the seller's key.
        seller.checkins.add(today);
        open(CheckinFragment_.class, null);
        assertNull(latestToast());
        StorageManager_ storage = StorageManager_.getInstance_(QiMaoApplication_.getInstance());
        assertEquals(today, storage.getValue("latest_checkin_date" + seller.id, null));

        Store.User buyer = signIn(Store.BUYER_MOBILE);
        // With all tokens cleared, the server rejects the request. Its message is shown, and
        // nothing is stored, so a later open tries again.
        server.store.tokens.clear();
        open(CheckinFragment_.class, null);
        assertEquals("Sign in first", latestToast());
        assertNull(storage.getValue("latest_checkin_date" + buyer.id, null));

        // no answer at all: nothing is stored, so the next open tries again
        signIn(Store.BUYER_MOBILE);
        server.stop();
        open(CheckinFragment_.class, null);
        assertNull(storage.getValue("latest_checkin_date" + buyer.id, null));
    }

    @Test
    public void couponsAreListedByStatusAndActivatedWithACode() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        // The code used on order 1 must appear only on page 1. The code activated below must
        // appear on page 2, and page 0 keeps only usable coupons.
        server.store.activateCoupon(buyer.id, "WELCOME00002").usedOrderId = 1;
        server.store.addCouponCode("OLD000000001", "Old 3 off", false, 3, 0, -1);
        server.store.activateCoupon(buyer.id, "OLD000000001");
        Activity home = homeTab(4).get();
        clickRow(home, "coupons");
        Activity coupons = launchNext(home);
        assertTrue(listTexts(page(coupons, 1)).contains("15% off"));
        assertTrue(listTexts(page(coupons, 2)).contains("Old 3 off"));
        String usable = listTexts(page(coupons, 0));
        assertTrue(usable.contains("5 off") && !usable.contains("15% off") && !usable.contains("Old"));

        // A code activated from the menu screen shows up on the usable page once the screen
        // returns.
        shadowOf(coupons).clickMenuItem(R.id.active);
        Activity active = launchNext(coupons);
        type(active, "code", "WELCOME00001");
        save(active);
        backTo(coupons, active);
        assertTrue(listTexts(page(coupons, 0)).contains("10 off"));
    }

    @Test
    public void couponCodeRulesAndSelectModeForAnOrder() throws Exception {
        signIn(Store.BUYER_MOBILE);
        server.store.addCouponCode("BIGSPEND0001", "100 off", false, 100, 1000, 30);
        Activity order = open(OrderCreateFragment_.class, extras(OrderCreateFragment.PRODUCT_ID, 1)).get();
        order.findViewById(R.id.couponLayout).performClick();
        Activity coupons = launchNext(order);
        shadowOf(coupons).clickMenuItem(R.id.active);
        Activity active = launchNext(coupons);
        // The steps check, in order, an empty code against the required rule, "abc" against the
        // code format, and an unknown code against the server's own error text.
        String[][] steps = {{"", "激活码 " + active.getString(R.string.validation_is_required)},
                {"abc", active.getString(R.string.hint_coupon_code)}, {"NOSUCHCODE12", "Invalid or used coupon code"}};
        for (String[] step : steps) {
            type(active, "code", step[0]);
            save(active);
            assertEquals(step[1], latestToast());
        }
        type(active, "code", "BIGSPEND0001");
        save(active);
        backTo(coupons, active);
        // The activated coupon does not fit this order. A toast says so, and the list stays open
        // instead of returning.
        assertEquals(active.getString(R.string.toast_coupon_not_match_current_order), latestToast());
        assertFalse(coupons.isFinishing());

        // Picking a coupon that fits closes the list, and the order shows a discount starting with
        // "-".
        listItem(coupons, 0).performClick();
        backTo(order, coupons);
        assertTrue(text(order, R.id.couponTextView), text(order, R.id.couponTextView).startsWith("-"));
    }

    @Test
    public void favoritesListArticlesByChannelAndProductsAndLongPressUnfavorites() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        // Product 1 is favorited here, while article 1 appears on page 1, so the article page and
        // the product page can be checked separately.
        buyer.favoriteProducts.add(1);
        Activity home = homeTab(4).get();
        clickRow(home, "likes");
        Activity favorites = launchNext(home);
        assertFalse(listTexts(page(favorites, 0)).contains("Printed T-shirt"));
        View show = listItem(page(favorites, 1), 0);
        assertTrue(shownTexts(show).contains("Printed T-shirt"));
        show.performClick();
        // Tapping an article favorite opens the article, passing its id as ARTICLE_ID.
        assertEquals(1, next(favorites).getIntExtra("ARTICLE_ID", 0));
        show.performLongClick();
        // Option 0 of the long-press menu removes the favorite on the server and from the page.
        // The product page at index 3 works the same way.
        choose(0);
        assertFalse(buyer.favoriteArticles.contains(1));
        assertFalse(listTexts(page(favorites, 1)).contains("Printed T-shirt"));

        View product = listItem(page(favorites, 3), 0);
        assertTrue(shownTexts(product).contains("Printed T-shirt"));
        product.performLongClick();
        choose(0);
        assertTrue(buyer.favoriteProducts.isEmpty());
    }
}
