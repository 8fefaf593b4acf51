/*
 * Drives the seller application screens end to end against the stub server and checks what reaches
 * the buyer's stored application. The identity screen is filled and saved first, and the intent it
 * then starts opens the store screen, whose save submits the application. The tag screen is a
 * third step opened from the store screen, and its result is handed back before that save. The
 * checks read the signed-in user's apply record, toasts and whether screens finish. Rejection is
 * triggered on the server side, and reopening the identity screen then shows the rejected state
 * with its reason.
 */
package com.lorlador.zbk.android.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.fragment.me.store.IdentifyFragment_;
import com.lorlador.zbk.android.fragment.me.store.StoreEditFragment;
import com.lorlador.zbk.android.fragment.me.store.StoreEditFragment_;
import com.lorlador.zbk.android.fragment.me.store.TagAddFragment;
import com.lorlador.zbk.android.model.UserVerifyVO;
import com.lorlador.zbk.android.stubserver.Store;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

public class SellerApplyTest extends SellerTestCase {

    /**
     * Identity with both ID photos, then store details with a tag picked from the suggestions;
     * once rejected, it is sent again with the photos on file.
     */
    @Test
    public void applyToBecomeASeller() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        FragmentActivity id = show(IdentifyFragment_.class);
        type(id, "name", "Wang Fang");
        // An 18-character ID number passes here, while identityRulesAndApplicationStates shows
        // that a 10-character one is refused.
        type(id, "id", "440100199202020022");
        // the back photo first, and the row shown again before the front one is picked
        pickPhoto(id, () -> cell(id, "id_upload").findViewById(R.id.rightImageView).performClick());
        cell(id, "id_upload").valueUpdate();
        pickPhoto(id, () -> cell(id, "id_upload").findViewById(R.id.leftImageView).performClick());
        save(id);
        // The store screen gets the identity data through this intent; storeRules builds the same
        // hand-over by hand with a UserVerifyVO extra.
        Intent storeIntent = next(id, StoreEditFragment_.class);

        FragmentActivity store = show(storeIntent);
        type(store, "address", "8 Garden Street");
        cell(store, "tag_group").findViewById(R.id.addButton).performClick();
        FragmentActivity tags = show(next(store));
        // Right after the text is set from a worker thread, the suggestion list must still be
        // empty, because a list changed off the main thread fails this check; the row is looked
        // for only after idle().
        onWorkerThread(() -> ((EditText) tags.findViewById(R.id.editText)).setText("Vin"));
        assertEquals("suggestions changed off the main thread", 0, suggestions(tags).size());
        idle();
        clickRow(tags, "Vintage");
        // returnResult hands the picked tag back to the store screen; without it the store save
        // stops on the at-least-one-tag rule that storeRules checks.
        returnResult(store, tags);
        save(store);

        assertEquals("pending", buyer.apply.status);
        assertEquals("Wang Fang", buyer.apply.realname);
        assertEquals("Vintage", buyer.apply.tags);
        assertEquals("8 Garden Street", buyer.apply.storeAddress);
        assertNotNull(buyer.apply.idBackImg);
        assertEquals(text(R.string.toast_store_info_submitted), latestToast());
        // A successful submit closes the identity screen as well as the store screen.
        assertTrue(store.isFinishing() && id.isFinishing());

        // rejected: sent again without picking the ID photos again
        server.store.rejectSellerApply(buyer.id, "Photo is blurred");
        // The front image URL is kept so the resubmission can be checked to reuse the file on
        // record.
        String front = buyer.apply.idFrontImg;
        FragmentActivity again = show(IdentifyFragment_.class);
        // No fields are typed, so the identity screen must already hold the rejected application's
        // values for this save to pass every identity rule.
        save(again);
        Intent resubmit = next(again);
        // The latest toast is the failure message, so a refused save reports which rule stopped
        // it.
        assertNotNull(latestToast(), resubmit);
        save(show(resubmit));
        assertEquals("pending", buyer.apply.status);
        assertEquals(front, buyer.apply.idFrontImg);
    }

    /** Identity rules in their order, then the pending (read-only) and rejected (reason shown) states. */
    @Test
    public void identityRulesAndApplicationStates() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        FragmentActivity id = show(IdentifyFragment_.class);
        // An empty form shows the real-name hint first, and each later save fixes one field, so
        // the toasts pin the rule order: name, ID number, front photo, back photo.
        save(id);
        assertEquals(text(R.string.hint_real_name), latestToast());
        type(id, "name", "Wang Fang");
        // Ten characters are refused with the ID hint; the 18-character value below passes.
        type(id, "id", "4401001992");
        save(id);
        assertEquals(text(R.string.hint_id_no), latestToast());
        type(id, "id", "440100199202020022");
        save(id);
        assertEquals(text(R.string.toast_front_image_need), latestToast());
        pickPhoto(id, () -> cell(id, "id_upload").findViewById(R.id.leftImageView).performClick());
        save(id);
        assertEquals(text(R.string.toast_back_image_need), latestToast());

        // A fresh application holding only a name is put straight on the user record, and the
        // screen must then show the review header with the name row disabled.
        buyer.apply = new Store.SellerApply();
        buyer.apply.realname = "Wang Fang";
        Activity pending = show(IdentifyFragment_.class);
        assertTrue(row(pending, "name").getDisabled());
        assertEquals("正在审核中，请耐心等待", header(pending));

        // After rejection, the same row becomes editable again and the header ends with the
        // server's reason.
        server.store.rejectSellerApply(buyer.id, "Photo is blurred");
        Activity rejected = show(IdentifyFragment_.class);
        assertFalse(row(rejected, "name").getDisabled());
        assertTrue(header(rejected).endsWith("Photo is blurred"));
    }

    /** The tag names the tag screen builds its suggestion rows from. */
    static List<?> suggestions(FragmentActivity tags) throws Exception {
        // Reads the fragment's private field "tags" by reflection, from the fragment in the
        // contentFragment container, so renaming that field breaks this helper.
        Field names = TagAddFragment.class.getDeclaredField("tags");
        names.setAccessible(true);
        return (List<?>) names.get(tags.getSupportFragmentManager().findFragmentById(R.id.contentFragment));
    }

    static String header(Activity a) {
        // The header is the first child of the list view's parent, cast to TextView; a layout that
        // puts another view first there makes the cast fail.
        return ((TextView) ((ViewGroup) a.findViewById(R.id.listView).getParent()).getChildAt(0)).getText().toString();
    }

    /** Store rules: a website or an address, the website's scheme, the address length, at least one tag. */
    @Test
    public void storeRules() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        // The store screen is opened directly, with a UserVerifyVO in its USER_VERIFY_VO extra, so
        // the identity step is skipped.
        FragmentActivity store = show(StoreEditFragment_.class, StoreEditFragment.USER_VERIFY_VO,
                new UserVerifyVO("Wang Fang", "440100199202020022", "f.png", "b.png"));
        save(store);
        assertEquals(text(R.string.toast_net_address_or_real_address_at_least_one_need), latestToast());
        type(store, "website", "www.shop.com");
        save(store);
        assertEquals(text(R.string.toast_net_address_error), latestToast());
        type(store, "website", "https://shop.com");
        // "Lane" fails the address length rule even though the website is valid, so a filled
        // address is checked even when a website alone would do.
        type(store, "address", "Lane");
        save(store);
        assertEquals(text(R.string.hint_store_address), latestToast());
        // With the address cleared, the website is the only location, which is enough, so the next
        // rule reached is the tag rule.
        type(store, "address", "");
        save(store);
        assertEquals(text(R.string.toast_tags_not_null), latestToast());
        // None of the refused saves reached the server, so the user still has no application.
        assertEquals(null, buyer.apply);
    }
}
