/*
 * Stand-in for im.years.ultimaterecyclerview.wrapper.RecyclerViewHolder; not the real library.
 * A row holder that is also the click listener of its row and of the row's child views: a click on
 * the row itself reaches the list fragment's onItemClick, a click on any other view its
 * onItemViewClick, both with the item's position in the data list.
 */
package im.years.ultimaterecyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** The adapter that created this holder; set for item rows only. */
    ListRecycleViewAdapter<?, ?> adapter;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        adapter.dispatchClick(this, v);
    }
}
