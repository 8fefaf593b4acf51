/*
 * Stand-in for im.years.ultimaterecyclerview.wrapper.ListFragment; not the real library.
 * A support Fragment showing a paged list: a vertical layout of a page header area
 * (listHeaderLayout, addPageHeader), a SwipeRefreshLayout around a RecyclerView with a
 * LinearLayoutManager, and a page footer area (listFooterLayout, addFooterView).
 * Pull-to-refresh (after enableRefresh) calls onRefresh(); reaching the last row while load-more
 * is enabled calls onLoadMore() once until endLoading. getCurrentPage() is the last page loaded:
 * 0 before any, 1 after a successful refresh, one more after each successful load-more.
 * initViews() runs from onViewCreated, once the views exist.
 */
package im.years.ultimaterecyclerview.wrapper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import im.years.ultimaterecyclerview.R;

public class ListFragment extends Fragment {

    protected RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout listHeaderLayout;
    private LinearLayout listFooterLayout;
    private ListRecycleViewAdapter adapter;
    private DividerDecoration divider;

    /** Row state read by the adapter. */
    View header;
    boolean headerVisible = true;
    boolean stickyHeader;
    volatile boolean loadMoreEnabled;
    /** Set once the list asks for load-more; a successful refresh turns it back on. */
    private boolean pagedList;

    private volatile boolean loadingMore;
    private volatile int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        listHeaderLayout = new LinearLayout(getContext());
        listHeaderLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(listHeaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        swipeRefreshLayout = new SwipeRefreshLayout(getContext());
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ListFragment.this.onRefresh();
            }
        });
        root.addView(swipeRefreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        recyclerView = new RecyclerView(getContext());
        recyclerView.setId(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        listFooterLayout = new LinearLayout(getContext());
        listFooterLayout.setId(R.id.listFooterLayout);
        listFooterLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(listFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    protected void initViews() {
    }

    /** Starts a load-more when the last row is on screen, load-more is on and none is running. */
    private void checkLoadMore() {
        if (!loadMoreEnabled || loadingMore || adapter == null || adapter.getItems().isEmpty()) {
            return;
        }
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (last != RecyclerView.NO_POSITION && last == adapter.getItemCount() - 1) {
            loadingMore = true;
            // Posted, so the callback never runs inside a layout pass.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    onLoadMore();
                }
            });
        }
    }

    protected void onRefresh() {
    }

    protected void onLoadMore() {
    }

    protected void onItemClick(View clickedView, int position) {
    }

    protected void onItemViewClick(View clickedItemView, int position) {
    }

    protected void onItemLongClick(View clickedView, int position) {
    }

    /**
     * Ends a refresh (isMore false) or a load-more (isMore true). A successful refresh sets the
     * current page to 1 and turns load-more back on for a list that enabled it, a successful
     * load-more adds one. Ending a refresh also clears a pending load-more state.
     */
    protected void endLoading(boolean result, boolean isMore) {
        if (isMore) {
            if (result) {
                currentPage++;
            }
        } else {
            if (result) {
                currentPage = 1;
                loadMoreEnabled = pagedList;
            }
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        loadingMore = false;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setAdapter(ListRecycleViewAdapter adapter) {
        this.adapter = adapter;
        adapter.owner = this;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public ListRecycleViewAdapter getAdapter() {
        return adapter;
    }

    public View getScrolledView() {
        return recyclerView;
    }

    protected void enableRefresh() {
        swipeRefreshLayout.setEnabled(true);
    }

    protected void enableLoadMore() {
        pagedList = true;
        loadMoreEnabled = true;
        notifyRowsChanged();
    }

    protected void disableLoadMore() {
        loadMoreEnabled = false;
        notifyRowsChanged();
    }

    /** Items are grouped under a header row per generateHeaderId of the adapter. */
    protected void enableStickyHeader() {
        stickyHeader = true;
        notifyRowsChanged();
    }

    /** A header that scrolls with the list, as its first row. */
    public void addHeader(View view) {
        header = view;
        notifyRowsChanged();
    }

    public void setHeaderVisiable(boolean visible) {
        headerVisible = visible;
        notifyRowsChanged();
    }

    /** A fixed view above the list. */
    public void addPageHeader(View view) {
        listHeaderLayout.addView(view);
    }

    /** A fixed view below the list. */
    public void addFooterView(View view) {
        listFooterLayout.addView(view);
    }

    /** Draws a one-pixel line of the given colour resource under each item row. */
    protected void setListDivider(int colorRes) {
        if (divider != null) {
            recyclerView.removeItemDecoration(divider);
        }
        divider = new DividerDecoration(getResources().getColor(colorRes));
        recyclerView.addItemDecoration(divider);
    }

    private void notifyRowsChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class DividerDecoration extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint();

        DividerDecoration(int color) {
            paint.setColor(color);
        }

        private boolean hasDivider(View child, RecyclerView parent) {
            return adapter != null && adapter.isItemRow(parent.getChildAdapterPosition(child));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, hasDivider(view, parent) ? 1 : 0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (hasDivider(child, parent)) {
                    int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin + Math.round(child.getTranslationY());
                    c.drawRect(child.getLeft(), top, child.getRight(), top + 1, paint);
                }
            }
        }
    }
}
