/*
 * Runs the second step of a seller application: website, city, physical address, store tags and an
 * optional business-licence photo, sent together with the identity values passed in from
 * IdentifyFragment. Like that step, it loads the existing application in the background and
 * rebuilds the form from it, or builds a blank form when the response cannot be parsed. The
 * options menu starts hidden, and setupFormDescriptor enables it unless the application is
 * pending; the menu resource depends on the status. Saving validates the text fields on the UI
 * thread. saveSellerData then uploads a new licence image, derives the location id and tag string,
 * posts the application, reloads it and broadcasts StoreEditFinishedEvent before closing.
 */
package com.lorlador.zbk.android.fragment.me.store;

import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.google.gson.JsonSyntaxException;
import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.quemb.qmbform.pojo.ProcessedFile;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.ImageUploader;
import com.lorlador.zbk.android.client.api.SellerApi;
import com.lorlador.zbk.android.client.model.UserVerify;
import com.lorlador.zbk.android.form.BlankObjectValidator;
import com.lorlador.zbk.android.fragment.base.FormFragment;
import com.lorlador.zbk.android.fragment.common.CitySelectFragment;
import com.lorlador.zbk.android.fragment.common.CitySelectFragment_;
import com.lorlador.zbk.android.model.UserVerifyVO;
import com.lorlador.zbk.android.model.db.LocationModel;
import com.lorlador.zbk.android.model.event.StoreEditFinishedEvent;
import com.lorlador.zbk.android.widget.DialogWrapper;
import com.lorlador.zbk.android.view.cell.FormUploadIdCardCell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.greenrobot.eventbus.EventBus;

@EFragment
public class StoreEditFragment extends FormFragment {
    /**
     * Bundle key under which IdentifyFragment stores the first-step values.
     */
    public static final String USER_VERIFY_VO = "StoreEditFragment.USER_VERIFY_VO";

    /**
     * Identity values from the first step, sent unchanged alongside the store fields on submit.
     */
    UserVerifyVO userVerifyVO;

    SellerApi sellerApi = new SellerApi();

    /**
     * Application loaded by loadSellerData; null before the load ends and when none could be read.
     * Besides filling the form, it decides the menu, the home and back behaviour, and one location
     * fallback.
     */
    UserVerify userVerify;

    boolean newApply = false;

    TextView statusTextView;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("店铺信息");
        // Hides the menu until the loaded status decides which menu, if any, to show.
        setHasOptionsMenu(false);

        loadSellerData();
        // Read on the UI thread while the load runs in the background; a missing value falls back
        // to an empty value object.
        userVerifyVO = (UserVerifyVO) getArguments().getSerializable(USER_VERIFY_VO);
        if (userVerifyVO == null) {
            userVerifyVO = new UserVerifyVO();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Status picks the menu: rejected shows the resubmit menu, pending defers to the base
        // class, and a new or other application shows the submit menu.
        if (userVerify != null && "rejected".equals(userVerify.getStatus())) {
            inflater.inflate(R.menu.resubmit_menu, menu);
        } else if (userVerify != null && "pending".equals(userVerify.getStatus())) {
            super.onCreateOptionsMenu(menu, inflater);
        } else {
            inflater.inflate(R.menu.submit_menu, menu);
        }
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor form) {
        if (!newApply && userVerify == null) {
            return;
        }

        if (!newApply) {
            // Each rebuild inserts a header at index 0, so the previous one is removed first to
            // keep them from stacking.
            if(statusTextView!=null){
                ((ViewGroup) listView.getParent()).removeView(statusTextView);
            }
            statusTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_audit_result_header, null);
            if("pending".equals(userVerify.getStatus())) {
                // Pending is the only branch here that does not enable the options menu.
                statusTextView.setText("正在审核中，请耐心等待");
                ((ViewGroup) listView.getParent()).addView(statusTextView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }else if("rejected".equals(userVerify.getStatus())){
                statusTextView.setText("审核不通过，请修改后重新提交审核\r\n"+userVerify.getComment());
                ((ViewGroup) listView.getParent()).addView(statusTextView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                setHasOptionsMenu(true);
            }else{
                setHasOptionsMenu(true);
                // Other statuses show no header; clearing the field keeps the next rebuild from
                // removing a view that was never added.
                statusTextView = null;
            }
        }else{
            setHasOptionsMenu(true);
        }



        // A pending application disables every row.
        boolean isPending = false;
        if (userVerify != null && "pending".equals(userVerify.getStatus())) {
            isPending = true;
        }

        SectionDescriptor section = SectionDescriptor.newInstance("tag");
        form.addSection(section);

        RowDescriptor websiteRow = RowDescriptor.newInstance("website", "url", "网店地址", new Value<>(userVerify == null ? "" : userVerify.getWebsite()));
        websiteRow.setResourceId(R.layout.form_cell_edittext);
        websiteRow.setDisabled(isPending);
        websiteRow.setHint(R.string.hint_net_store_address);
        section.addRow(websiteRow);

        String storeLocation = "";
        // The profile's location name takes priority. The stored province and city, joined by a
        // space, are used only when that name is empty; for example, province "P" and city "C"
        // give "P C".
        if (!StringUtil.isEmpty(currentProfile().getLocationName())) {
            storeLocation = currentProfile().getLocationName();
        }

        if (StringUtil.isEmpty(storeLocation)) {
            if (userVerify != null && userVerify.getLocations() != null) {
                storeLocation = userVerify.getLocations().getProvince() + " " + userVerify.getLocations().getCity();
            }
        }

        // The row starts with a display string. Only a city picked through the selector can make
        // its value a list, which saveSellerData needs to derive an id.
        RowDescriptor storeLocationRow = RowDescriptor.newInstance("location", "selectorPush", "所在地", new Value<>(storeLocation));

        HashMap<String, Object> cellConfig = new HashMap<>();
        storeLocationRow.addValidator(new BlankObjectValidator());
        storeLocationRow.setDisabled(isPending);

        // The selector row opens a CitySelectFragment hosted in FragmentActivity; the intent
        // reaches the cell through its config map.
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, CitySelectFragment_.class.getName());
        intent.putExtra(CitySelectFragment.CITY_LEVEL, 2);
        cellConfig.put("FormSelectorPushFieldCell.PUSH_INTENT", intent);
        storeLocationRow.setCellConfig(cellConfig);
        storeLocationRow.setResourceId(R.layout.form_cell_push_selector);
        storeLocationRow.setHint(R.string.hint_select_store_location);
        section.addRow(storeLocationRow);

        RowDescriptor addressRow = RowDescriptor.newInstance("address", "textInline", "实体店地址", new Value<>(userVerify == null ? "" : userVerify.getStoreAddress()));
        addressRow.setResourceId(R.layout.form_cell_edittext);
        addressRow.setHint(R.string.hint_store_address);
        addressRow.setDisabled(isPending);
        section.addRow(addressRow);

        ArrayList<String> tagList = new ArrayList<>();
        if (userVerify != null && userVerify.getTags() != null) {
            // Stored tags are one comma-separated string, split into the list the tag row edits.
            // "a,b" gives two tags, while an empty string gives a list with one empty entry.
            String[] tags = userVerify.getTags().split(",");
            tagList.addAll(Arrays.asList(tags));
        }

        RowDescriptor storeTagRow = RowDescriptor.newInstance("tag_group", "tagGroup", "店铺标签", new Value<>(tagList));
        storeTagRow.setDisabled(isPending);
        section.addRow(storeTagRow);

        // Only slot 0 is used, seeded with the stored licence URL when there is one.
        SparseArray<ProcessedFile> sparseArray = new SparseArray<>();
        if (userVerify != null) {
            if (!StringUtil.isEmpty(userVerify.getBusinessLicense())) {
                sparseArray.put(0, new ProcessedFile("", userVerify.getBusinessLicense()));
            }
        }

        RowDescriptor idUploadRow = RowDescriptor.newInstance("id_upload", "uploadIdCard", "上传营业执照（选填）", new Value<>(sparseArray));

        HashMap<String, Object> cellUploadConfig = new HashMap<>();
        // Sets ONE_PHOTO_MODE on the upload cell, matching the single slot that saveSellerData
        // reads.
        cellUploadConfig.put(FormUploadIdCardCell.ONE_PHOTO_MODE, true);
        idUploadRow.setDisabled(isPending);
        idUploadRow.setCellConfig(cellUploadConfig);
        section.addRow(idUploadRow);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home asks for confirmation only when no application was loaded; otherwise it uses the
        // default handling.
        if (item.getItemId() == android.R.id.home && userVerify == null) {
            DialogWrapper.confirm(getContext(), R.string.back_only_confirm_dialog, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    if (which == 1) {
                        finish();
                    }
                }
            });
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true whenever an application was loaded, the same case in which the home button
        // skips the dialog.
        return userVerify != null;
    }

    @Override
    public void onFormRowClick(FormItemDescriptor itemDescriptor) {

    }

    @Override
    public void onValueChanged(RowDescriptor rowDesc, Value<?> oldValue, Value<?> newValue) {

    }

    @Override
    protected void onSaveClick() {
        // These checks run on the UI thread before any background work starts; any failure shows a
        // toast and submits nothing.
        super.onSaveClick();

        String domain = stringValue("website");
        String address = stringValue("address");
        // At least one of website and address is required.
        if (StringUtil.isEmpty(domain) && StringUtil.isEmpty(address)) {
            showToast(getResources().getString(R.string.toast_net_address_or_real_address_at_least_one_need));
            return;
        }

        if (!StringUtil.isEmpty(domain) && !domain.startsWith("http://") && !domain.startsWith("https://")) {
            showToast(getResources().getString(R.string.toast_net_address_error));
            return;
        }

        // Length is measured after trimming. Four visible characters padded with spaces still
        // fail, and 5 to 60 characters pass.
        if (!StringUtil.isEmpty(address) && (address.trim().length() < 5 || address.trim().length() > 60)) {
            showToast(getString(R.string.hint_store_address));
            return;
        }

        saveSellerData();
    }

    /**
     * Runs off the UI thread because it uploads and calls the API synchronously.
     */
    @Background
    void saveSellerData() {
        showProgress();
        // Stays null unless a new local licence image is uploaded. An image that is already a URL
        // is not uploaded, and null is sent in its place.
        String businessLicense = null;

        if (formDescriptor.getFormValues().containsKey("id_upload")) {
            SparseArray<ProcessedFile> idArray = (SparseArray<ProcessedFile>) formDescriptor.getFormValues().get("id_upload");
            // Unlike the ID photos, the licence is optional, so an empty slot is skipped rather
            // than rejected. An upload failure still aborts the submit.
            if (idArray.size() > 0 && idArray.keyAt(0) >= 0 && idArray.get(0) != null) {
                ProcessedFile file = idArray.get(0);
                if (!file.getPath().startsWith("http")) {
                    try {
                        businessLicense = ImageUploader.uploadFile(file.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getResources().getString(R.string.toast_business_license_upload_failed));
                        hideProgress();
                        return;
                    }
                }
            }
        }

        try {
            Integer locationId = null;
            String tagStr = null;
            if (formDescriptor.getFormValues().containsKey("location")) {
                Object value = formDescriptor.getFormValues().get("location");
                // The value is a list only after a city was picked. The initial display string
                // leaves locationId null for the fallback below.
                if (value instanceof List) {
                    ArrayList<LocationModel> locations = (ArrayList<LocationModel>) value;
                    if (locations.size() > 0) {
                        // The last entry of the picked list supplies the id, which is converted to
                        // an Integer through its string form.
                        LocationModel model = locations.get(locations.size() - 1);
                        locationId = Integer.valueOf(String.valueOf(model.getLocation_id()));
                    }
                }
            }


            if (formDescriptor.getFormValues().containsKey("tag_group")) {
                Object value = formDescriptor.getFormValues().get("tag_group");
                if (value instanceof List) {
                    ArrayList<String> tags = (ArrayList<String>) value;
                    // An empty tag list aborts the submit.
                    if (tags.size() <= 0) {
                        showToast(getResources().getString(R.string.toast_tags_not_null));
                        hideProgress();
                        return;
                    }

                    // Joins the tags with commas and no spaces, so ["a", "b", "c"] becomes
                    // "a,b,c". If the value is not a list, tagStr stays null.
                    tagStr = "";
                    for (String s : tags) {
                        if (!tagStr.isEmpty()) {
                            tagStr = tagStr + ",";
                        }
                        tagStr = tagStr + s;
                    }
                }
            }

            // Without a picked city, the loaded application's location id is used first, then the
            // profile's.
            if (locationId == null) {
                if (userVerify != null && userVerify.getLocationId() != null) {
                    locationId = userVerify.getLocationId();
                } else {
                    locationId = currentProfile().getLocationId();
                }
            }
            // Identity fields come from the first step's value object and store fields from this
            // form.
            sellerApi.sellerApplyPost(userVerifyVO.id, userVerifyVO.name, userVerifyVO.idFrontImg, userVerifyVO.idBackImg, businessLicense, stringValue("address"), locationId, tagStr, stringValue("website"));
            // Reloads the application so userVerify reflects what was just submitted.
            userVerify = sellerApi.sellerApplyGet();
            // IdentifyFragment finishes on this event, so both steps close together with this
            // fragment.
            EventBus.getDefault().post(new StoreEditFinishedEvent());
            showToast(getResources().getString(R.string.toast_store_info_submitted));
            finish();
        } catch (ApiException e) {
            // The error is reported but the fragment stays open, so the user can try again; the
            // finally block hides the progress indicator.
            exceptionHandler.handleApiException(e);

        } finally {
            hideProgress();
        }
    }

    @Background
    void loadSellerData() {
        showProgress();

        // A parsed application rebuilds the form. An API error is reported and the fragment
        // closes. A response Gson cannot parse is treated as no application, so newApply yields a
        // blank form with the submit menu.
        try {
            userVerify = sellerApi.sellerApplyGet();
            reloadForm();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
            finish();
        } catch (JsonSyntaxException e) {
            newApply = true;
            reloadForm();
        } finally {
            hideProgress();
        }
    }

    @Override
    public boolean isDataSaveNeed() {
        return false;
    }
}
