/*
 * Tests the circle feeds, article detail, photo viewer and sharing against the stub server's
 * store. Each test opens a screen and lays out its RecyclerView with rows, so holders exist and
 * any load-more posted at the end has run. It then reads or clicks views in holders fetched by
 * adapter position. Navigation is checked through the next intent and assertOpens. Store changes
 * made before a refresh or a reopen show what the app fetched. server.on overrides make an
 * endpoint answer null or an empty map to test empty replies.
 */
package com.lorlador.zbk.android.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorlador.zbk.android.AppTestCase;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.ShowArticleActivity_;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.base.ListFragment;
import com.lorlador.zbk.android.fragment.channel.ChannelDetailFragment_;
import com.lorlador.zbk.android.fragment.circle.ArticleCollectorListFragment_;
import com.lorlador.zbk.android.fragment.circle.BuyerShowListFragment_;
import com.lorlador.zbk.android.fragment.circle.ExperienceListFragment_;
import com.lorlador.zbk.android.fragment.circle.FeaturedListFragment_;
import com.lorlador.zbk.android.fragment.circle.SellerShowListFragment_;
import com.lorlador.zbk.android.fragment.circle.UserHomeShowListFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.ArticleShowDetailFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.TradeDetailFragment_;
import com.lorlador.zbk.android.model.ArticleItem;
import com.lorlador.zbk.android.model.Comment;
import com.lorlador.zbk.android.model.CommentsListViewHolder;
import com.lorlador.zbk.android.model.FeaturedListViewHolder;
import com.lorlador.zbk.android.model.ShowListViewHolder;
import com.lorlador.zbk.android.model.UserVO;
import com.lorlador.zbk.android.stubserver.Store;
import com.lorlador.zbk.android.view.circle.FeaturedListHeaderView;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CircleTest extends AppTestCase {

    protected static ListFragment list(Activity a) {
        // Narrows the shared helper's result to the app's ListFragment, so its adapter and
        // forceRefresh can be used.
        return (ListFragment) AppTestCase.list(a);
    }

    /** Lays the list out on a tall screen, runs what that posts (a load-more at the end), lays out again. */
    private static RecyclerView rows(Activity a) {
        RecyclerView rv = (RecyclerView) list(a).getScrolledView();
        // Two passes are needed. The first layout can post a load-more when the last row shows,
        // idle runs it, and the second layout binds the rows it added.
        for (int i = 0; i < 2; i++) {
            laidOut(rv, 1600);
            idle();
        }
        return rv;
    }

    @SuppressWarnings("unchecked")
    private static <T> T holder(RecyclerView rv, int position) {
        // A null holder means the row is not laid out. Scrolling to it and laying out a 480 by
        // 1600 frame binds it.
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            // Below the screen (a header grows once its images arrive): scroll it into view.
            rv.scrollToPosition(position);
            rv.layout(0, 0, 480, 1600);
        }
        return (T) rv.findViewHolderForAdapterPosition(position);
    }

    private static void assertOpens(Intent intent, Class<?> fragment, String key, int id) {
        // The target fragment travels as a class-name extra for FragmentActivity. The id under key
        // reads as 0 if absent.
        assertEquals(fragment.getName(), intent.getStringExtra(FragmentActivity.FRAGMENT_CLASS_NAME));
        assertEquals(id, intent.getIntExtra(key, 0));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The soft keyboard opens: with SOFT_INPUT_ADJUST_RESIZE the screen's content shrinks above it. */
    private static void keyboardShown(Activity a) {
        View content = a.findViewById(R.id.contentFragment);
        // Shrinking the content to 100 pixels and running a layout gives the screen the size
        // change that an opening keyboard causes in resize mode.
        content.getLayoutParams().height = 100;
        content.requestLayout();
        idle();
    }

    @Test
    public void featuredFeedShowsArticlesAndAdsThatOpenTheirTargets() {
        Activity a = open(FeaturedListFragment_.class, null).get();
        RecyclerView rv = rows(a);
        // Three rows: the ads header at 0 and two featured articles. Row 1 is article 2.
        assertEquals(3, rv.getAdapter().getItemCount());
        FeaturedListViewHolder row = holder(rv, 1);
        assertEquals("Buyer Two", text(row.nickNameTextView));
        row.itemView.performClick();
        assertOpens(next(a), ArticleShowDetailFragment_.class, "ARTICLE_ID", 2);

        FeaturedListHeaderView header = (FeaturedListHeaderView) rv.findViewHolderForAdapterPosition(0).itemView;
        // Moving the slider to its second ad and clicking that ad's view must open the trade
        // detail for product 1.
        header.adsSliderLayout.setCurrentPosition(1);
        header.adsSliderLayout.getCurrentSlider().getView().performClick();
        assertOpens(next(a), TradeDetailFragment_.class, "PRODUCT_ID", 1);
    }

    @Test
    public void showFeedsListTheirTypePageOnAndRefresh() throws Exception {
        // 25 new buyer shows join the seeded one, giving 26. The last one added, Show 24, is
        // listed first.
        for (int i = 0; i < 25; i++) {
            server.store.addArticle(2, "customer", null, "Show " + i, null);
        }
        Activity a = open(BuyerShowListFragment_.class, null).get();
        RecyclerView rv = rows(a);
        assertEquals("Show 24", text(((ShowListViewHolder) holder(rv, 1)).articleTitleTextView));
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rows(a);
        // tip header, 26 buyer shows, load-more row; it goes once a page comes back empty
        assertEquals(28, rv.getAdapter().getItemCount());
        // Scrolling to the load-more row at 27 asks for another page. It comes back empty, so the
        // row is dropped and 27 rows remain.
        rv.scrollToPosition(27);
        rows(a);
        assertEquals(27, rv.getAdapter().getItemCount());

        server.store.addArticle(2, "customer", null, "Fresh", null);
        // The show added after paging must come first after a pull to refresh.
        pullToRefresh(a);
        rows(a);
        assertEquals("Fresh", text(((ShowListViewHolder) holder(rv, 1)).articleTitleTextView));
        // the refresh pages on again: all 27 shows can be reached
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rows(a);
        // The tip header, 27 shows and the load-more row again make 29.
        assertEquals(29, rv.getAdapter().getItemCount());

        rv = rows(open(SellerShowListFragment_.class, null).get());
        // The seller and experience feeds each have two rows, with their single article at
        // position 1.
        assertEquals("Printed T-shirt", text(((ShowListViewHolder) holder(rv, 1)).articleTitleTextView));
        assertEquals(2, rv.getAdapter().getItemCount());
        rv = rows(open(ExperienceListFragment_.class, null).get());
        assertEquals("Seller One", text(((FeaturedListViewHolder) holder(rv, 1)).nickNameTextView));
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void buyerShowsChangeOnTheMainThreadAndAnEmptyAnswerEndsTheRefresh() {
        Activity a = open(BuyerShowListFragment_.class, null).get();
        ListFragment list = list(a);
        server.store.addArticle(2, "customer", null, "Fresh", null);
        // After the refresh, the show added just before it is the first article.
        assertItemsChangeOnMainThread(list, list::forceRefresh);
        assertEquals("Fresh", text(((ShowListViewHolder) holder(rows(a), 1)).articleTitleTextView));

        // A null reply to the article request is the empty answer. The refresh must end on it and
        // not leave the list loading.
        server.on("GET /articles", r -> null);
        list.forceRefresh();
        idle();
        // tip header, the blank row and the load-more row
        assertEquals(3, rows(a).getAdapter().getItemCount());
    }

    @Test
    public void theOtherFeedsChangeOnTheMainThreadAndEmptyAnswersEndTheirRefresh() {
        // An ad list without items, then a refresh, which loads the ads again.
        server.on("GET /ads", r -> new java.util.HashMap<>());
        List<ListFragment> lists = new ArrayList<>();
        for (Class<? extends android.support.v4.app.Fragment> feed : Arrays.asList(FeaturedListFragment_.class,
                SellerShowListFragment_.class, ExperienceListFragment_.class)) {
            ListFragment list = list(open(feed, null).get());
            // The experience feed takes experience articles, while the featured and seller feeds
            // take seller articles. Marking the new one featured puts it in the featured feed as
            // well.
            String type = feed == ExperienceListFragment_.class ? "experience" : "seller";
            server.store.addArticle(1, type, "Fresh", "New", null).featured = true;
            assertItemsChangeOnMainThread(list, list::forceRefresh);
            // Item 0 of the adapter holds the newest article, the one just added.
            assertEquals("Fresh", ((ArticleItem) list.getAdapter().getItem(0)).getTitle());
            lists.add(list);
        }

        // With both article endpoints answering null, each list ends with a single blank item:
        // item 0 has no user and item 1 is null.
        server.on("GET /articles/featured", r -> null);
        server.on("GET /articles", r -> null);
        for (ListFragment list : lists) {
            list.forceRefresh();
            idle();
            // the blank row alone
            assertNull(((ArticleItem) list.getAdapter().getItem(0)).getUser());
            assertNull(list.getAdapter().getItem(1));
        }
    }

    @Test
    public void likeAndUnlikeFromAListAndTheDetailHeader() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        Activity a = open(SellerShowListFragment_.class, null).get();
        TextView like = ((ShowListViewHolder) holder(rows(a), 1)).collectTextView;
        // Article 1 starts with one like, so the first tap unlikes. The count gives way to the
        // plain label and the buyer's set loses 1. The second tap likes it again.
        assertEquals("1", text(like));
        like.performClick();
        assertEquals("喜欢", text(like));
        assertFalse(buyer.favoriteArticles.contains(1));
        like.performClick();
        assertEquals("1", text(like));
        assertTrue(buyer.favoriteArticles.contains(1));

        a = open(ArticleShowDetailFragment_.class, extras("ARTICLE_ID", 2)).get();
        a.findViewById(R.id.likedImageView).performClick();
        assertTrue(buyer.favoriteArticles.contains(2));
        // Liking article 2 from the detail header makes the header read one like and no comments.
        assertEquals("1人喜欢 · 0条评论", text(a.findViewById(R.id.likedAndCommentsCountTextView)));
    }

    @Test
    public void authorDeletesOwnPostAfterConfirming() throws Exception {
        signIn(Store.BUYER_MOBILE);
        Activity a = open(BuyerShowListFragment_.class, null).get();
        RecyclerView rv = rows(a);
        ((ShowListViewHolder) holder(rv, 1)).deleteTextView.performClick();
        confirm();
        assertNull(server.store.article(2));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void articleDetailShowsBodyLikedUsersAndComments() {
        Activity a = open(ArticleShowDetailFragment_.class, extras("ARTICLE_ID", 1)).get();
        RecyclerView rv = rows(a);
        assertEquals("卖家秀详情", a.getTitle().toString());
        // Article 1 has one liker, shown as one avatar, and one comment, at row 1 below the detail
        // header.
        assertEquals("1 人喜欢  1 条评论", text(a.findViewById(R.id.likedAndCommentsCountTextView)));
        View likedUsers = a.findViewById(R.id.likedUserProfileImagesFlowLayout);
        assertEquals(1, ((android.view.ViewGroup) likedUsers).getChildCount());
        assertEquals("Nice shirt!", text(((CommentsListViewHolder) holder(rv, 1)).commentsContentTextView));
        a.findViewById(R.id.lookDetailTextView).performClick();
        assertOpens(next(a), TradeDetailFragment_.class, "PRODUCT_ID", 1);
    }

    @Test
    public void commentsChangeOnTheMainThreadAndEmptyAnswersLeaveTheScreenOpen() {
        Activity a = open(ArticleShowDetailFragment_.class, extras("ARTICLE_ID", 1)).get();
        ListFragment list = list(a);
        // A comment put straight into the store under the next comment id, so the refresh has
        // something new to list first.
        Store.Comment c = new Store.Comment();
        c.id = server.store.next("comment");
        c.articleId = 1;
        c.userId = 1;
        c.content = "Fresh";
        server.store.comments.put(c.id, c);
        assertItemsChangeOnMainThread(list, list::forceRefresh);
        assertEquals("Fresh", ((Comment) list.getAdapter().getItem(0)).getContent());

        // With the detail request answering null, the reopened screen still lists comments. The
        // newest is at 0 and the seeded one follows at 1.
        server.on("GET /article/detail", r -> null);
        a = open(ArticleShowDetailFragment_.class, extras("ARTICLE_ID", 1)).get();
        assertEquals("Nice shirt!", ((Comment) list(a).getAdapter().getItem(1)).getContent());
        // Comments answering null must leave the screen open, with a blank item without content at
        // 0.
        server.on("GET /article/comments", r -> null);
        list(a).forceRefresh();
        idle();
        assertFalse(a.isFinishing());
        assertNull(((Comment) list(a).getAdapter().getItem(0)).getContent());
    }

    @Test
    public void likedUsersChangeOnTheMainThread() throws Exception {
        Activity a = open(ArticleCollectorListFragment_.class, extras("ARTICLE_ID", 1)).get();
        // The seller now likes article 1, so refreshing the liker list must put the seller first.
        server.store.userByMobile(Store.SELLER_MOBILE).favoriteArticles.add(1);
        // The liker list uses the library's ListFragment, so the helper's own type is kept and the
        // refresh goes through startRefresh.
        im.years.ultimaterecyclerview.wrapper.ListFragment list = AppTestCase.list(a);
        assertItemsChangeOnMainThread(list, () -> startRefresh(a));
        assertEquals("Seller One", ((UserVO) list.getAdapter().getItem(0)).nickname);
    }

    @Test
    public void commentOnAnArticleFromItsReplyBox() throws Exception {
        signIn(Store.BUYER_MOBILE);
        Bundle extras = extras("ARTICLE_ID", 1);
        extras.putBoolean("IS_ADD_COMMENT", true);
        Activity a = open(ArticleShowDetailFragment_.class, extras).get();
        // IS_ADD_COMMENT asks the screen to open the reply box. Advancing the main looper 300 ms
        // runs tasks posted with a delay up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        keyboardShown(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.commentLinearLayout).getVisibility());
        TextView input = (TextView) a.findViewById(R.id.commentEditText);
        input.setText("  Love it  ");
        click(a, R.id.sendTextView);
        // The seeded comment has id 1, so the new one is 2. Its spaces are trimmed, it replies to
        // nobody, and the input is emptied after sending.
        Store.Comment c = server.store.comments.get(2);
        assertEquals("Love it", c.content);
        assertNull(c.replyUserId);
        assertEquals("", text(input));
        assertEquals("Love it", text(((CommentsListViewHolder) holder(rows(a), 1)).commentsContentTextView));
    }

    @Test
    public void photoViewerOpensFromAFeedAndLikesUnlikesAndComments() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        // Opens the photo screen for the first buyer show, which is article 2.
        Activity viewer = viewer();
        assertTrue(viewer instanceof ShowArticleActivity_);
        click(viewer, R.id.likeTextView);
        assertTrue(buyer.favoriteArticles.contains(2));
        assertEquals("1", text(viewer.findViewById(R.id.likeCountTextView)));
        click(viewer, R.id.likeTextView);
        assertFalse(buyer.favoriteArticles.contains(2));
        assertEquals("喜欢", text(viewer.findViewById(R.id.likeTextView)));
        // Unliking empties the count text instead of showing 0.
        assertEquals("", text(viewer.findViewById(R.id.likeCountTextView)));
        // Both the comment button and the details area open article 2's detail. Only the comment
        // button also asks for the reply box.
        viewer.findViewById(R.id.commentTextView).performClick();
        Intent next = next(viewer);
        assertOpens(next, ArticleShowDetailFragment_.class, "ARTICLE_ID", 2);
        assertTrue(next.getBooleanExtra("IS_ADD_COMMENT", false));
        viewer.findViewById(R.id.detailLayout).performClick();
        assertOpens(next(viewer), ArticleShowDetailFragment_.class, "ARTICLE_ID", 2);
    }

    /** Taps the photo of the buyer show in its feed and runs the screen that opens. */
    private Activity viewer() throws Exception {
        Activity a = open(BuyerShowListFragment_.class, null).get();
        GridView grid = ((ShowListViewHolder) holder(rows(a), 1)).articleImagesMGridView;
        // Clicks the first grid cell at position 0 with id 0. launchNext then runs the screen that
        // click started.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return launchNext(a);
    }

    @Test
    public void shareAnArticleProductEventAndUser() throws Exception {
        // SHARED collects each share made, so clearing it first lets this test count its own
        // shares by index: article 1, product 1, event 1, user 1 and the viewer's article 2, five
        // in all.
        ShareAction.SHARED.clear();
        Activity a = open(ArticleShowDetailFragment_.class, extras("ARTICLE_ID", 1)).get();
        shadowOf(a).clickMenuItem(R.id.share);
        ShareAction shared = ShareAction.SHARED.get(0);
        assertEquals("Printed T-shirt", shared.getTitle());
        assertTrue(shared.getTargetUrl().endsWith("/article/1"));

        Bundle extras = new Bundle();
        extras.putInt("PRODUCT_ID", 1);
        // One bundle carries all three ids, and each screen reads its own key.
        extras.putInt("EVENT_ID", 1);
        extras.putInt("USER_ID", 1);
        for (Class<? extends android.support.v4.app.Fragment> screen : Arrays.asList(TradeDetailFragment_.class,
                ChannelDetailFragment_.class)) {
            shadowOf(open(screen, extras).get()).clickMenuItem(R.id.share);
        }
        // Another user's home page offers sharing in its 更多 sheet.
        shadowOf(open(UserHomeShowListFragment_.class, extras).get()).clickMenuItem(R.id.more);
        // The more menu opens a dialog, and its share entry records the user share.
        ShadowDialog.getLatestDialog().findViewById(R.id.shareTextView).performClick();
        shadowOf(viewer()).clickMenuItem(R.id.share);
        assertEquals(5, ShareAction.SHARED.size());
        assertTrue(ShareAction.SHARED.get(1).getTargetUrl().endsWith("/product/1"));
        assertEquals("Spring flash sale", ShareAction.SHARED.get(2).getTitle());
        assertEquals("Seller One", ShareAction.SHARED.get(3).getTitle());
        assertTrue(ShareAction.SHARED.get(4).getTargetUrl().endsWith("/article/2"));
    }

    @Test
    public void emptyFeedShowsPlaceholderAndNoAdsAndGuestsAreSentToLogin() throws Exception {
        server.store.ads.clear();
        // With no ads and no featured articles, the featured feed holds only a placeholder row
        // whose name field shows the empty-feed text.
        server.store.article(1).featured = server.store.article(2).featured = false;
        Activity a = open(FeaturedListFragment_.class, null).get();
        RecyclerView rv = rows(a);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("暂无内容", text(((FeaturedListViewHolder) holder(rv, 0)).nickNameTextView));

        a = open(SellerShowListFragment_.class, null).get();
        ShowListViewHolder row = holder(rows(a), 1);
        // Signed out, the delete action is hidden and like and comment lead to login. Tapping the
        // author name still opens that user's home.
        assertEquals(View.GONE, row.deleteTextView.getVisibility());
        row.collectTextView.performClick();
        next(a, LoginFragment_.class);
        row.commentsTextView.performClick();
        next(a, LoginFragment_.class);
        row.nickNameTextView.performClick();
        assertOpens(next(a), UserHomeShowListFragment_.class, "USER_ID", 1);

        signIn(Store.BUYER_MOBILE);
        // After signing in, the same row's comment button opens the detail with the reply box.
        row.commentsTextView.performClick();
        Intent detail = next(a);
        assertOpens(detail, ArticleShowDetailFragment_.class, "ARTICLE_ID", 1);
        assertTrue(detail.getBooleanExtra("IS_ADD_COMMENT", false));
    }

    @Test
    public void detailBodyFollowsTheTypeAndAHiddenPostClosesTheScreen() {
        Activity a = open(ArticleShowDetailFragment_.class, extras("ARTICLE_ID", 3)).get();
        // Article 3 is an experience, so the detail shows its title field and two views built from
        // its content.
        assertEquals("体验", a.getTitle().toString());
        assertEquals("How to clean a figure", text(a.findViewById(R.id.experienceTitleTextView)));
        assertEquals(2, ((android.view.ViewGroup) a.findViewById(R.id.jsonContentLinearLayout)).getChildCount());

        a = open(ArticleShowDetailFragment_.class, extras("ARTICLE_ID", 2)).get();
        assertEquals("买家秀详情", a.getTitle().toString());
        a.findViewById(R.id.relationTradeTextView).performClick();
        assertOpens(next(a), TradeDetailFragment_.class, "PRODUCT_ID", 1);

        // the author's account is gone: the post and the feed still show
        int orphan = server.store.addArticle(99, "customer", null, "No author", null).id;
        a = open(ArticleShowDetailFragment_.class, extras("ARTICLE_ID", orphan)).get();
        // A post whose author id 99 has no user shows zero counts. The buyer feed still binds it,
        // which pushes the seeded show down to row 2.
        assertEquals("0 人喜欢  0 条评论", text(a.findViewById(R.id.likedAndCommentsCountTextView)));
        a = open(BuyerShowListFragment_.class, null).get();
        assertEquals("Got my T-shirt, fits well!", text(((ShowListViewHolder) holder(rows(a), 2)).articleTitleTextView));

        server.store.article(2).visibility = "follower";
        // A post visible only to followers closes the detail with the server's message.
        a = open(ArticleShowDetailFragment_.class, extras("ARTICLE_ID", 2)).get();
        assertTrue(a.isFinishing());
        assertEquals("Only followers can see this post", latestToast());
    }

    @Test
    public void commentNeedsTwoToThousandCharactersAndRepliesAndPraiseReachTheServer() throws Exception {
        Activity a = open(ArticleShowDetailFragment_.class, extras("ARTICLE_ID", 1)).get();
        // A guest who taps add comment is sent to login.
        a.findViewById(R.id.addCommentTextView).performClick();
        next(a, LoginFragment_.class);

        signIn(Store.SELLER_MOBILE);
        a = open(ArticleShowDetailFragment_.class, extras("ARTICLE_ID", 1)).get();
        a.findViewById(R.id.addCommentTextView).performClick();
        keyboardShown(a);
        TextView input = (TextView) a.findViewById(R.id.commentEditText);
        // Both inputs break the 2 to 1000 rule. " a " only fails if trimmed to one character, and
        // the other is 1001 x's made by replacing the zero chars of an array. Neither reaches the
        // server, which still holds its one comment.
        for (String bad : new String[]{" a ", new String(new char[1001]).replace('\0', 'x')}) {
            input.setText(bad);
            click(a, R.id.sendTextView);
            assertEquals("请输入2-1000个字符", latestToast());
        }
        assertEquals(1, server.store.comments.size());

        // Tapping comment row 1 turns the input into a reply to that comment's author. The reply
        // is stored as comment 2 with replyUserId 2.
        rows(a).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("回复Buyer Two：", input.getHint().toString());
        input.setText("Thanks");
        click(a, R.id.sendTextView);
        assertEquals(Integer.valueOf(2), server.store.comments.get(2).replyUserId);

        // Praising the seeded comment adds the seller's id 1 to its praisedBy and shows a count of
        // 1. A second tap brings back the label.
        praise(a).performClick();
        idle();
        assertTrue(server.store.comments.get(1).praisedBy.contains(1));
        assertEquals("1", text(praise(a)));
        praise(a).performClick();
        idle();
        assertEquals("赞", text(praise(a)));
    }

    /** The praise button of the first comment posted (the last row). */
    private static TextView praise(Activity a) {
        // Row 2, because the reply sent above sits at row 1 and pushes the first comment down.
        return ((CommentsListViewHolder) holder(rows(a), 2)).likeTextView;
    }

    @Test
    public void aRowBoundAgainShowsNothingOfItsLastArticleOrComment() throws Exception {
        // A seller show whose product is gone has no price and counts as sold out.
        server.store.addArticle(1, "seller", "Old stock", "Sold out", null).featured = true;
        RecyclerView rv = rows(open(FeaturedListFragment_.class, null).get());
        // The holder at 3 is bound again to position 1, the new seller show with no product, so no
        // price shows. Then it is bound to position 2, where the sold-out mark left from position
        // 1 must be hidden.
        FeaturedListViewHolder featured = holder(rv, 3);
        rv.getAdapter().onBindViewHolder(featured, 1);
        assertEquals(View.GONE, featured.priceTextView.getVisibility());
        rv.getAdapter().onBindViewHolder(featured, 2);
        assertEquals(View.GONE, featured.soldImageView.getVisibility());

        // An author sent without an id.
        signIn(Store.BUYER_MOBILE);
        Activity a = open(BuyerShowListFragment_.class, null).get();
        rv = rows(a);
        ((ArticleItem) list(a).getAdapter().getItem(0)).getUser().id = null;
        ShowListViewHolder show = holder(rv, 1);
        rv.getAdapter().onBindViewHolder(show, 1);
        assertEquals("Buyer Two", text(show.nickNameTextView));
        assertEquals(View.GONE, show.deleteTextView.getVisibility());

        Store.Comment anonymous = new Store.Comment();
        anonymous.id = server.store.next("comment");
        anonymous.articleId = 1;
        anonymous.userId = 2;
        anonymous.content = "Fits well";
        anonymous.anonymous = true;
        // An anonymous comment by user 2 is listed first. Tapping its avatar after rebinding must
        // start nothing, so next returns null.
        server.store.comments.put(anonymous.id, anonymous);
        a = open(ArticleShowDetailFragment_.class, extras("ARTICLE_ID", 1)).get();
        rv = rows(a);
        CommentsListViewHolder comment = holder(rv, 2);
        rv.getAdapter().onBindViewHolder(comment, 1);
        comment.profileCircleImageView.performClick();
        assertNull(next(a));
    }

    @Test
    public void photoViewerLikeFailureIsRolledBackAndGuestsAreSentToLogin() throws Exception {
        Activity viewer = viewer();
        // A guest who taps comment in the viewer is sent to login.
        viewer.findViewById(R.id.commentTextView).performClick();
        next(viewer, LoginFragment_.class);

        signIn(Store.BUYER_MOBILE);
        // Removing article 2 from the store makes the like request fail. The label rolls back to
        // unliked and the server's error is toasted.
        server.store.articles.remove(2);
        click(viewer, R.id.likeTextView);
        assertEquals("喜欢", text(viewer.findViewById(R.id.likeTextView)));
        assertEquals("article not found", latestToast());
    }
}
