/*
 * Binds SellerEventProduct items into a recycler list with sticky headers keyed by event.
 * generateHeaderId returns the event id, so adjacent items from the same event share one header
 * that shows the event name with its start and end dates. Each row shows the cover image, the name
 * and the price of the first option. A check status of 0 also shows a rejection note and a
 * resubmit button, whose clicks go to the row's own view holder. Both holders look up their views
 * once, in their constructors.
 */
package com.lorlador.zbk.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fleetlabs.library.utils.ViewUtils;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.model.SellerEventProduct;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.utils.StringFormat;

import im.years.ultimaterecyclerview.wrapper.ListRecycleViewAdapter;
import im.years.ultimaterecyclerview.wrapper.RecyclerViewHolder;

import java.util.ArrayList;

public class AppliedEventListAdapter extends ListRecycleViewAdapter<AppliedEventListAdapter.AppliedEventViewHolder, SellerEventProduct> {

    /**
     * Kept for the resource lookups of dimensions and strings during binding.
     */
    private Context context;

    public AppliedEventListAdapter(Context context, ArrayList<SellerEventProduct> entityList, Class<AppliedEventViewHolder> viewHolder) {
        super(context, entityList, viewHolder);

        this.context = context;
    }

    @Override
    public int itemViewRes() {
        return R.layout.item_applied_event_list;
    }

    @Override
    protected int itemViewBackground() {
        return R.color.white;
    }

    @Override
    public long generateHeaderId(int position) {
        // Items returning the same id are grouped under one header; for example, event ids 5, 5, 7
        // in order give two headers.
        return getItem(position).getEvent().getEventId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new AppliedEventHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_applied_event_list_stick_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
        // A null item leaves the header exactly as the recycled holder last had it.
        if (getItem(position) != null) {
            AppliedEventHeaderViewHolder viewHolder = (AppliedEventHeaderViewHolder) headerViewHolder;

            // Only the header at position 0 sets a bottom margin of space_normal; a header reused
            // for a later position gets the layout's margins back.
            if (position == 0) {
                int spaceNormal = context.getResources().getDimensionPixelSize(R.dimen.space_normal);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.tipTextView.getLayoutParams();
                params.setMargins(0, 0, 0, spaceNormal);
            } else {
                // Later headers get an explicit left margin of space_normal, space_small above and
                // below, and no right margin.
                int spaceSmall = context.getResources().getDimensionPixelSize(R.dimen.space_small);
                ((ViewGroup.MarginLayoutParams) viewHolder.tipTextView.getLayoutParams()).setMargins(
                        context.getResources().getDimensionPixelSize(R.dimen.space_normal), spaceSmall, 0, spaceSmall);
            }

            // Produces text of the form "name start - end", with both dates formatted by
            // StringFormat.date.
            viewHolder.tipTextView.setText(getItem(position).getEvent().getName() + " " +
                    StringFormat.date(getItem(position).getEvent().getStartAt()) + " - " +
                    StringFormat.date(getItem(position).getEvent().getEndAt()));
        }
    }

    @Override
    public void onBindViewItemHolder(AppliedEventViewHolder holder, SellerEventProduct eventProduct, int position) {

        ImageLoader.loadSmallCover(eventProduct.getImage(), holder.productImageView);
        holder.nameTextView.setText(eventProduct.getName());
        // Needs at least one option; only the first option's price is shown.
        holder.priceTextView.setText(StringFormat.price(eventProduct.getOptions().get(0).getPrice()));

        // Any status other than 0 hides both views, which matters because holders are recycled
        // from rejected rows.
        if (eventProduct.getCheckStatus() == 0) {
            holder.rejectNoteTextView.setVisibility(View.VISIBLE);
            holder.resubmitButton.setVisibility(View.VISIBLE);

            // The holder itself is the click listener, so handling of resubmit and note taps lives
            // in RecyclerViewHolder.
            holder.resubmitButton.setOnClickListener(holder);
            holder.rejectNoteTextView.setText(context.getResources().getString(R.string.applied_product_status_failed));
            holder.rejectNoteTextView.setOnClickListener(holder);

        } else {
            holder.resubmitButton.setVisibility(View.GONE);
            holder.rejectNoteTextView.setVisibility(View.GONE);
        }
    }


    /**
     * Header holder; its single text view gets both its text and its margins from
     * onBindHeaderViewHolder.
     */
    public static class AppliedEventHeaderViewHolder extends RecyclerViewHolder {

        public TextView tipTextView;

        public AppliedEventHeaderViewHolder(View v) {
            super(v);
            tipTextView = ViewUtils.findById(v, R.id.tipTextView);
        }
    }

    /**
     * Row holder; the reject note and the resubmit button start in whatever state the layout gives
     * them until they are bound.
     */
    public static class AppliedEventViewHolder extends RecyclerViewHolder {

        public ImageView productImageView;
        public TextView nameTextView;
        public TextView priceTextView;
        public TextView rejectNoteTextView;
        public Button resubmitButton;

        public AppliedEventViewHolder(View v) {
            super(v);

            this.productImageView = ViewUtils.findById(v, R.id.productImageView);
            this.nameTextView = ViewUtils.findById(v, R.id.nameTextView);
            this.priceTextView = ViewUtils.findById(v, R.id.priceTextView);
            this.rejectNoteTextView = ViewUtils.findById(v, R.id.rejectNoteTextView);
            this.resubmitButton = ViewUtils.findById(v, R.id.resubmitButton);

        }
    }
}
