/*
 * Drives the login and signup screens through their widgets against the stub server, then checks
 * what each step leaves behind: toasts, whether the activity is finishing, the signed-in user, the
 * store's users and SMS codes, and the stored API host. Each test opens a fragment screen with
 * open, types with fill, clicks a view by id and reads the outcome after the click helper returns.
 * The validation tests expect a screen to report only the first rule broken. So each step mends
 * one field and the next message appears.
 */
package com.lorlador.zbk.android.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlador.zbk.android.AppTestCase;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.MainActivity_;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.account.SignupFragment_;
import com.lorlador.zbk.android.fragment.circle.PageFragment_;
import com.lorlador.zbk.android.manager.StorageManager_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.stubserver.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Log in, register, reset a forgotten password, the hidden API host picker. */
public class AccountTest extends AppTestCase {

    /**
     * A mobile with no user in the seeded store. The register test creates its account, and the
     * signup-errors test checks that a failed signup leaves none.
     */
    private static final String NEW_MOBILE = "13900000009";

    @Test
    public void logInStoresTokenAndUserAndCloses() {
        // The seller signs in with the seed password. The asserted id 1 ties this test to the
        // seller's id in the seeded store.
        Activity activity = open(LoginFragment_.class, null).get();
        fill(activity, Store.SELLER_MOBILE, null, Store.SEED_PASSWORD);
        click(activity, R.id.submitButton);

        assertTrue(activity.isFinishing());
        UserManager_ userManager = UserManager_.getInstance_(QiMaoApplication_.getInstance());
        assertTrue(userManager.isLogin());
        assertEquals(1, (int) userManager.getUser().getUserId());
    }

    @Test
    public void logInShowsFirstRuleBrokenThenServerError() {
        Activity activity = open(LoginFragment_.class, null).get();
        // Ten digits fail the phone rule before the five-character password is looked at. Next, a
        // valid phone with that password fails the password rule. Only the six-character wrong
        // password reaches the server, and its error text is toasted unchanged.
        fill(activity, "1380000000", null, "12345");
        click(activity, R.id.submitButton);
        assertEquals(activity.getString(R.string.hint_phone), latestToast());

        fill(activity, Store.SELLER_MOBILE, null, "12345");
        click(activity, R.id.submitButton);
        assertEquals(activity.getString(R.string.hint_password), latestToast());

        fill(activity, Store.SELLER_MOBILE, null, "654321");
        click(activity, R.id.submitButton);
        assertEquals("Wrong mobile or password", latestToast());
        // A server error must leave the screen open and no session behind.
        assertFalse(activity.isFinishing());
        assertFalse(UserManager_.getInstance_(activity).isLogin());
    }

    @Test
    public void registerWithSmsCodeSignsInAndReturnsHome() {
        Activity activity = open(SignupFragment_.class, null).get();
        click(activity, R.id.agreementTextView);
        // The agreement link opens the page screen with the terms slug as its SLUG extra.
        assertEquals("term_of_use", next(activity, PageFragment_.class).getStringExtra("SLUG"));

        fill(activity, NEW_MOBILE, null, null);
        click(activity, R.id.sendCodeTextView);
        // smsCodes maps a mobile to an array whose second element is the kind of code.
        // Registration must ask for the register kind.
        assertEquals("register", server.store.smsCodes.get(NEW_MOBILE)[1]);
        // A null phone keeps the mobile typed above. The code is read back from the store, as a
        // device would receive it by SMS.
        fill(activity, null, server.store.lastSmsCode(NEW_MOBILE), "secret1");
        click(activity, R.id.submitButton);

        assertEquals(activity.getString(R.string.toast_register), latestToast());
        // A successful registration starts the home activity and also shows its own toast.
        assertEquals(MainActivity_.class.getName(), next(activity).getComponent().getClassName());
        assertEquals("secret1", server.store.userByMobile(NEW_MOBILE).password);
        assertTrue(UserManager_.getInstance_(activity).isLogin());
    }

    @Test
    public void resetForgottenPasswordWithSmsCodeUsableOnce() {
        Bundle extras = new Bundle();
        // The same signup screen switches to password reset through this boolean extra.
        extras.putBoolean(SignupFragment_.RESET_PASSWD_MODE, true);
        Activity activity = open(SignupFragment_.class, extras).get();
        fill(activity, Store.BUYER_MOBILE, null, null);
        click(activity, R.id.sendCodeTextView);
        // Reset asks for a code of the forget_password kind, not the register kind.
        assertEquals("forget_password", server.store.smsCodes.get(Store.BUYER_MOBILE)[1]);
        String code = server.store.lastSmsCode(Store.BUYER_MOBILE);
        fill(activity, null, code, "newpass");
        click(activity, R.id.submitButton);

        assertEquals(activity.getString(R.string.toast_reset_password), latestToast());
        assertTrue(activity.isFinishing());
        assertEquals("newpass", server.store.userByMobile(Store.BUYER_MOBILE).password);

        // A code is good only once.
        Activity again = open(SignupFragment_.class, extras).get();
        fill(again, Store.BUYER_MOBILE, code, "otherpass");
        click(again, R.id.submitButton);
        assertEquals("Wrong verification code", latestToast());
        assertFalse(again.isFinishing());
        assertEquals("newpass", server.store.userByMobile(Store.BUYER_MOBILE).password);
    }

    @Test
    public void signupChecksPhoneBeforeCodeThenCodeAndPasswordAndShowsServerErrors() {
        Activity activity = open(SignupFragment_.class, null).get();
        // Sending a code with an empty phone stops at the phone rule. lastSmsCode staying null
        // shows that no request reached the server.
        click(activity, R.id.sendCodeTextView);
        assertEquals(activity.getString(R.string.hint_phone), latestToast());
        assertNull(server.store.lastSmsCode);

        fill(activity, Store.BUYER_MOBILE, null, null);
        click(activity, R.id.sendCodeTextView);
        // A mobile that already has an account is refused when the code is requested, before any
        // submit.
        assertEquals("This mobile is already registered", latestToast());

        // The checks run in order. A five-digit code fails first, then a five-character password.
        // A well-formed code that was never sent is refused by the server, and no user is created.
        fill(activity, NEW_MOBILE, "12345", "secret1");
        click(activity, R.id.submitButton);
        assertEquals(activity.getString(R.string.hint_code), latestToast());
        fill(activity, null, "123456", "12345");
        click(activity, R.id.submitButton);
        assertEquals(activity.getString(R.string.hint_password), latestToast());
        fill(activity, null, null, "secret1");
        click(activity, R.id.submitButton);
        assertEquals("Wrong verification code", latestToast());
        assertNull(server.store.userByMobile(NEW_MOBILE));
    }

    @Test
    public void logoLongPressListsBothHostsAndCancelKeepsHost() {
        Activity activity = open(LoginFragment_.class, null).get();
        // A long press on the logo opens a list dialog of hosts. idle lets it show before
        // ShadowDialog is asked for the latest one.
        activity.findViewById(R.id.logoImageView).performLongClick();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        String[] items = new String[list.getCount()];
        for (int i = 0; i < items.length; i++) items[i] = String.valueOf(list.getItemAtPosition(i));
        // The third label joins a fixed text, a separator and the host in use, here the stub
        // server's base URL.
        assertArrayEquals(new String[]{"https://api.app.example/", "https://api-test.app.example/",
                "取消<>" + server.baseUrl}, items);

        // Items 0 and 1 store the host and then exit the process, so only the cancel item is picked.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        idle();
        // The stored host still points at the stub server, and the activity stays open.
        assertEquals(server.baseUrl, StorageManager_.getInstance_(activity).getValue("QIMAO_CLIENT_HOST", null));
        assertFalse(activity.isFinishing());
    }

    /** Types into the phone, code and password fields that are given (null leaves a field as is). */
    private static void fill(Activity activity, String phone, String code, String password) {
        // The two arrays line up by index, so field i gets text i. A call that passes only a
        // password keeps the phone and code typed by an earlier call.
        int[] ids = {R.id.phoneTextView, R.id.codeTextView, R.id.passwordTextView};
        String[] texts = {phone, code, password};
        for (int i = 0; i < ids.length; i++) {
            if (texts[i] != null) ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        }
    }

}
