/*
 * Robolectric tests of the reminder tip on the home screen, the reminder list, and the followed
 * and blocked user lists. Each test signs in a Store user and drives a screen with clicks and long
 * presses. It then checks the rows, the screens started next, the store's followings and blocks,
 * and the IM contact service's black list. Refreshes and unfollows run inside
 * assertItemsChangeOnMainThread, so the lists' items may only change on the main thread.
 */
package com.lorlador.zbk.android.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.MainActivity_;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.fragment.circle.UserHomeShowListFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.ArticleShowDetailFragment_;
import com.lorlador.zbk.android.fragment.me.UserListFragment;
import com.lorlador.zbk.android.fragment.me.UserListFragment_;
import com.lorlador.zbk.android.fragment.me.notification.NotificationListFragment_;
import com.lorlador.zbk.android.openim.AliHelper;
import com.lorlador.zbk.android.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RemindersAndListsTest extends PeopleCase {

    /**
     * The tip on the home screen is expected to count two new reminders for the seller. Clicking
     * the tip, a reminder row and a row's avatar each start a different screen, and each is
     * checked by its class and extras.
     */
    @Test
    public void remindersTipOpensTheListAndARowOpensThePost() throws Exception {
        signIn(Store.SELLER_MOBILE);
        MainActivity_ home = Robolectric.buildActivity(MainActivity_.class).setup().get();
        idle();
        View tip = home.findViewById(R.id.rootLayout);
        assertEquals("2条新提醒", text(tip, R.id.remindCountTextView));
        tip.performClick();
        next(home, NotificationListFragment_.class);

        // The reminder list is opened again in its own activity so its rows can be read and
        // clicked.
        FragmentActivity a = open(NotificationListFragment_.class, null).get();
        assertEquals("提 醒", a.getTitle().toString());
        // Only the start of row 1 is checked: the sender's name, then the comment text, as
        // shownTexts joins them with "|".
        assertTrue(shownTexts(listItem(a, 1)).startsWith("Buyer Two|Nice shirt!|"));
        listItem(a, 1).performClick();
        assertEquals(1, next(a, ArticleShowDetailFragment_.class).getIntExtra("ARTICLE_ID", 0));
        listItem(a, 0).findViewById(R.id.avatarImageView).performClick();
        // The avatar on row 0 leads to user 2's home, not to the post that the row itself opens.
        assertEquals(2, next(a, UserHomeShowListFragment_.class).getIntExtra("USER_ID", 0));
    }

    @Test
    public void readRemindersHideTheTipOnLoadMore() throws Exception {
        signIn(Store.SELLER_MOBILE);
        MainActivity_ home = Robolectric.buildActivity(MainActivity_.class).setup().get();
        idle();
        View tip = home.findViewById(R.id.rootLayout);
        assertEquals(View.VISIBLE, tip.getVisibility());
        FragmentActivity a = open(NotificationListFragment_.class, null).get();
        // listItem is called only to make the list load its rows; its return value is not used.
        // After idle, the tip on the home screen, which was VISIBLE, is expected to be GONE.
        listItem(a, 0);
        idle();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void followedListOpensAUserAndLongPressUnfollows() throws Exception {
        // signIn returns the store's own record for the buyer, so followings can be checked right
        // after a UI action.
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        FragmentActivity a = open(UserListFragment_.class, extras(UserListFragment.USER_TYPE, UserListFragment.USER_TYPE_FOLLOWED)).get();
        assertEquals("关 注", a.getTitle().toString());
        assertEquals("Seller One", text(listItem(a, 0), R.id.nameTextView));
        listItem(a, 0).performClick();
        assertEquals(1, next(a, UserHomeShowListFragment_.class).getIntExtra("USER_ID", 0));
        // Action 0 on the long-press sheet unfollows. The store loses user 1 and the list ends
        // with 0 rows, so the buyer followed no one else.
        longPress(a, 0, 0);
        assertFalse(buyer.followings.contains(1));
        assertEquals(0, rows(a));
    }

    @Test
    public void followedAndRemindersListsChangeOnTheMainThread() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        FragmentActivity a = open(UserListFragment_.class, extras(UserListFragment.USER_TYPE, UserListFragment.USER_TYPE_FOLLOWED)).get();
        // The follow is added in the store only. The open list shows it only after the refresh,
        // and then at row 0.
        buyer.followings.add(server.store.createUser("13800000009", "123456", "New Friend").id);
        assertItemsChangeOnMainThread(list(a), () -> startRefresh(a));
        assertEquals("New Friend", text(listItem(a, 0), R.id.nameTextView));
        listItem(a, 0).performLongClick();
        // The long press comes first on its own, so that only the picked unfollow runs inside the
        // main-thread check. One item, the seller, is left afterwards.
        assertItemsChangeOnMainThread(list(a), () -> pick(0));
        assertEquals(1, ((UserListFragment) list(a)).getItems().size());

        // The same main-thread check is repeated for the reminder list, signed in as the seller.
        signIn(Store.SELLER_MOBILE);
        FragmentActivity reminders = open(NotificationListFragment_.class, null).get();
        assertItemsChangeOnMainThread(list(reminders), () -> startRefresh(reminders));
        assertTrue(shownTexts(listItem(reminders, 1)).startsWith("Buyer Two|Nice shirt!|"));
    }

    @Test
    public void blockedListUnblocksOnlyWhenChosen() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        buyer.blocks.add(1);
        AliHelper.addBlackContact("1");
        // The block is seeded in both the store and the IM black list before the list opens. The
        // IM check below uses the peer id "qm1" for user 1.
        FragmentActivity a = open(UserListFragment_.class, extras(UserListFragment.USER_TYPE, UserListFragment.USER_TYPE_BLOCKED)).get();
        assertEquals("屏蔽的人", a.getTitle().toString());
        // Choice 1 keeps the block and choice 0 lifts it, so only an explicit choice of 0
        // unblocks.
        longPress(a, 0, 1);
        assertTrue(buyer.blocks.contains(1));
        longPress(a, 0, 0);
        assertFalse(buyer.blocks.contains(1));
        assertFalse(AliHelper.getIMKit().getContactService().isBlackContact("qm1"));
    }
}
