/*
 * Stand-in for im.years.ultimaterecyclerview.wrapper.ListRecycleViewAdapter; not the real library.
 * A RecyclerView adapter over an item list. Rows are, in order: the header added with
 * ListFragment.addHeader (while visible), the items (with a group header row before each run of
 * items sharing generateHeaderId when sticky headers are enabled), and a progress row at the end
 * while load-more is enabled and there are items. Item rows are inflated from itemViewRes(),
 * get itemViewBackground() and a holder of the given class built through its (View) constructor.
 * Positions handed to the owner's click callbacks and to the bind methods are indexes into the
 * item list.
 */
package im.years.ultimaterecyclerview.wrapper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public abstract class ListRecycleViewAdapter<VH extends RecyclerViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_ITEM = 0;
    static final int TYPE_HEADER = -1;
    static final int TYPE_GROUP_HEADER = -2;
    static final int TYPE_LOAD_MORE = -3;

    protected Context context;
    private final ArrayList<T> items;
    private final Class<VH> holderClass;

    /** The list fragment showing this adapter; set by ListFragment.setAdapter. */
    ListFragment owner;

    /** Row table, rebuilt on every getItemCount: the row type and the item index of each row. */
    private final ArrayList<Integer> rowTypes = new ArrayList<>();
    private final ArrayList<Integer> rowItems = new ArrayList<>();

    public ListRecycleViewAdapter(Context context, ArrayList<T> items, Class<VH> holderClass) {
        this.context = context;
        this.items = items;
        this.holderClass = holderClass;
    }

    protected abstract int itemViewRes();

    /** A drawable or colour resource set as each item row's background; 0 keeps the layout's. */
    protected int itemViewBackground() {
        return 0;
    }

    public abstract void onBindViewItemHolder(VH holder, T item, int position);

    /** Sticky headers: rows whose ids differ from the previous row's start a new group. */
    public long generateHeaderId(int position) {
        return -1;
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /** The item at position, or null when there is none. */
    public T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    ArrayList<T> getItems() {
        return items;
    }

    /** Removes the entry at position from list (the list this adapter shows) and redraws. */
    public void remove(List<?> list, int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    private void buildRows() {
        rowTypes.clear();
        rowItems.clear();
        if (owner != null && owner.header != null && owner.headerVisible) {
            addRow(TYPE_HEADER, -1);
        }
        boolean sticky = owner != null && owner.stickyHeader;
        for (int i = 0; i < items.size(); i++) {
            if (sticky && (i == 0 || generateHeaderId(i) != generateHeaderId(i - 1))) {
                addRow(TYPE_GROUP_HEADER, i);
            }
            addRow(TYPE_ITEM, i);
        }
        if (owner != null && owner.loadMoreEnabled && items.size() > 0) {
            addRow(TYPE_LOAD_MORE, -1);
        }
    }

    private void addRow(int type, int item) {
        rowTypes.add(type);
        rowItems.add(item);
    }

    @Override
    public int getItemCount() {
        buildRows();
        return rowTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rowTypes.get(position);
    }

    /** The item index of the item row at adapterPosition, or -1 for any other row. */
    int itemPosition(int adapterPosition) {
        if (adapterPosition < 0 || adapterPosition >= rowTypes.size() || rowTypes.get(adapterPosition) != TYPE_ITEM) {
            return -1;
        }
        return rowItems.get(adapterPosition);
    }

    boolean isItemRow(int adapterPosition) {
        return itemPosition(adapterPosition) >= 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER: {
                View header = owner.header;
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(header) {
                };
            }
            case TYPE_GROUP_HEADER:
                return onCreateHeaderViewHolder(parent);
            case TYPE_LOAD_MORE: {
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ProgressBar progressBar = new ProgressBar(parent.getContext());
                frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                return new RecyclerView.ViewHolder(frame) {
                };
            }
            default:
                return createItemHolder(parent);
        }
    }

    private VH createItemHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemViewRes(), parent, false);
        if (itemViewBackground() != 0) {
            view.setBackgroundResource(itemViewBackground());
        }
        final VH holder;
        try {
            holder = holderClass.getConstructor(View.class).newInstance(view);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(holderClass.getName() + " needs a public (View) constructor", e);
        }
        holder.adapter = this;
        view.setOnClickListener(holder);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = itemPosition(holder.getAdapterPosition());
                if (position >= 0 && owner != null) {
                    owner.onItemLongClick(v, position);
                }
                return true;
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (rowTypes.get(position)) {
            case TYPE_ITEM:
                int item = rowItems.get(position);
                onBindViewItemHolder((VH) holder, items.get(item), item);
                break;
            case TYPE_GROUP_HEADER:
                onBindHeaderViewHolder(holder, rowItems.get(position));
                break;
            default:
                break;
        }
    }

    void dispatchClick(RecyclerViewHolder holder, View v) {
        int position = itemPosition(holder.getAdapterPosition());
        if (position < 0 || owner == null) {
            return;
        }
        if (v == holder.itemView) {
            owner.onItemClick(v, position);
        } else {
            owner.onItemViewClick(v, position);
        }
    }
}
