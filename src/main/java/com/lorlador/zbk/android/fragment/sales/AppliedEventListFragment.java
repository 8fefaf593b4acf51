/*
 * Shows a paged list of the seller's event products for one review status. initViews reads the
 * status, attaches an adapter over the shared items list and loads page 1. Refresh reloads page 1,
 * and load-more asks for the page after the current one. Fetching runs in the background and list
 * changes are posted to the main thread through loadItems. Clicks open the trade detail, the
 * resubmit form or the rejection note, and a long press can delete a product still awaiting
 * review.
 */
package com.lorlador.zbk.android.fragment.sales;

import android.os.Bundle;
import android.view.View;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.adapter.AppliedEventListAdapter;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.SellerApi;
import com.lorlador.zbk.android.client.model.SellerEventProduct;
import com.lorlador.zbk.android.client.model.SellerEventProductList;
import com.lorlador.zbk.android.fragment.base.ListFragment;
import com.lorlador.zbk.android.fragment.circle.detail.TradeDetailFragment_;
import com.lorlador.zbk.android.fragment.publish.PublishSellerShowFragment;
import com.lorlador.zbk.android.fragment.publish.PublishSellerShowFragment_;
import com.lorlador.zbk.android.widget.DialogWrapper;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class AppliedEventListFragment extends ListFragment {
    public static final String EVENT_STATUS = "AppliedEventListFragment.EVENT_STATUS";
    AppliedEventListAdapter appliedEventListAdapter;
    /**
     * This default holds only until initViews, which overwrites it from the arguments.
     */
    String eventStatus = "pending";
    /**
     * The adapter holds this same list, so it is only cleared and refilled, never replaced, to
     * keep the adapter in sync.
     */
    ArrayList<SellerEventProduct> items = new ArrayList<>();
    SellerApi sellerApi = new SellerApi();

    @Override
    protected void initViews() {
        super.initViews();

        // Bundle.getString returns null if the key is missing, which would replace the "pending"
        // default with null.
        eventStatus = getArguments().getString(EVENT_STATUS);

        setAdapter(appliedEventListAdapter = new AppliedEventListAdapter(getContext(), items, AppliedEventListAdapter.AppliedEventViewHolder.class));

        enableStickyHeader();
        enableLoadMore();
        enableRefresh();

        loadEvents(false);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadEvents(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadEvents(true);
    }

    @Background
    void loadEvents(boolean isMore) {
        try {

            // A refresh asks for page 1; load-more asks for the current page plus one, e.g. page 3
            // when page 2 is showing, always with a page size of 20.
            SellerEventProductList sellerEventProductList = sellerApi.sellerEventProductsGet(isMore ? getCurrentPage() + 1 : 1, 20, eventStatus);

            // The list is not changed here; loadItems is posted to the main thread.
            loadItems(sellerEventProductList, isMore);

            // Reports success together with the number of items in this page, e.g. 20 for a full
            // page.
            loadDataEnd(true, isMore, sellerEventProductList.getItems().size());
        } catch (ApiException e) {
            // A failed call reports failure with a count of 0 before the exception handler is
            // given the error.
            loadDataEnd(false, isMore, 0);
            exceptionHandler.handleApiException(e);
        }
    }

    /**
     * Runs on the main thread, which draws the list: a refresh clears items, then the page is
     * appended.
     */
    @UiThread
    void loadItems(SellerEventProductList sellerEventProductList, boolean isMore) {
        if (!isMore) {
            items.clear();
        }

        items.addAll(sellerEventProductList.getItems());
    }

    @Override
    protected void onItemClick(View clickedView, int position) {
        super.onItemClick(clickedView, position);
        SellerEventProduct sellerEventProduct = appliedEventListAdapter.getItem(position);

        Bundle bundle = new Bundle();
        // Passes the product id and check status to the trade detail screen under the literal keys
        // "PRODUCT_ID" and "STATUS".
        bundle.putInt("PRODUCT_ID", sellerEventProduct.getProductId());
        bundle.putInt("STATUS", sellerEventProduct.getCheckStatus());
        openFragment(TradeDetailFragment_.class, bundle);

    }

    @Override
    protected void onItemLongClick(View clickedView, int position) {
        super.onItemLongClick(clickedView, position);
        final SellerEventProduct sellerEventProduct = appliedEventListAdapter.getItem(position);

        int checkStatus = sellerEventProduct.getCheckStatus();
        // Only products with check status 0 get a dialog; for any other status the long press does
        // nothing more. A product that is not selling gets a dialog with only the cancel option.
        if(checkStatus==0){
            final ArrayList<String> titles = new ArrayList<>();
            if(sellerEventProduct.getIsSelling()){
                titles.add(getResources().getString(R.string.delete));
            }
            titles.add(getResources().getString(R.string.cancel));
            DialogWrapper.multiSelect(getContext(),titles.toArray(new String[titles.size()]),new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    String title = titles.get(which);
                    // Matches by title text rather than by index, because delete may be missing,
                    // so index 0 can be either delete or cancel.
                    if(getString(R.string.delete).equals(title)){
                        delSellerEventProduct(sellerEventProduct);
                    }
                }
            });
        }
    }

    @Background
    void delSellerEventProduct(SellerEventProduct sellerEventProduct){
        try {
            sellerApi.sellerProductDeletePost(sellerEventProduct.getProductId());
            // The list refreshes only after the delete call succeeds; on an ApiException the list
            // stays as it was and the handler gets the error.
            onRefresh();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    @Override
    protected void onItemViewClick(View clickedItemView, int position) {
        super.onItemViewClick(clickedItemView, position);
        if (clickedItemView.getId() == R.id.resubmitButton) {
            SellerEventProduct sellerEventProduct = items.get(position);

            Bundle bundle = new Bundle();
            // Passes the product's event id and product id, so the publish form opens on this
            // product for resubmission.
            bundle.putInt(PublishSellerShowFragment.EVENT_ID, sellerEventProduct.getEvent().getEventId());
            bundle.putInt(PublishSellerShowFragment.PRODUCT_ID, sellerEventProduct.getProductId());
            openFragment(PublishSellerShowFragment_.class, bundle);
        } else if (clickedItemView.getId() == R.id.rejectNoteTextView) {
            // Shows this item's check note in an alert.
            DialogWrapper.alert(getContext(), items.get(position).getCheckNote());
        }
    }
}
