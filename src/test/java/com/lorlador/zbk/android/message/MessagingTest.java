/*
 * End-to-end chat tests on the stub server: a buyer writes to a seller from a product screen, and
 * the seller's home shows the unread count on the badge of the fourth tab. Messages injected
 * through the chat service raise a notification, and contacting a seller needs a sign-in and fails
 * for a blacklisted peer. Each test signs in, opens real screens with Robolectric and drives them
 * by clicks, then reads results back through the badge, the conversation rows and the store. Tab
 * index 3 and the contentFragment slot are shared by the helpers below, so conversationList is
 * valid only once that tab has been clicked.
 */
package com.lorlador.zbk.android.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.ui.ConversationListFragment;
import com.lorlador.zbk.android.AppTestCase;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.MainActivity_;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.TradeDetailFragment;
import com.lorlador.zbk.android.fragment.circle.detail.TradeDetailFragment_;
import com.lorlador.zbk.android.fragment.message.MessageFragment_;
import com.lorlador.zbk.android.openim.AliHelper;
import com.lorlador.zbk.android.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MessagingTest extends AppTestCase {

    /**
     * The buyer contacts the seller from a product; the seller's home then opens with the Messages badge,
     * the tab lists the chat unread, and once it is read the badge is gone.
     */
    @Test
    public void messageSentFromAProductReachesTheSellerUnreadUntilRead() throws Exception {
        signIn(Store.BUYER_MOBILE);
        Activity product = openProduct();
        product.findViewById(R.id.topContactButton).performClick();
        // The contact button asks for a new screen, and launchNext starts it, so the chat is a
        // separate activity whose title the test expects to be qm1.
        Activity chat = launchNext(product);
        assertEquals("qm1", chat.getTitle());
        View screen = chat.findViewById(android.R.id.content);
        shown(screen, EditText.class).setText("Is the shirt still available?");
        shown(screen, Button.class).performClick();
        idle();
        // The sender's own messages carry the 我 prefix; shownTexts joins the visible texts of the
        // rows, each followed by a bar.
        assertEquals("我: Is the shirt still available?|", shownTexts(rows(screen)));
        // The buyer's message list, opened with no extras, already holds the new conversation as
        // its first row.
        FragmentActivity messages = open(MessageFragment_.class, null).get();
        Fragment list = messages.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        assertEquals("qm1|Is the shirt still available?|", shownTexts(rows(list.getView()).getChildAt(0)));

        signIn(Store.SELLER_MOBILE);
        // A fresh home built after signing in as the seller reads the unread count at start,
        // before any tab is clicked.
        ActivityController<MainActivity_> c = Robolectric.buildActivity(MainActivity_.class).setup();
        idle();
        MainActivity_ home = c.get();
        assertEquals(View.VISIBLE, badge(home).getVisibility());
        assertEquals("1", badge(home).getText().toString());
        tab(home, 3).performClick();
        idle();
        View conversations = conversationList(home).getView();
        assertEquals(View.GONE, ((ViewGroup) conversations).getChildAt(0).getVisibility());
        View row = rows(conversations).getChildAt(0);
        // The row carries the peer, the last text and the unread count 1.
        assertEquals("qm2|Is the shirt still available?|1|", shownTexts(row));
        // With no avatar for the peer, the row falls back to the default avatar resource.
        assertEquals(R.mipmap.default_avatar_120x120,
                shadowOf(shown(row, ImageView.class).getDrawable()).getCreatedFromResId());

        rows(conversations).performItemClick(row, 0, 0);
        // Home is paused and stopped before the chat starts and restarted after the chat finishes,
        // as real navigation would do; the badge is expected to clear only on that resume.
        c.pause().stop();
        chat = launchNext(home);
        assertEquals("qm2: Is the shirt still available?|", shownTexts(rows(chat.findViewById(android.R.id.content))));
        chat.finish();
        c.restart().resume();
        idle();
        assertEquals(View.GONE, badge(home).getVisibility());
    }

    /** Messages arriving from outside (the chat SDK's hook) post a notification; the badge shows at most 99. */
    @Test
    public void incomingMessagesNotifyAndTheBadgeCapsAtNinetyNine() throws Exception {
        signIn(Store.SELLER_MOBILE);
        MainActivity_ home = Robolectric.buildActivity(MainActivity_.class).setup().get();
        idle();
        IYWConversationService conversations = AliHelper.getIMKit().getConversationService();
        for (int i = 0; i < 100; i++) {
            conversations.injectIncomingMessage("qm2", "hi " + i);
        }
        idle();
        // There were 100 injections but the badge reads 99, so counts above 99 are capped.
        assertEquals("99", badge(home).getText().toString());
        // Only the first posted notification is checked, and its title must be the app name.
        Notification notification = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(home.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void contactNeedsLoginAndBlockedPeerGetsNoMessage() throws Exception {
        // With no sign-in, the contact button sends the user to login instead of the chat.
        Activity product = openProduct();
        product.findViewById(R.id.topContactButton).performClick();
        next(product, LoginFragment_.class);

        signIn(Store.BUYER_MOBILE);
        // The test expects contact id "1" to be the seller of the product, so blacklisting that id
        // blocks this chat, a toast refuses the message and no conversation is created.
        AliHelper.addBlackContact("1");
        product.findViewById(R.id.topContactButton).performClick();
        Activity chat = launchNext(product);
        View screen = chat.findViewById(android.R.id.content);
        shown(screen, EditText.class).setText("hello");
        shown(screen, Button.class).performClick();
        assertEquals("对方在黑名单中，消息未发送", latestToast());
        assertEquals(0, AliHelper.getIMKit().getConversationService().getConversationList().size());
    }

    private Activity openProduct() {
        // Opens the product screen for the first id in the store's product map.
        return open(TradeDetailFragment_.class, extras(TradeDetailFragment.PRODUCT_ID,
                server.store.products.keySet().iterator().next())).get();
    }

    private static View tab(MainActivity_ home, int index) {
        return ((TabHost) home.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(index);
    }

    private static TextView badge(MainActivity_ home) {
        // The badge lives inside the tab view at index 3, so it can be found even while another
        // tab is selected.
        return (TextView) tab(home, 3).findViewById(R.id.badgerTextView);
    }

    private static ConversationListFragment conversationList(MainActivity_ home) {
        // The cast holds only after tab 3 has been clicked, when the content slot holds the
        // conversation list.
        return (ConversationListFragment) home.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
    }

    /** The first list under root, laid out so that its rows exist. */
    private static ListView rows(View root) {
        // A ListView has no child rows until it is laid out, so getChildAt on the result would
        // return null without this step.
        return laidOut(shown(root, ListView.class), 800);
    }
}
