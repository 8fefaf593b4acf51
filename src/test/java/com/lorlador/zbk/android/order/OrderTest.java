/*
 * End-to-end order tests against the stub server's store. They cover creating an order with
 * quantity, address, coupon and note; paying by each of three methods; the order list and detail;
 * refunds; reviews; and the action buttons shown for each status. Every test signs in as the buyer
 * first, opens screens with open or through clicks and launchNext, and feeds results back with
 * returnResult. Outcomes are read from the store's orders, from toasts and from dialogs. The store
 * already holds a completed order 1, so the tests expect the first order they create to get id 2.
 */
package com.lorlador.zbk.android.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlador.zbk.android.AppTestCase;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.client.api.OrderApi;
import com.lorlador.zbk.android.fragment.me.address.AddressEditFragment_;
import com.lorlador.zbk.android.fragment.me.order.OrderCreateFragment;
import com.lorlador.zbk.android.fragment.me.order.OrderCreateFragment_;
import com.lorlador.zbk.android.fragment.me.order.OrderDetailFragment;
import com.lorlador.zbk.android.fragment.me.order.OrderDetailFragment_;
import com.lorlador.zbk.android.fragment.me.order.OrderHostFragment_;
import com.lorlador.zbk.android.fragment.me.order.RefundApplyFragment_;
import com.lorlador.zbk.android.fragment.publish.PublishBuyerShowFragment_;
import com.lorlador.zbk.android.helper.OrderOpsHandler;
import com.lorlador.zbk.android.helper.OrderOpsHandler_;
import com.lorlador.zbk.android.model.OrderVO;
import com.lorlador.zbk.android.stubserver.Store;
import com.lorlador.zbk.android.wxapi.WXPayEntryActivity;
import com.quemb.qmbform.descriptor.Value;
import com.quemb.qmbform.pojo.ProcessedFile;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

public class OrderTest extends AppTestCase {

    private static MaterialDialog dialog() {
        // The cast throws ClassCastException when the newest dialog is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** A new order of the buyer for the T-shirt, moved on the server to this status. */
    private int order(int status) throws Exception {
        // The order is bought through the API for product 1 and then moved: status 1 stays
        // pending, and any status above 1 is marked paid. Above 3 the status is also set, so
        // order(4) is paid and then set to 4, while order(2) or order(3) is only marked paid.
        int id = new OrderApi().orderPurchasePost("1", 1, 1, "Gift", null, 0).getOrderId();
        if (status > 1) server.store.markPaid(id);
        if (status > 3) server.store.setOrderStatus(id, status);
        return id;
    }

    private Activity createForm() {
        return open(OrderCreateFragment_.class, extras(OrderCreateFragment.PRODUCT_ID, 1)).get();
    }

    @Test
    public void createOrderWithCouponAndNoteThenPayWithAlipay() throws Exception {
        signIn(Store.BUYER_MOBILE);
        Activity a = createForm();
        assertEquals("Buyer Two", text(a, R.id.nameTextView));
        // One tap raises the quantity from 1 to 2, which the stored qty confirms.
        click(a, R.id.addImageButton);
        click(a, R.id.couponLayout);
        Activity coupons = launchNext(a);
        listItem(coupons, 0).performClick();
        returnResult(a, coupons);
        // Two items with the first coupon give 193.00. The same two items come to 198.00 with no
        // coupon in the next test, so this coupon takes 5.00 off.
        assertEquals("￥193.00", text(a, R.id.totalPriceTextView));
        ((EditText) a.findViewById(R.id.orderNoteEditText)).setText("Gift wrap");
        click(a, R.id.submitTextView);
        // choose(0) picks the first payment option; the store then records method 1, and the
        // status stays 1.
        choose(0);

        Store.Order o = server.store.order(2);
        assertEquals(2, o.qty);
        assertEquals(193.0, o.total, 0.001);
        assertEquals("Gift wrap", o.note);
        assertEquals(Integer.valueOf(1), o.paymentMethodId);
        assertEquals(1, o.status);
        // Once paid, the form sends the user to the order list and finishes itself.
        next(a, OrderHostFragment_.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void orderFormRulesAddressQuantityAndCoupon() throws Exception {
        signIn(Store.BUYER_MOBILE);
        // With no addresses, submitting is refused with the address toast. Stock 2 is the cap for
        // the quantity checks below.
        server.store.addresses.clear();
        server.store.product(1).options.get(0).stock = 2;
        Activity a = createForm();
        click(a, R.id.submitTextView);
        assertEquals("请选择收货地址", latestToast());
        click(a, R.id.createAddressLayout);
        Intent edit = next(a, AddressEditFragment_.class);
        // The edit screen is not driven. The test writes two addresses straight to the store and
        // answers RESULT_OK itself, and on that result the form shows an address.
        Store.Address home = new Store.Address(), office = new Store.Address();
        home.id = 1;
        office.id = 2;
        home.userId = office.userId = 2;
        home.fullname = "Buyer Two";
        office.fullname = "Office";
        home.mobile = office.mobile = Store.BUYER_MOBILE;
        home.address = office.address = "1 Road";
        home.isDefault = true;
        server.store.addresses.put(1, home);
        server.store.addresses.put(2, office);
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.addressLayout).getVisibility());
        click(a, R.id.addressLayout);
        Activity list = launchNext(a);
        listItem(list, 1).performClick();
        returnResult(a, list);
        assertEquals("Office", text(a, R.id.nameTextView));

        // At quantity 1 the minus button leaves the quantity at 1.
        click(a, R.id.delImageButton);
        assertEquals("1", text(a, R.id.numberTextView));
        click(a, R.id.couponLayout);
        Activity coupons = launchNext(a);
        listItem(coupons, 0).performClick();
        returnResult(a, coupons);
        // Three taps from 1 stop at 2, the stock. The quantity change also drops the chosen
        // coupon, so the coupon row shows its empty label, the total is the full 198.00 and no
        // coupon is sent.
        for (int i = 0; i < 3; i++) click(a, R.id.addImageButton);
        assertEquals("2", text(a, R.id.numberTextView));
        assertEquals("请选择", text(a, R.id.couponTextView));
        assertEquals("￥198.00", text(a, R.id.totalPriceTextView));
        click(a, R.id.submitTextView);
        choose(0);
        Store.Order o = server.store.order(2);
        assertEquals(2, o.qty);
        assertNull(o.couponId);
        assertEquals("Office", o.fullname);
    }

    @Test
    public void wechatPayEndsOnItsResultAndBankTransferShowsThePayeeFirst() throws Exception {
        signIn(Store.BUYER_MOBILE);
        Activity a = createForm();
        click(a, R.id.submitTextView);
        // choose(1) is WeChat, which is stored as method 2.
        choose(1);
        assertEquals(Integer.valueOf(2), server.store.order(2).paymentMethodId);
        // Paying with WeChat hands over to WXPayEntryActivity. The form stays open until that
        // activity has run.
        Intent wx = next(a);
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        assertFalse(a.isFinishing());
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        idle();
        assertEquals(1, server.store.order(2).status);
        next(a, OrderHostFragment_.class);
        assertTrue(a.isFinishing());

        a = createForm();
        click(a, R.id.submitTextView);
        // Bank transfer first shows the payee details. Cancelling there creates no order, so the
        // store still holds only orders 1 and 2; confirming on the second try creates order 3 with
        // method 3.
        choose(2);
        assertTrue(dialog().getContentView().getText().toString().contains("6222000011112222"));
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertEquals(2, server.store.orders.size());
        click(a, R.id.submitTextView);
        choose(2);
        confirm();
        assertEquals(Integer.valueOf(3), server.store.order(3).paymentMethodId);
        assertEquals("订单已提交", latestToast());
        next(a, OrderHostFragment_.class);
    }

    @Test
    public void myOrdersShowTabBadgesAndOpenTheDetail() throws Exception {
        signIn(Store.BUYER_MOBILE);
        // The new pending order and the seeded completed order together give the tab counts: 1 to
        // pay and 1 to review. The new order is row 0, and the seeded one is row 1.
        int pending = order(1);
        Activity a = open(OrderHostFragment_.class, null).get();
        String tabs = shownTexts(a.getWindow().getDecorView());
        assertTrue(tabs, tabs.contains("全部|待付款|1|待收货|待评价|1|退款|"));
        View row = listItem(a, 0);
        assertEquals("待付款", text(row, R.id.statusTextView));
        assertEquals("已完成", text(listItem(a, 1), R.id.statusTextView));
        row.performClick();
        assertEquals(pending, next(a, OrderDetailFragment_.class).getIntExtra(OrderDetailFragment.ORDER_ID, 0));
    }

    @Test
    public void orderDetailHistoryExpressAndCopyAddress() throws Exception {
        signIn(Store.BUYER_MOBILE);
        Activity a = open(OrderDetailFragment_.class, extras(OrderDetailFragment.ORDER_ID, 1)).get();
        assertEquals("订单号：1", text(a, R.id.orderNumberTextView));
        assertEquals("已完成", text(a, R.id.orderStatusTextView));
        assertEquals("SF Express(SF1234567890)", text(a, R.id.shipInfoTextView));
        assertEquals(View.GONE, a.findViewById(R.id.refundButton).getVisibility());

        // The status history lists the latest step first: row 0 is completed and row 3 is pending.
        click(a, R.id.orderStatusLayout);
        Activity history = launchNext(a);
        assertTrue(shownTexts(listItem(history, 0)).startsWith("已完成|"));
        assertTrue(shownTexts(listItem(history, 3)).startsWith("待付款|"));
        click(a, R.id.shipInfoLayout);
        Activity express = launchNext(a);
        // The express screen is a WebView that loads the stub server's tracking page for order 1.
        assertEquals(server.baseUrl + "express/track?order_id=1",
                shadowOf((WebView) express.findViewById(R.id.webView)).getLastLoadedUrl());
        // closed before the tracking address arrives
        click(a, R.id.shipInfoLayout);
        ArrayList<Runnable> running = new ArrayList<>();
        // Background tasks are collected instead of run, so the request is still pending while the
        // screen is paused, stopped and destroyed. The inline executor is restored before the
        // queued tasks run, so anything they start also runs at once. The test passes if handling
        // the late answer on a destroyed screen throws nothing.
        BackgroundExecutor.setExecutor(running::add);
        Robolectric.buildActivity(FragmentActivity.class, next(a)).setup().pause().stop().destroy();
        BackgroundExecutor.setExecutor(Runnable::run);
        running.forEach(Runnable::run);
        idle();

        // A long press on the address asks for confirmation. After it, the clipboard holds the
        // name, the mobile and the address, and a toast confirms the copy.
        a.findViewById(R.id.addressLayout).performLongClick();
        idle();
        confirm();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Buyer Two 13800000002 "));
        assertEquals("已复制到系统剪贴板", latestToast());
    }

    private Activity refundForm(int orderId) throws Exception {
        // The refund button must be showing for the order's status, or this click and launchNext
        // find no refund screen.
        Activity detail = open(OrderDetailFragment_.class, extras(OrderDetailFragment.ORDER_ID, orderId)).get();
        click(detail, R.id.refundButton);
        return launchNext(detail);
    }

    /**
     * Same steps as editing a form row, but the result goes straight back through returnResult
     * without pausing and resuming the form.
     */
    private static void fillNote(Activity form, String note) throws Exception {
        clickRow(form, "note");
        Activity edit = launchNext(form);
        ((EditText) edit.findViewById(R.id.contentEditText)).setText(note);
        save(edit);
        returnResult(form, edit);
    }

    @Test
    public void refundFromTheDetailThenViewIt() throws Exception {
        signIn(Store.BUYER_MOBILE);
        // order(4) is paid and then set to status 4, where the detail offers a refund.
        int id = order(4);
        Activity form = refundForm(id);
        clickRow(form, "type");
        // Item 1 of the refund type dialog is stored as return_refund.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        type(form, "amount", "50");
        fillNote(form, "Wrong size");
        File image = File.createTempFile("refund", ".png");
        // The decoded bytes go into a temp file, so the images cell gets the path of an existing
        // file.
        Files.write(image.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
        // The images cell is given its new value directly, skipping the picker screen.
        cell(form, "images").onValueChanged(new Value<>(new ArrayList<>(Collections.singletonList(new ProcessedFile(image.getPath())))));
        save(form);

        Store.Refund refund = server.store.order(id).refund;
        assertEquals("return_refund", refund.type);
        assertEquals(50.0, refund.amount, 0.001);
        assertEquals("Wrong size", refund.reason);
        assertEquals(1, refund.imageIds.size());
        // Submitting the refund moves the order to status 10 and closes the form.
        assertEquals(10, server.store.order(id).status);
        assertEquals("退款申请已提交", latestToast());
        assertTrue(form.isFinishing());

        Activity detail = open(OrderDetailFragment_.class, extras(OrderDetailFragment.ORDER_ID, id)).get();
        assertEquals(View.GONE, detail.findViewById(R.id.refundButton).getVisibility());
        click(detail, R.id.refundInfoLayout);
        Activity view = launchNext(detail);
        String shown = shownTexts(view.getWindow().getDecorView());
        assertTrue(shown, shown.contains("申请已提交 等待卖家同意") && shown.contains("退货退款") && shown.contains("Wrong size"));
        // After the server approves, the refund view is reopened with the same extras and shows
        // the refunded 50 with two decimals.
        server.store.approveRefund(id);
        shown = shownTexts(open(RefundApplyFragment_.class, view.getIntent().getExtras()).get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("卖家已退款￥50.00"));
    }

    @Test
    public void refundFormRules() throws Exception {
        signIn(Store.BUYER_MOBILE);
        int id = order(4);
        Activity form = refundForm(id);
        // Each save is refused by one rule at a time: first the empty type, then the amount, then
        // the images.
        save(form);
        assertTrue(latestToast(), latestToast().startsWith("退款类型 "));
        clickRow(form, "type");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        fillNote(form, "Broken");
        save(form);
        // With no amount typed, the toast is the same over-limit one that 99.01 gets. 99.00 is the
        // limit, so 99 passes that check.
        assertEquals("退款金额不能超过99.00", latestToast());
        type(form, "amount", "99.01");
        // Resetting toasts makes the next assertion see a fresh toast rather than the one left by
        // the previous save.
        ShadowToast.reset();
        save(form);
        assertEquals("退款金额不能超过99.00", latestToast());
        type(form, "amount", "99");
        save(form);
        assertEquals("请至少添加一张图片", latestToast());
        // No save passed all rules, so nothing reached the store and the form stays open.
        assertNull(server.store.order(id).refund);
        assertFalse(form.isFinishing());
    }

    @Test
    public void reviewACompletedOrderThenOfferABuyerShow() throws Exception {
        signIn(Store.BUYER_MOBILE);
        Activity host = open(OrderHostFragment_.class, null).get();
        // Row 0 is the seeded completed order, and its right button is the review action.
        Button review = (Button) listItem(host, 0).findViewById(R.id.rightButton);
        assertEquals("评价", review.getText().toString());
        review.performClick();
        Activity a = launchNext(host);
        ((EditText) a.findViewById(R.id.contentEditText)).setText("x");
        // A one-character text is refused by the 2 to 140 character rule, so no review is stored.
        save(a);
        assertEquals("请输入2-140个字符", latestToast());
        assertTrue(server.store.reviews.isEmpty());
        ((RatingBar) a.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) a.findViewById(R.id.contentEditText)).setText("Fits well");
        ((SwitchCompat) a.findViewById(R.id.switchControl)).setChecked(true);
        // The rating 4, the text and the switch are stored as rating, content and anonymous, and
        // the order is marked reviewed.
        save(a);

        Store.Review r = server.store.reviews.values().iterator().next();
        assertEquals(4, r.rating);
        assertEquals("Fits well", r.content);
        assertTrue(r.anonymous && server.store.order(1).reviewed);
        assertEquals("评价已提交", latestToast());
        assertTrue(a.isFinishing());
        // Once the review screen finishes, the list shows a dialog offering a buyer show.
        // Confirming it opens the publish screen with the order in ORDER_VO, and the review button
        // is gone from the row.
        assertEquals(host.getString(R.string.publish_buyer_show_confirm_dialog), dialog().getContentView().getText().toString());
        confirm();
        Intent show = next(host, PublishBuyerShowFragment_.class);
        assertEquals(Integer.valueOf(1), ((OrderVO) show.getSerializableExtra("ORDER_VO")).orderId);
        assertEquals(View.GONE, listItem(host, 0).findViewById(R.id.rightButton).getVisibility());
    }

    @Test
    public void orderActionsPayCancelAndConfirmReceipt() throws Exception {
        signIn(Store.BUYER_MOBILE);
        // Besides the seeded order, the shipped order (id 3) lists as row 0, and the pending one
        // (id 2) lists as row 1.
        int pending = order(1), shipped = order(4);
        Activity host = open(OrderHostFragment_.class, null).get();
        View row = listItem(host, 0);
        assertEquals("确认收货", text(row, R.id.rightButton));
        assertEquals(View.GONE, row.findViewById(R.id.leftButton).getVisibility());
        row.findViewById(R.id.rightButton).performClick();
        idle();
        confirm();
        // Confirming receipt sets status 5, so together with the seeded order, 2 orders are
        // awaiting review.
        assertEquals(5, server.store.order(shipped).status);
        assertEquals("已完成", text(listItem(host, 0), R.id.statusTextView));
        assertTrue(shownTexts(host.getWindow().getDecorView()).contains("待评价|2|"));

        row = listItem(host, 1);
        assertEquals("去付款", text(row, R.id.rightButton));
        row.findViewById(R.id.rightButton).performClick();
        idle();
        // Paying with the first method records method 1 while the status stays 1, so cancelling is
        // still offered on the row.
        choose(0);
        assertEquals(Integer.valueOf(1), server.store.order(pending).paymentMethodId);
        assertEquals(1, server.store.order(pending).status);
        row = listItem(host, 1);
        assertEquals("取消订单", text(row, R.id.leftButton));
        row.findViewById(R.id.leftButton).performClick();
        idle();
        confirm();
        // Cancelling sets status 6, and a cancelled row shows neither button.
        assertEquals(6, server.store.order(pending).status);
        row = listItem(host, 1);
        assertEquals("已取消", text(row, R.id.statusTextView));
        assertEquals(View.GONE, row.findViewById(R.id.leftButton).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rightButton).getVisibility());
    }

    @Test
    public void opsButtonsPerStatusOnListRowsAndDetailAndWechatPayFromTheDetail() throws Exception {
        signIn(Store.BUYER_MOBILE);
        int id = order(1);
        StringBuilder buyer = new StringBuilder(), seller = new StringBuilder();
        Context context = QiMaoApplication_.getInstance();
        // Each status from 1 to 10 is set on the same order and read back through the detail API,
        // so the handler gets the order as the API returns it.
        for (int status = 1; status <= 10; status++) {
            server.store.order(id).status = status;
            OrderVO vo = new OrderVO(new OrderApi().orderDetailGet(id));
            TextView left = new TextView(context), right = new TextView(context);
            OrderOpsHandler handler = OrderOpsHandler_.getInstance_(context);
            handler.setOrder(vo, context);
            handler.opsButtonControl(left, right);
            // Each buyer entry is the status, the visible labels and a space. Status 1 shows
            // cancel and pay, 4 shows confirm receipt, 5 shows review, and the rest show none.
            buyer.append(status).append(label(left)).append(label(right)).append(' ');
            handler.sellerOpsButtonControl(left, right);
            // Seller labels are appended without separators; across all ten statuses only one ship
            // label is expected.
            seller.append(label(left)).append(label(right));
        }
        assertEquals("1取消订单去付款 2 3 4确认收货 5评价 6 7 8 9 10 ", buyer.toString());
        assertEquals("发货", seller.toString());

        server.store.order(id).status = 1;
        Activity detail = open(OrderDetailFragment_.class, extras(OrderDetailFragment.ORDER_ID, id)).get();
        assertEquals("取消订单", text(detail, R.id.leftTextView));
        assertEquals("去付款", text(detail, R.id.commentTextView));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.leftTextView).getVisibility());
        // Paid with WeChat from the detail: the WeChat answer reloads it, as the other payments do.
        assertEquals("", text(detail, R.id.payWayTextView));
        click(detail, R.id.commentTextView);
        choose(1);
        Robolectric.buildActivity(WXPayEntryActivity.class, next(detail)).setup();
        idle();
        // At status 1 the payment way was empty, and after the WeChat result screen runs the
        // detail names WeChat Pay.
        assertEquals("支付方式 WeChat Pay", text(detail, R.id.payWayTextView));
        server.store.order(id).status = 3;
        detail = open(OrderDetailFragment_.class, extras(OrderDetailFragment.ORDER_ID, id)).get();
        // When the detail is reopened at status 3, both action buttons are hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.leftTextView).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.commentTextView).getVisibility());
    }

    private static String label(TextView button) {
        // A hidden or gone button counts as empty, so a status with no actions adds only its
        // number and a space.
        return button.getVisibility() == View.VISIBLE ? button.getText().toString() : "";
    }
}
