/*
 * Tests the seller's money screens: withdrawing the balance, binding an Alipay and bank account,
 * and setting and resetting the withdrawal password. Before every test the seller signs in and the
 * store gets an extra completed-order transaction of 150. The withdraw screen is opened with the
 * balance as a double extra read from the stub store. One button on that screen starts binding
 * while nothing is bound and submits a withdrawal once accounts are bound. Results are checked on
 * the user record, the store's settlements, toasts and finishing screens.
 */
package com.lorlador.zbk.android.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.sales.settlement.WithdrawBindAccountFragment;
import com.lorlador.zbk.android.fragment.sales.settlement.WithdrawBindAccountFragment_;
import com.lorlador.zbk.android.fragment.sales.settlement.WithdrawBindPasswordFragment_;
import com.lorlador.zbk.android.fragment.sales.settlement.WithdrawChangePasswordFragment_;
import com.lorlador.zbk.android.fragment.sales.settlement.WithdrawFragment;
import com.lorlador.zbk.android.fragment.sales.settlement.WithdrawFragment_;
import com.lorlador.zbk.android.stubserver.Store;

import org.junit.Before;
import org.junit.Test;

public class SellerMoneyTest extends SellerTestCase {

    /**
     * The signed-in seller's record, shared by the tests; they set its alipay and withdrawPassword
     * directly and read them back after saves.
     */
    Store.User me;

    @Before
    public void seller() throws Exception {
        me = signIn(Store.SELLER_MOBILE);
        // This completed order of 150 raises the balance the withdraw screen receives, and
        // withdrawRules expects ￥249.00 as the maximum.
        Store.Transaction t = new Store.Transaction();
        t.id = 2;
        t.sellerId = me.id;
        t.type = "order_completed";
        t.amount = 150;
        server.store.transactions.put(t.id, t);
    }

    /** The withdraw screen with the seller's balance (249.00), with an Alipay account and a password set unless told. */
    Activity withdrawScreen(boolean bound) {
        if (bound) {
            me.alipay = "li@example.com";
            me.withdrawPassword = "123456";
        }
        // The balance is read from the store at call time, so any transaction added later does not
        // show on this screen.
        return show(WithdrawFragment_.class, WithdrawFragment.TOTAL_AMOUNT_DOUBLE, server.store.currentAmount(me.id));
    }

    /**
     * Fills the amount and password, then presses the same view that starts binding when no
     * account is bound; once bound, it submits.
     */
    void withdraw(Activity a, String amount, String password) {
        ((TextView) a.findViewById(R.id.amountTextView)).setText(amount);
        ((TextView) a.findViewById(R.id.passwordTextView)).setText(password);
        click(a, R.id.bindBankAccountTextView);
    }

    /** Withdraw part of the balance to the bound account with the withdrawal password. */
    @Test
    public void withdrawMoney() {
        Activity a = withdrawScreen(true);
        assertEquals(text(R.string.settlement_zfb_account, "li@example.com"), text(a, R.id.zfbAccountNumberTextView));
        // 150 lies between the minimum of 100 and the 249.00 balance.
        withdraw(a, "150", "123456");
        // The new settlement is expected under key 1, since this test adds none before.
        Store.Settlement s = server.store.settlements.get(1);
        assertEquals(150, s.amount, 0.001);
        assertEquals("li@example.com", s.account);
        assertEquals(text(R.string.withdraw_submitted), latestToast());
        assertTrue(a.isFinishing());
    }

    /** Withdraw rules in order: amount (a number), password, minimum 100, maximum the balance, password length, the server's check. */
    @Test
    public void withdrawRules() {
        Activity a = withdrawScreen(true);
        // Each call keeps the screen and checks only the newest toast, so the pairs step through
        // the rules one at a time.
        withdraw(a, "", "");
        assertEquals(text(R.string.toast_withdraw_amount_need), latestToast());
        withdraw(a, "150", "");
        assertEquals(text(R.string.toast_withdraw_password_need), latestToast());
        // "." counts as no amount and gives the same message as an empty field.
        withdraw(a, ".", "123456");
        assertEquals(text(R.string.toast_withdraw_amount_need), latestToast());
        // 99 is under the minimum of 100; 250 is over the 249.00 balance, which the message shows
        // with the yuan sign and two decimals.
        withdraw(a, "99", "123456");
        assertEquals(text(R.string.hint_withdraw_min_amount), latestToast());
        withdraw(a, "250", "123456");
        assertEquals(text(R.string.hint_withdraw_max_amount, "￥249.00"), latestToast());
        // Five digits fail the 6 to 20 length rule, which is checked only after the amount passes.
        withdraw(a, "150", "12345");
        assertEquals(text(R.string.string_validate_special_character, 6, 20), latestToast());
        // 654321 passes every local rule, so the refusal text comes from the server's password
        // check.
        withdraw(a, "150", "654321");
        assertEquals("Wrong withdrawal password", latestToast());
        // No refused attempt creates a settlement, and the screen stays open for another try.
        assertTrue(server.store.settlements.isEmpty());
        assertFalse(a.isFinishing());
    }

    /** Without accounts the withdraw screen leads to binding both accounts, then to the withdrawal password. */
    @Test
    public void bindAccountsAndPassword() {
        // With no alipay or password set, the screen shows the no-bind message and the button
        // opens the binding screen.
        Activity w = withdrawScreen(false);
        assertEquals(View.VISIBLE, w.findViewById(R.id.noBindMessageTextView).getVisibility());
        w.findViewById(R.id.bindBankAccountTextView).performClick();
        Activity b = show(next(w));
        type(b, "name", "李明");
        type(b, "idNumber", "330100199001010011");
        type(b, "zfb", "li@example.com");
        // Index 0 in the bank list is expected to be ICBC.
        select(b, "bank", 0);
        type(b, "bankCardNumber", "6222000011112222");
        save(b);
        assertEquals("6222000011112222", me.bankCard);
        assertEquals("ICBC", server.store.banks.get(me.bankId).name);
        assertEquals("li@example.com", me.alipay);
        // Saving the account screen leads on to the password screen, and both close once the
        // password is saved.
        Activity p = show(next(b));
        type(p, "password", "abc123");
        type(p, "passwordConfirm", "abc123");
        save(p);
        assertEquals("abc123", me.withdrawPassword);
        assertEquals(text(R.string.toast_bind_ok), latestToast());
        assertTrue(p.isFinishing() && b.isFinishing());
        // The button now reads withdraw_ok, so its next press submits instead of binding.
        assertEquals(text(R.string.withdraw_ok), text(w, R.id.bindBankAccountTextView));
    }

    /** Binding rules: name 2-5, Alipay account, bank; the two passwords must match; changing Alipay asks first. */
    @Test
    public void bindRules() {
        Activity b = show(WithdrawBindAccountFragment_.class);
        // "Li Ming" has 7 characters, over the 2 to 5 limit; "李明" has 2 and passes.
        type(b, "name", "Li Ming");
        save(b);
        assertEquals(text(R.string.string_validate_special_character, 2, 5), latestToast());
        type(b, "name", "李明");
        type(b, "idNumber", "330100199001010011");
        save(b);
        // The Alipay account is checked before the bank, and the bank before anything is stored,
        // so alipay is still null.
        assertEquals(text(R.string.toast_zfb_need), latestToast());
        type(b, "zfb", "li@example.com");
        type(b, "bankCardNumber", "6222000011112222");
        save(b);
        assertEquals(text(R.string.toast_bank_need), latestToast());
        assertNull(me.alipay);

        Activity p = show(WithdrawBindPasswordFragment_.class);
        type(p, "password", "abc123");
        // abc123 and abc124 differ, so the confirm hint shows and no password is stored.
        type(p, "passwordConfirm", "abc124");
        save(p);
        assertEquals(text(R.string.hint_bind_confirm_password), latestToast());
        assertNull(me.withdrawPassword);

        // With BIND_TYPE_ZFB only the Alipay account is edited; its save asks first and changes
        // nothing until confirm().
        Activity z = show(WithdrawBindAccountFragment_.class, WithdrawBindAccountFragment.BIND_TYPE, WithdrawBindAccountFragment.BIND_TYPE_ZFB);
        type(z, "zfb", "new@example.com");
        save(z);
        assertNull(me.alipay);
        confirm();
        assertEquals("new@example.com", me.alipay);
        assertEquals(text(R.string.toast_zfb_changed), latestToast());
    }

    /** A code sent to the seller's phone resets the withdrawal password; a wrong code is refused. */
    @Test
    public void resetWithdrawPassword() {
        // A password is set first, so the reset replaces an existing one.
        me.withdrawPassword = "123456";
        Activity a = show(WithdrawChangePasswordFragment_.class);
        type(a, "mobile", Store.SELLER_MOBILE);
        cell(a, "mobile").findViewById(R.id.sendCodeTextView).performClick();
        idle();
        // The code the server sent is read from the store only after idle().
        String code = server.store.lastSmsCode(Store.SELLER_MOBILE);
        // The typed code always differs from the sent one: 111111 if it was 000000, otherwise
        // 000000.
        type(a, "code", code.equals("000000") ? "111111" : "000000");
        type(a, "password", "newpass1");
        save(a);
        assertEquals("Wrong verification code", latestToast());
        // Only the code is retyped; the new password typed before is still in its field.
        type(a, "code", code);
        save(a);
        assertEquals("newpass1", me.withdrawPassword);
        assertEquals(text(R.string.toast_withdraw_password_changed), latestToast());
        assertTrue(a.isFinishing());
    }
}
