/*
 * Shows a seller's products as a paged list with pull-to-refresh and load-more, and lets the
 * seller act on each one. A boolean argument chosen at creation decides which filter value the
 * list sends to the server. loadProducts fetches a page on a background thread and hands it to
 * loadItems on the main thread, which replaces or extends the shared item list. Tapping a row
 * opens the product's detail screen. Long-pressing offers shelve, unshelve, delete or edit;
 * shelve, unshelve and delete remove the row locally, and shelve and unshelve also post a
 * ProductStatusChangeEvent so other screens can react.
 */
package com.lorlador.zbk.android.fragment.sales;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.SellerApi;
import com.lorlador.zbk.android.client.model.SellerProduct;
import com.lorlador.zbk.android.client.model.SellerProductList;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.fragment.circle.detail.TradeDetailFragment_;
import com.lorlador.zbk.android.fragment.publish.PublishSellerShowFragment;
import com.lorlador.zbk.android.fragment.publish.PublishSellerShowFragment_;
import com.lorlador.zbk.android.model.event.ProductStatusChangeEvent;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.utils.StringFormat;
import com.lorlador.zbk.android.widget.DialogWrapper;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;

/**
 * 商品Fragment
 */
@EFragment
public class ProductListFragment extends BriefListFragment<SellerProduct> {

    /**
     * Argument key read in initViews; Bundle.getBoolean returns false when the key is absent, so
     * the list then requests with filter value 0.
     */
    public static final String PRODUCT_IN_SELLING = "ProductListFragment.PRODUCT_IN_SELLING";

    /**
     * Set once in initViews and sent to the server as 1 or 0 on every page request.
     */
    boolean inSelling;
    SellerApi sellerApi = new SellerApi();

    @Override
    protected void initViews() {
        super.initViews();
        // Must be read before loadProducts below, since the request filter depends on it; the
        // fragment has to be created with arguments or getArguments() is null here.
        inSelling = getArguments().getBoolean(PRODUCT_IN_SELLING);
        enableRefresh();
        enableLoadMore();
        // First page; passing false makes loadItems clear any existing rows.
        loadProducts(false);
    }

    @Override
    protected int itemViewRes() {
        return R.layout.item_product_list;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder holder, SellerProduct item, int position) {
        ImageLoader.loadSmallCover(item.getImage(), (ImageView) holder.getView(R.id.productImageView));
        holder.setText(R.id.nameTextView, item.getName());
        // Price and stock come only from the first option, so every product is expected to carry
        // at least one option.
        holder.setText(R.id.priceTextView, StringFormat.price(item.getOptions().get(0).getPrice()));
        holder.setText(R.id.leftCountTextView, "（剩余" + item.getOptions().get(0).getStockQty() + "件）");

        // The two views are exclusive for stock 0 and above: stock 0 shows the status label, and
        // stock 3 shows （剩余3件） instead.
        holder.setVisible(R.id.statusTextView, item.getOptions().get(0).getStockQty() == 0);
        holder.setVisible(R.id.leftCountTextView, item.getOptions().get(0).getStockQty() > 0);
    }

    @Override
    protected void onItemClick(View view, final int position) {
        super.onItemClick(view, position);
        Bundle bundle = new Bundle();
        bundle.putInt("PRODUCT_ID", getItem(position).getProductId());
        openFragment(TradeDetailFragment_.class, bundle);
    }

    @Override
    protected void onItemLongClick(View view, final int position) {
        super.onItemLongClick(view, position);
        final ArrayList<String> titles = new ArrayList<>();
        SellerProduct product = getItem(position);
        // Menu depends on state: a selling product with stock 3 gets unshelve, edit, cancel; an
        // off-sale product with stock 0 gets shelve, delete, cancel. Delete is offered only for
        // products not on sale.
        if (product.getIsSelling()) {
            titles.add(getResources().getString(R.string.unshelve));
        } else {
            titles.add(getResources().getString(R.string.shelve));
            titles.add(getResources().getString(R.string.delete));
        }
        if (product.getOptions().get(0).getStockQty() > 0) {
            titles.add(getResources().getString(R.string.edit));
        }
        // Cancel is always last and matches no branch in the click handler, so choosing it does
        // nothing.
        titles.add(getResources().getString(R.string.cancel));
        DialogWrapper.multiSelect(getContext(), titles.toArray(new String[titles.size()]), new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int which) {
                // The choice is resolved by comparing the visible title rather than the index,
                // because the list's length and order vary with product state.
                String title = titles.get(which);
                if (getString(R.string.unshelve).equals(title)) {
                    // The item is looked up again by position when the option is chosen, not taken
                    // from the product captured above.
                    unshelveProduct(getItem(position));
                } else if (getString(R.string.shelve).equals(title)) {
                    shelveProduct(getItem(position));
                } else if (getString(R.string.edit).equals(title)) {
                    editProduct(getItem(position));
                } else if (getString(R.string.delete).equals(title)) {
                    delProduct(getItem(position));
                }
            }
        });
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Requests the page after getCurrentPage() and appends it.
        loadProducts(true);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadProducts(false);
    }

    @Background
    void shelveProduct(SellerProduct product) {
        try {
            // On success the row leaves this list; if the call throws, the row stays and the error
            // goes to exceptionHandler.
            sellerApi.sellerProductShelvePost(product.getProductId());
            removeItem(product);
            refreshList();
            // Old status UNSHELVE, new status SHELVE, keyed by product id; unshelveProduct posts
            // the reverse pair.
            EventBus.getDefault().post(new ProductStatusChangeEvent(product.getProductId(), ProductStatusChangeEvent.ProductStatus.UNSHELVE, ProductStatusChangeEvent.ProductStatus.SHELVE));
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    @Background
    void unshelveProduct(SellerProduct product) {
        try {
            sellerApi.sellerProductUnshelvePost(product.getProductId());
            removeItem(product);
            refreshList();
            EventBus.getDefault().post(new ProductStatusChangeEvent(product.getProductId(), ProductStatusChangeEvent.ProductStatus.SHELVE, ProductStatusChangeEvent.ProductStatus.UNSHELVE));
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    @Background
    void delProduct(SellerProduct product) {
        try {
            // Unlike shelving, deleting posts no status event; only this list drops the row.
            sellerApi.sellerProductDeletePost(product.getProductId());
            removeItem(product);
            refreshList();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    /**
     * Runs on the calling thread with no server call; it only opens the edit screen with the
     * product id.
     */
    void editProduct(SellerProduct product) {
        Bundle bundle = new Bundle();
        bundle.putInt(PublishSellerShowFragment.PRODUCT_ID, product.getProductId());
        openFragment(PublishSellerShowFragment_.class, bundle);
    }

    @Background
    public void loadProducts(boolean isLoadMore) {
        try {
            // Page 1 on refresh, otherwise the next page: with current page 2, a load-more asks
            // for page 3. Page size is fixed at 20, and the last argument is 1 when inSelling is
            // set and 0 otherwise.
            SellerProductList result = sellerApi.sellerProductsGet(isLoadMore ? getCurrentPage() + 1 : 1, 20, null, null, inSelling ? 1 : 0);
            loadItems(result, isLoadMore);
            // Reports success along with the number of items just received.
            loadDataEnd(true, isLoadMore, result.getItems().size());
        } catch (ApiException e) {
            // On failure the page counts as empty, and the rows already shown are kept.
            loadDataEnd(false, isLoadMore, 0);
            exceptionHandler.handleApiException(e);
        }
    }

    /**
     * Runs on the main thread, which draws the list.
     */
    @UiThread
    void loadItems(SellerProductList result, boolean isLoadMore) {
        // A refresh clears before adding, so the first page replaces the old rows; a load-more
        // only appends.
        if (!isLoadMore) {
            getItems().clear();
        }
        getItems().addAll(result.getItems());
    }

    /**
     * Runs on the main thread, which draws the list.
     */
    @UiThread
    void removeItem(SellerProduct product) {
        // Removes the first element equal to product by SellerProduct.equals; nothing changes if
        // none matches.
        getItems().remove(product);
    }
}
