/*
 * Exercises the settings screens against the stub server: the rows that open the account, common
 * and about screens, the SMS-code forms for changing password and phone, sign-out, cache clearing
 * and the server-fed text pages. Tests find rows and form cells by tag through helpers, then read
 * toasts, the intent a screen started and the server store. Background work is steered through
 * BackgroundExecutor in three ways. A real single thread is used when a result must be awaited. A
 * list holds runnables so a fetch can finish at a chosen moment. Runnable::run executes work
 * inline.
 */
package com.lorlador.zbk.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorlador.zbk.android.AppTestCase;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.MainActivity_;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.fragment.circle.PageFragment_;
import com.lorlador.zbk.android.fragment.me.settings.AboutFragment_;
import com.lorlador.zbk.android.fragment.me.settings.AccountSettingsFragment_;
import com.lorlador.zbk.android.fragment.me.settings.ChangePasswordFragment_;
import com.lorlador.zbk.android.fragment.me.settings.ChangePhoneFragment_;
import com.lorlador.zbk.android.fragment.me.settings.CommonSettingsFragment_;
import com.lorlador.zbk.android.fragment.me.settings.SettingsFragment_;
import com.lorlador.zbk.android.manager.StorageManager_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.stubserver.Store;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Change password and phone, sign out, clear cache, about, contact and terms. */
public class SettingsTest extends AppTestCase {

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        signIn(Store.BUYER_MOBILE);
        Activity settings = open(SettingsFragment_.class, null).get();
        // Each row tag leads to one screen. The opened helper clicks the row and reads the
        // fragment class from the intent that follows.
        assertEquals(AccountSettingsFragment_.class.getName(), opened(settings, "account_settings"));
        assertEquals(CommonSettingsFragment_.class.getName(), opened(settings, "settings"));
        assertEquals(AboutFragment_.class.getName(), opened(settings, "about"));
        Activity account = open(AccountSettingsFragment_.class, null).get();
        assertEquals(ChangePhoneFragment_.class.getName(), opened(account, "phone"));
        assertEquals(ChangePasswordFragment_.class.getName(), opened(account, "password"));
    }

    @Test
    public void changePasswordWithSmsCodeOfItsType() throws Exception {
        signIn(Store.BUYER_MOBILE);
        Activity activity = open(ChangePasswordFragment_.class, null).get();
        // The password form has its own mobile field. The store's sendCode issues a code of a
        // given kind without the app asking for one.
        type(activity, "mobile", Store.BUYER_MOBILE);
        // A code sent for changing the phone does not change the password.
        type(activity, "code", server.store.sendCode(Store.BUYER_MOBILE, "change_mobile"));
        type(activity, "password", "changed1");
        save(activity);
        assertEquals("Wrong verification code", latestToast());
        assertFalse(activity.isFinishing());
        assertEquals(Store.SEED_PASSWORD, server.store.userByMobile(Store.BUYER_MOBILE).password);

        // The form's own send button asks for the forget_password kind, and the code it gets then
        // changes the password.
        click(cell(activity, "mobile").findViewById(R.id.sendCodeTextView));
        assertEquals("forget_password", server.store.smsCodes.get(Store.BUYER_MOBILE)[1]);
        type(activity, "code", server.store.lastSmsCode(Store.BUYER_MOBILE));
        save(activity);

        assertEquals(activity.getString(R.string.toast_password_changed), latestToast());
        assertTrue(activity.isFinishing());
        assertEquals("changed1", server.store.userByMobile(Store.BUYER_MOBILE).password);
    }

    @Test
    public void changePhoneWithSmsCode() throws Exception {
        // signIn returns the store's own user record. After the change, its mobile field must hold
        // the new number.
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        Activity activity = open(ChangePhoneFragment_.class, null).get();
        type(activity, "mobile", "13900000003");
        // The send button sits inside the mobile cell, so it is clicked through that cell's view.
        click(cell(activity, "mobile").findViewById(R.id.sendCodeTextView));
        assertEquals("change_mobile", server.store.smsCodes.get("13900000003")[1]);
        type(activity, "code", server.store.lastSmsCode("13900000003"));
        save(activity);

        assertEquals(activity.getString(R.string.toast_phone_changed), latestToast());
        assertTrue(activity.isFinishing());
        assertEquals("13900000003", buyer.mobile);
    }

    @Test
    public void codeFormsShowFirstRuleBrokenAndServerErrors() throws Exception {
        signIn(Store.BUYER_MOBILE);
        Activity activity = open(ChangePhoneFragment_.class, null).get();
        // Saving and sending with no phone both stop at the phone rule, and no code is issued.
        save(activity);
        assertEquals(activity.getString(R.string.hint_phone), latestToast());
        click(cell(activity, "mobile").findViewById(R.id.sendCodeTextView));
        assertEquals(activity.getString(R.string.hint_phone), latestToast());
        assertNull(server.store.lastSmsCode);

        type(activity, "mobile", Store.SELLER_MOBILE);
        type(activity, "code", "12345");
        save(activity);
        // On these forms the message is prefixed with the field's label, so it differs from the
        // login screen's plain hint.
        assertEquals("验证码 " + activity.getString(R.string.hint_code), latestToast());

        // A valid code for a mobile that already has an account passes the local checks, and the
        // server refuses the change.
        click(cell(activity, "mobile").findViewById(R.id.sendCodeTextView));
        type(activity, "code", server.store.lastSmsCode(Store.SELLER_MOBILE));
        save(activity);
        assertEquals("This mobile is already registered", latestToast());
        assertFalse(activity.isFinishing());

        Activity password = open(ChangePasswordFragment_.class, null).get();
        // The password form checks the other way: the mobile must already be registered.
        type(password, "mobile", "13900000003");
        click(cell(password, "mobile").findViewById(R.id.sendCodeTextView));
        assertEquals("This mobile is not registered", latestToast());
        // The length rules are checked locally before any server call. A five-character password
        // breaks the password rule.
        type(password, "code", "123456");
        type(password, "password", "12345");
        save(password);
        assertEquals("密码 " + password.getString(R.string.hint_password), latestToast());
    }

    @Test
    public void signOutClearsSessionAndRestartsHome() throws Exception {
        signIn(Store.BUYER_MOBILE);
        Activity activity = open(SettingsFragment_.class, null).get();
        // The logout row asks for confirmation first, and nothing is cleared until confirm.
        clickRow(activity, "logout");
        confirm();

        assertFalse(UserManager_.getInstance_(activity).isLogin());
        // The token is gone from local storage. No token in the server store maps to user 2, the
        // buyer, any more.
        assertNull(StorageManager_.getInstance_(activity).getValue("USER_ACCESS_TOKEN", null));
        assertFalse(server.store.tokens.containsValue(2));
        // The sign-out call went out with the token; later requests carry none.
        assertEquals("", UserManager_.getInstance_(activity).getAccessToken());
        Intent home = next(activity);
        assertEquals(MainActivity_.class.getName(), home.getComponent().getClassName());
        // Home starts as a new task with the old task cleared, so back cannot return to the
        // signed-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void clearCacheAfterConfirm() throws Exception {
        Activity activity = open(CommonSettingsFragment_.class, null).get();
        // One file goes in the image cache folder under the internal cache and one in the external
        // cache. Both must be gone after clearing.
        File images = new File(activity.getCacheDir(), "image_manager_disk_cache/cached.0");
        File external = new File(activity.getExternalCacheDir(), "cached.jpg");
        images.getParentFile().mkdirs();
        assertTrue(images.createNewFile() && external.createNewFile());
        // The clear runs off the main thread, as the app's background work does.
        ExecutorService background = Executors.newSingleThreadExecutor();
        // The clear then runs on its own thread, away from the main looper.
        BackgroundExecutor.setExecutor(background);
        clickRow(activity, "clear");
        confirm();
        background.shutdown();
        // Shutting the executor down and awaiting it lets the queued clear finish. Only then does
        // idle run the main-thread work that follows, such as the toast.
        assertTrue(background.awaitTermination(30, TimeUnit.SECONDS));
        idle();
        assertEquals(activity.getString(R.string.toast_cache_cleared), latestToast());
        assertFalse(images.exists());
        assertFalse(external.exists());
    }

    @Test
    public void aboutShowsVersionAndCachedTextAndOpensContactAndTerms() {
        Activity activity = open(AboutFragment_.class, null).get();
        String about = "A community to show, share and buy collectibles.";
        // The about text matches the server's about_zbk page. The second element of a page entry
        // is its body, and the screen caches that body in storage under the slug.
        assertEquals(about, ((TextView) activity.findViewById(R.id.aboutTextView)).getText().toString().trim());
        assertTrue(((TextView) activity.findViewById(R.id.versionTextView)).getText().toString().startsWith("V"));
        assertEquals(server.store.pages.get("about_zbk")[1], StorageManager_.getInstance_(activity).getValue("about_zbk", null));

        assertEquals(PageFragment_.class.getName(), opened(activity, "term_of_use"));
        clickRow(activity, "contact_zbk");
        confirm();
        // The contact row asks first. After confirming, it starts a call intent to the app's phone
        // number resource.
        Intent call = next(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + activity.getString(R.string.zbk_tel), call.getDataString());
    }

    @Test
    public void termsPageShowsServerPageAndUnknownSlugCloses() {
        Bundle extras = extras(PageFragment_.SLUG, "term_of_use");
        Activity activity = open(PageFragment_.class, extras).get();
        assertEquals("Terms of use", activity.getTitle().toString());
        WebView web = (WebView) activity.findViewById(R.id.pageWebView);
        // The page body is loaded into the web view as data with a base URL, and the shadow
        // records the last such load.
        assertEquals(server.store.pages.get("term_of_use")[1], shadowOf(web).getLastLoadDataWithBaseURL().data);

        extras.putString(PageFragment_.SLUG, "nothing");
        // An unknown slug closes the screen, and the server's error is shown as a toast.
        Activity missing = open(PageFragment_.class, extras).get();
        assertTrue(missing.isFinishing());
        assertEquals("page not found", latestToast());
    }

    @Test
    public void aTermsPageThatArrivesAfterItsViewIsGoneShowsInTheNextView() {
        List<Runnable> fetches = new ArrayList<>();
        // Fetches are queued instead of run, so the terms page's fetch can be finished later,
        // after its view is gone.
        BackgroundExecutor.setExecutor(fetches::add);
        FragmentActivity activity = open(PageFragment_.class, extras(PageFragment_.SLUG, "term_of_use")).get();
        // Another screen takes its place on the back stack: the page's view goes, the page stays.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFragment, new android.support.v4.app.Fragment()).addToBackStack(null).commit();
        // Running pending transactions applies the replace now, so the page's view is destroyed
        // before the queued fetch runs.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The first queued runnable is the page fetch started when the screen opened. Its answer
        // arrives while the page has no view to show it in.
        fetches.get(0).run();
        idle();

        // From here background work runs inline. Popping back builds a new view for the page with
        // nothing left queued.
        BackgroundExecutor.setExecutor(Runnable::run);
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        WebView web = (WebView) activity.findViewById(R.id.pageWebView);
        // The new view must show the body that arrived while the old view was gone.
        assertEquals(server.store.pages.get("term_of_use")[1], shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    private static void click(View view) {
        // Clicks this exact view, such as a button inside a form cell, then calls idle so work
        // posted by the click runs before results are read.
        view.performClick();
        idle();
    }

    /** Clicks the row and returns the fragment class of the screen it started. */
    private static String opened(Activity activity, String tag) {
        clickRow(activity, tag);
        return opened(activity);
    }

}
