/*
 * Stand-in for im.years.ultimaterecyclerview.wrapper.BriefListFragment; not the real library.
 * A ListFragment with its own adapter over getItems(): rows are inflated from itemViewRes(),
 * held by SparseArrayViewHolder and bound by onBindViewItemHolder.
 */
package im.years.ultimaterecyclerview.wrapper;

import java.util.ArrayList;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

public abstract class BriefListFragment<T> extends ListFragment {

    private final ArrayList<T> items = new ArrayList<>();

    public BriefListFragment() {
        setAdapter(new BriefAdapter());
    }

    protected abstract int itemViewRes();

    /** A drawable or colour resource set as each row's background; 0 keeps the layout's. */
    protected int itemViewBackground() {
        return 0;
    }

    public abstract void onBindViewItemHolder(SparseArrayViewHolder holder, T item, int position);

    public ArrayList<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /** Redraws the list from getItems(). */
    public void reloadData() {
        getAdapter().notifyDataSetChanged();
    }

    private class BriefAdapter extends ListRecycleViewAdapter<SparseArrayViewHolder, T> {
        BriefAdapter() {
            super(null, items, SparseArrayViewHolder.class);
        }

        @Override
        protected int itemViewRes() {
            return BriefListFragment.this.itemViewRes();
        }

        @Override
        protected int itemViewBackground() {
            return BriefListFragment.this.itemViewBackground();
        }

        @Override
        public void onBindViewItemHolder(SparseArrayViewHolder holder, T item, int position) {
            BriefListFragment.this.onBindViewItemHolder(holder, item, position);
        }
    }
}
