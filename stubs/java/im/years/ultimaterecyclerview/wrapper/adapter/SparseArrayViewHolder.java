/*
 * Stand-in for im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder; not the real
 * library. The row holder of BriefListFragment: looks child views up by id once and keeps them.
 */
package im.years.ultimaterecyclerview.wrapper.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import im.years.ultimaterecyclerview.wrapper.RecyclerViewHolder;

public class SparseArrayViewHolder extends RecyclerViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public SparseArrayViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    /** Clicks on this child view go to the list fragment's onItemViewClick. */
    public void listeningClick(int id) {
        getView(id).setOnClickListener(this);
    }
}
