/*
 * Stand-in for com.quemb.qmbform.FormManager (form library); not the real library.
 */
package com.quemb.qmbform;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.OnFormRowValueChangedListener;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a FormDescriptor in a ListView or RecyclerView: each section as a gap, each row as the
 * cell CellViewFactory makes for it (made once and kept by the row). Routes row taps to the cell
 * and the click listener, and activity results to the cells waiting for one.
 */
public class FormManager {

    private static final int SECTION_GAP_DP = 10;
    private static final int SECTION_GAP_COLOR = 0xFFF0F0F0;

    private FormDescriptor formDescriptor;
    private Fragment fragment;
    private Context context;
    private OnFormRowClickListener onFormRowClickListener;
    private final List<FormItemDescriptor> items = new ArrayList<>();
    private BaseAdapter listAdapter;
    private RecyclerView.Adapter<?> recyclerAdapter;

    public void setup(FormDescriptor formDescriptor, ListView listView, Fragment fragment) {
        this.formDescriptor = formDescriptor;
        this.fragment = fragment;
        this.context = listView.getContext();
        collectItems();
        listAdapter = new FormListAdapter();
        listView.setItemsCanFocus(true);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof RowDescriptor) {
                    onRowClick((RowDescriptor) item);
                }
            }
        });
    }

    public void setup(FormDescriptor formDescriptor, RecyclerView recyclerView, Fragment fragment) {
        this.formDescriptor = formDescriptor;
        this.fragment = fragment;
        this.context = recyclerView.getContext();
        collectItems();
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        recyclerAdapter = new FormRecyclerAdapter();
        recyclerView.setAdapter(recyclerAdapter);
    }

    public void setOnFormRowClickListener(OnFormRowClickListener onFormRowClickListener) {
        this.onFormRowClickListener = onFormRowClickListener;
    }

    /**
     * Same as setting the listener on the form descriptor; value changes are reported once.
     */
    public void setOnFormRowValueChangedListener(OnFormRowValueChangedListener listener) {
        formDescriptor.setOnFormRowValueChangedListener(listener);
    }

    /**
     * Hands the result to every cell that waits for an activity result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SectionDescriptor section : formDescriptor.getSections()) {
            for (RowDescriptor row : section.getRows()) {
                if (row.getCell() != null && row.getCell().isWaitingActivityResult()) {
                    row.getCell().onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Shows the form's current sections and rows again.
     */
    public void updateRows() {
        collectItems();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    private void collectItems() {
        items.clear();
        for (SectionDescriptor section : formDescriptor.getSections()) {
            items.add(section);
            for (RowDescriptor row : section.getRows()) {
                row.setFragment(fragment);
                items.add(row);
            }
        }
    }

    private void onRowClick(RowDescriptor row) {
        if (row.getCell() != null) {
            row.getCell().onCellSelected();
        }
        if (onFormRowClickListener != null) {
            onFormRowClickListener.onFormRowClick(row);
        }
    }

    private View getItemView(FormItemDescriptor item) {
        if (item instanceof RowDescriptor) {
            RowDescriptor row = (RowDescriptor) item;
            if (row.getCell() == null) {
                CellViewFactory.createCell(context, row);
            }
            return row.getCell();
        }
        View gap = new View(context);
        gap.setBackgroundColor(SECTION_GAP_COLOR);
        gap.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SECTION_GAP_DP, context.getResources().getDisplayMetrics()));
        return gap;
    }

    private class FormListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every row keeps its own cell, so no view is recycled.
         */
        @Override
        public int getItemViewType(int position) {
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public boolean isEnabled(int position) {
            return items.get(position) instanceof RowDescriptor;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(items.get(position));
        }
    }

    private class FormRecyclerAdapter extends RecyclerView.Adapter<FormRecyclerAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {

            final FrameLayout container;

            Holder(FrameLayout container) {
                super(container);
                this.container = container;
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout container = new FrameLayout(context);
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(container);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final FormItemDescriptor item = items.get(position);
            View view = getItemView(item);
            holder.container.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            holder.container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (item instanceof RowDescriptor) {
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRowClick((RowDescriptor) item);
                    }
                });
            } else {
                holder.container.setOnClickListener(null);
                holder.container.setClickable(false);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
