/*
 * Robolectric tests of the search screen, its article and user result lists, and the search
 * history kept for each search type. search() and pickType() drive the search box and the type
 * picker as a user would. Results are checked through the screen started next, the list rows and
 * the visibility of the no-data label. The stub server's store and its on() handlers decide what
 * the lists receive.
 */
package com.lorlador.zbk.android.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.fragment.circle.SearchArticleListFragment_;
import com.lorlador.zbk.android.fragment.circle.SearchFragment_;
import com.lorlador.zbk.android.fragment.circle.SearchUserListFragment_;
import com.lorlador.zbk.android.fragment.circle.UserHomeShowListFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.ArticleShowDetailFragment_;
import com.lorlador.zbk.android.model.ArticleItem;
import com.lorlador.zbk.android.stubserver.Store;

import org.junit.Test;

public class SearchTest extends PeopleCase {

    /**
     * Sets the text, fires the IME search action, then idles. This way the started screen and the
     * history are up to date before the caller asserts.
     */
    private static void search(FragmentActivity a, String words) {
        EditText box = (EditText) a.findViewById(R.id.searchEditText);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /**
     * Opens the type picker, then clicks the view of the chosen type, for example
     * R.id.searchTypeUserTextView.
     */
    private static void pickType(FragmentActivity a, int typeId) {
        a.findViewById(R.id.searchTypeTextView).performClick();
        a.findViewById(typeId).performClick();
    }

    @Test
    public void searchArticlesAndUsers() {
        FragmentActivity a = open(SearchFragment_.class, null).get();
        // Surrounding spaces are trimmed before the keyword is passed on: " shirt " arrives as
        // "shirt".
        search(a, " shirt ");
        assertEquals("shirt", next(a, SearchArticleListFragment_.class).getStringExtra("KEY_WORD"));
        // After switching to the user type, the same search box starts the user result list
        // instead of the article list.
        pickType(a, R.id.searchTypeUserTextView);
        search(a, "buyer");
        assertEquals("buyer", next(a, SearchUserListFragment_.class).getStringExtra("KEY_WORD"));

        FragmentActivity articles = open(SearchArticleListFragment_.class, extras("KEY_WORD", "shirt")).get();
        // "shirt" matches articles, so the no-data label stays GONE.
        assertEquals(View.GONE, articles.findViewById(R.id.noDataTextView).getVisibility());
        listItem(articles, 1).performClick();
        assertEquals(1, next(articles, ArticleShowDetailFragment_.class).getIntExtra("ARTICLE_ID", 0));

        FragmentActivity users = open(SearchUserListFragment_.class, extras("KEY_WORD", "buyer")).get();
        assertEquals("Buyer Two", text(listItem(users, 0), R.id.nameTextView));
        listItem(users, 0).performClick();
        assertEquals(2, next(users, UserHomeShowListFragment_.class).getIntExtra("USER_ID", 0));
        // The back arrow finishes the results activity.
        click(users, R.id.backImageView);
        assertTrue(users.isFinishing());
    }

    @Test
    public void aResultRowBoundAgainShowsNoPriceOrSoldMarkOfItsLastArticle() {
        // A seller show whose product is gone has no price and counts as sold out.
        server.store.addArticle(1, "seller", "Old shirt", "Sold out", null);
        // Row 2 is fetched so that its view holder exists. The adapter is then made to bind that
        // same holder to positions 0 and 1. Each bind must set price and sold mark from the
        // article at that position, not leave them as the previous article set them.
        View row = listItem(open(SearchArticleListFragment_.class, extras("KEY_WORD", "shirt")).get(), 2);
        RecyclerView rv = (RecyclerView) row.getParent();
        rv.getAdapter().onBindViewHolder(rv.getChildViewHolder(row), 0);
        assertEquals(View.GONE, row.findViewById(R.id.priceTextView).getVisibility());
        rv.getAdapter().onBindViewHolder(rv.getChildViewHolder(row), 1);
        assertEquals(View.GONE, row.findViewById(R.id.soldImageView).getVisibility());
    }

    @Test
    public void resultsChangeOnTheMainThreadAndAnEmptyAnswerShowsNoData() throws Exception {
        FragmentActivity articles = open(SearchArticleListFragment_.class, extras("KEY_WORD", "shirt")).get();
        // The article is added after the first load, so only the refresh under the main-thread
        // check can bring it in. It then sits at position 0.
        server.store.addArticle(2, "customer", "Another shirt", "Blue", null);
        assertItemsChangeOnMainThread(list(articles), () -> startRefresh(articles));
        assertEquals("Another shirt", ((ArticleItem) list(articles).getAdapter().getItem(0)).getTitle());

        FragmentActivity users = open(SearchUserListFragment_.class, extras("KEY_WORD", "buyer")).get();
        // Renaming the seller makes it match "buyer" too. After the refresh it is expected at row
        // 0, ahead of Buyer Two.
        server.store.userByMobile(Store.SELLER_MOBILE).nickname = "Buyer One";
        assertItemsChangeOnMainThread(list(users), () -> startRefresh(users));
        assertEquals("Buyer One", text(listItem(users, 0), R.id.nameTextView));

        // Handlers returning null make both list endpoints answer with nothing.
        server.on("GET /articles", r -> null);
        server.on("GET /users", r -> null);
        // Each list is pulled to refresh in turn and must then show its no-data label.
        for (FragmentActivity a : new FragmentActivity[]{articles, users}) {
            pullToRefresh(a);
            assertEquals(View.VISIBLE, a.findViewById(R.id.noDataTextView).getVisibility());
        }
    }

    @Test
    public void blankQueryToastsAndHistoryKeepsTwentyPerTypeNewestFirst() {
        FragmentActivity a = open(SearchFragment_.class, null).get();
        // A query of only spaces is refused with a toast, and no screen is started.
        search(a, "   ");
        assertEquals("请输入搜索内容", latestToast());
        assertNull(next(a));

        // After term1..term22, plus term5 searched again, only 20 entries are kept, newest first,
        // with term5 moved to the front instead of repeated. That gives term5, term22, term21, …,
        // term6, term4, term3, so term1 and term2 are dropped.
        for (int i = 1; i <= 22; i++) search(a, "term" + i);
        search(a, "term5");
        pickType(a, R.id.searchTypeUserTextView);
        ViewGroup history = (ViewGroup) a.findViewById(R.id.historyLinearLayout);
        // History is kept per type. The user type has none yet, so the clear label shows the
        // empty-history text.
        assertEquals(0, history.getChildCount());
        assertEquals("暂无搜索历史", text(a, R.id.clearHistoryTextView));

        pickType(a, R.id.searchTypeCircleTextView);
        // The 20 entries take 40 child views. The entries are at even indices, so entry k is at
        // child 2k: term3, the 20th entry, is at child 38.
        assertEquals(40, history.getChildCount());
        assertEquals("term5|", shownTexts(history.getChildAt(0)));
        assertEquals("term22|", shownTexts(history.getChildAt(2)));
        assertEquals("term3|", shownTexts(history.getChildAt(38)));
        while (next(a) != null) ;
        history.getChildAt(2).performClick();
        assertEquals("term22", next(a, SearchArticleListFragment_.class).getStringExtra("KEY_WORD"));

        // Clearing empties the shown history of the current type.
        a.findViewById(R.id.clearHistoryLinearLayout).performClick();
        assertEquals(0, history.getChildCount());

        // "nobody" matches no user, so the no-data label is shown on the first load.
        FragmentActivity none = open(SearchUserListFragment_.class, extras("KEY_WORD", "nobody")).get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.noDataTextView).getVisibility());
    }
}
