/*
 * Shows a one-section form for creating or editing a shipping address and sends it to the user
 * API. initViews reads the address from the ADDRESS argument as JSON, or makes an empty item when
 * there is none. setupFormDescriptor relies on that item to prefill the name, mobile, location and
 * detail rows. The location row opens a city picker through an intent stored in its cell config.
 * On save, saveAddress runs in the background, takes the picked location id, and adds the address
 * when it has no id or updates it when it has one.
 */
package com.lorlador.zbk.android.fragment.me.address;

import android.content.Intent;
import android.widget.ListView;

import com.fleetlabs.library.utils.StringUtil;
import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.QiMaoApiClient;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.ShippingAddressDetailLocations;
import com.lorlador.zbk.android.client.model.ShippingAddressItem;
import com.lorlador.zbk.android.form.BlankObjectValidator;
import com.lorlador.zbk.android.form.IntervalTextValidator;
import com.lorlador.zbk.android.form.RegularValidator;
import com.lorlador.zbk.android.fragment.base.FormFragment;
import com.lorlador.zbk.android.fragment.common.CitySelectFragment;
import com.lorlador.zbk.android.fragment.common.CitySelectFragment_;
import com.lorlador.zbk.android.model.db.LocationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class AddressEditFragment extends FormFragment {

    /**
     * Argument key for the address as JSON. When it deserializes to null, the screen titles itself
     * for a new address.
     */
    public static final String ADDRESS = "AddressEditFragment.ADDRESS";

    public AddressEditFragment() {
    }

    @ViewById
    ListView listView;

    UserApi userApi = new UserApi();

    /**
     * Replaced by an empty item in initViews when no address is passed, so later code can call its
     * getters directly. A null shipping address id marks it as new.
     */
    ShippingAddressItem shippingAddressItem;

    @Override
    protected void initViews() {
        super.initViews();
        // Assumes the fragment was given an arguments bundle.
        shippingAddressItem = QiMaoApiClient.JSON.deserialize(getArguments().getString(ADDRESS), ShippingAddressItem.class);
        setTitle(shippingAddressItem == null ? "新建地址" : "编辑地址");
        if (shippingAddressItem == null) {
            shippingAddressItem = new ShippingAddressItem();
        }
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {

        SectionDescriptor section = SectionDescriptor.newInstance("tag");

        RowDescriptor row = RowDescriptor.newInstance("name", "textInline", "", new Value(shippingAddressItem.getFullname()));
        row.setResourceId(R.layout.form_cell_edittext);
        row.setHint(R.string.hint_name);
        row.addValidator(new IntervalTextValidator(2, 20));
        section.addRow(row);

        row = RowDescriptor.newInstance("mobile", "phone", "手机号", new Value(shippingAddressItem.getMobile()));
        row.setResourceId(R.layout.form_cell_edittext);
        row.setHint(R.string.hint_phone);
        // Accepts exactly 11 digits starting with 1. For example, "13800000000" passes, while
        // "23800000000" and "1380000000" fail.
        row.addValidator(new RegularValidator("^1[0-9]{10}$"));
        section.addRow(row);


        // Joins the non-empty parts with commas. Province P, city C and district D give "P,C,D". A
        // province alone gives "P,", and with no locations the text stays empty.
        String locationText = "";
        if (shippingAddressItem != null && shippingAddressItem.getLocations() != null) {
            ShippingAddressDetailLocations item = shippingAddressItem.getLocations();

            if (!StringUtil.isEmpty(item.getProvince()))
                locationText += item.getProvince() + ",";
            if (!StringUtil.isEmpty(item.getCity()))
                locationText += item.getCity();
            if (!StringUtil.isEmpty(item.getDistrict()))
                locationText += "," + item.getDistrict();
        }
        row = RowDescriptor.newInstance("location", "selectorPush", "省市区", new Value(locationText));
        HashMap<String, Object> config = new HashMap<>();
        row.addValidator(new BlankObjectValidator());
        // The push cell launches this intent under the "FormSelectorPushFieldCell.PUSH_INTENT"
        // key, showing CitySelectFragment_ inside FragmentActivity with CITY_LEVEL 3.
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, CitySelectFragment_.class.getName());
        intent.putExtra(CitySelectFragment.CITY_LEVEL, 3);
        config.put("FormSelectorPushFieldCell.PUSH_INTENT", intent);
        row.setCellConfig(config);
        row.setResourceId(R.layout.form_cell_push_selector);
        row.setHint(R.string.hint_select_location);
        section.addRow(row);

        row = RowDescriptor.newInstance("address", "detailInline", "详细地址", new Value(shippingAddressItem.getAddress()));
        row.setResourceId(R.layout.form_cell_lines_text);
        row.setHint(R.string.hint_address);
        row.addValidator(new IntervalTextValidator(5, 60));
        section.addRow(row);

        formDescriptor.addSection(section);
    }

    @Override
    public void onFormRowClick(FormItemDescriptor formItemDescriptor) {
        String tag = formItemDescriptor.getTag();
        // Opens the text editor with the same 5 and 60 bounds as the row's IntervalTextValidator,
        // so the editor and the validator agree.
        if ("address".equals(tag)) {
            openEditTextFragment((RowDescriptor) formItemDescriptor, 5, 60, true);
        }
    }

    /**
     * Left empty because values are read from formDescriptor only when saving.
     */
    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }

    @Override
    protected void onSaveClick() {
        super.onSaveClick();
        saveAddress();
    }

    /**
     * Runs off the UI thread because the UserApi calls block.
     */
    @Background
    void saveAddress() {
        try {
            showProgress();
            Integer locationId = null;

            // The location value is a List only after the user has picked in the selector. Its
            // last element is the deepest level picked. For example, a pick of [province, city,
            // district] yields the district's id. With no pick, locationId stays null.
            if (formDescriptor.getFormValues().containsKey("location")) {
                Object value = formDescriptor.getFormValues().get("location");
                if (value instanceof List) {
                    ArrayList<LocationModel> list = (ArrayList<LocationModel>) value;
                    if (list.size() > 0) {
                        LocationModel locationModel = list.get(list.size() - 1);
                        // Converts the id through its string form, so an id that is not numeric
                        // throws NumberFormatException, which this catch does not handle.
                        locationId = Integer.valueOf(String.valueOf(locationModel.getLocation_id()));
                    }
                }
            }

            if (shippingAddressItem.getShippingAddressId() == null) {
                userApi.userAddressAddPost(
                        locationId,
                        stringValue("address"),
                        stringValue("name"),
                        stringValue("mobile"),
                        null
                );
            } else {
                // When editing without a new pick, keeps the location id the address already had.
                if (locationId == null) {
                    locationId = shippingAddressItem.getLocationId();
                }
                // Sends the current default flag as 1 or 0 so that editing leaves it unchanged.
                userApi.userAddressUpdatePost(
                        shippingAddressItem.getShippingAddressId(),
                        locationId,
                        stringValue("address"),
                        null,
                        stringValue("name"),
                        stringValue("mobile"),
                        shippingAddressItem.getIsDefault() ? 1 : 0
                );
            }

            // Reached only when the API call succeeds. On ApiException the screen stays open, and
            // the finally block hides the progress indicator in both cases.
            finish();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            hideProgress();
        }
    }

}
