/*
 * Lists the user's shipping addresses and lets them add, edit, delete or mark one as default. In
 * select mode, tapping an address returns it to the calling activity instead of opening the
 * editor. onResume reloads the list from the server, so it shows the server's list again after
 * returning from the edit screen. The background methods call UserApi, then update the shared item
 * list and call refreshList. API errors go to exceptionHandler.
 */
package com.lorlador.zbk.android.fragment.me.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.QiMaoApiClient;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.ShippingAddressItem;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.widget.DialogWrapper;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

@EFragment
public class AddressListFragment extends BriefListFragment<ShippingAddressItem> {

    public static final String SELECT_MODE = "AddressListFragment.SELECT_MODE";

    /**
     * Holds the same string as SELECT_MODE, so the result extra and the argument share one key.
     */
    public static final String SELECTED_ADDRESS = SELECT_MODE;
    private boolean selectMode;

    public AddressListFragment() {
    }

    private UserApi userApi = new UserApi();

    @Override
    protected void initViews() {
        super.initViews();

        // Bundle.getBoolean gives false when the key is absent, so the default is browse mode.
        selectMode = getArguments().getBoolean(SELECT_MODE);
        setHasOptionsMenu(true);
        getActivity().setTitle("地址管理");
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.address_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.createNew) {
            // Opens the editor without an address bundle, so it builds a new address.
            openFragment(AddressEditFragment_.class);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int itemViewRes() {
        return R.layout.item_address_list;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder viewHolder, ShippingAddressItem item, int position) {
        viewHolder.setText(R.id.nameTextView, item.getFullname());
        viewHolder.setText(R.id.addressTextView, item.getFullAddress());
        viewHolder.setText(R.id.phoneTextView, item.getMobile());
        // Shows the "default" label only on the address flagged as default.
        viewHolder.setVisible(R.id.defaultTextView, item.getIsDefault());
    }

    @Override
    protected void onItemClick(View v, int position) {
        super.onItemClick(v, position);

        if (selectMode) {
            Intent intent = new Intent();
            // Returns the address as JSON, the same format AddressEditFragment reads from its
            // ADDRESS argument.
            intent.putExtra(SELECT_MODE, QiMaoApiClient.JSON.serialize(getItem(position)));
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(AddressEditFragment.ADDRESS, QiMaoApiClient.JSON.serialize(getItem(position)));
            openFragment(AddressEditFragment_.class, bundle);
        }

    }

    @Override
    protected void onItemLongClick(View v, int position) {
        super.onItemLongClick(v, position);
        String[] items = new String[]{"设为默认", "删除地址"};
        final ShippingAddressItem shippingAddressItem = getItem(position);
        // A default address gets only the delete option, so index 0 means delete for it. For other
        // addresses, index 0 sets the default and index 1 deletes.
        if (shippingAddressItem.getIsDefault()) {
            items = new String[]{"删除地址"};
        }

        DialogWrapper.multiSelect(getContext(), items, new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int i) {
                if (i == 0) {
                    if (shippingAddressItem.getIsDefault()) {
                        deleteAddress(shippingAddressItem);
                    } else {
                        setDefaultAddress(shippingAddressItem);
                    }
                } else if (i == 1) {
                    deleteAddress(shippingAddressItem);
                }
            }
        });
    }

    @Background
    void setDefaultAddress(ShippingAddressItem item) {
        try {
            // Sends only the address id and a default flag of 1, leaving the other fields null. It
            // then reloads the whole list to show what the server now holds.
            userApi.userAddressUpdatePost(
                    item.getShippingAddressId(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    1
            );
            loadData();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    @Background
    void deleteAddress(ShippingAddressItem item) {
        try {
            userApi.userAddressDeletePost(item.getShippingAddressId());
            // Removes the item locally instead of reloading. The item came from this list, so
            // remove finds that same object.
            getItems().remove(item);
            refreshList();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    @Background
    void loadData() {
        try {
            List<ShippingAddressItem> list = userApi.userAddressesGet().getItems();
            // Clears and refills the list only after the fetch succeeds, so on ApiException the
            // old entries stay visible.
            getItems().clear();
            getItems().addAll(list);
            refreshList();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

}
