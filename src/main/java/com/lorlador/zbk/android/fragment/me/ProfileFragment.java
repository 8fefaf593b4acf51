/*
 * Edits the current user's avatar, nickname and location as a form built from the stored profile.
 * Each change ends in updateProfile, which posts only the changed field in the background, fetches
 * the profile again and rebuilds the form. Nickname edits come back through onResume, the city
 * through onActivityResult, and the avatar through onValueChanged after an upload.
 */
package com.lorlador.zbk.android.fragment.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fleetlabs.library.utils.StringUtil;
import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.ImageUploader;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.fragment.base.FormFragment;
import com.lorlador.zbk.android.fragment.common.CitySelectFragment;
import com.lorlador.zbk.android.fragment.common.CitySelectFragment_;
import com.lorlador.zbk.android.model.db.LocationModel;

import java.util.HashMap;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

@EFragment
public class ProfileFragment extends FormFragment {

    /**
     * Intent extra key read from the hosting activity's intent, not from fragment arguments.
     */
    public static final String IS_IDENTIFY_PENDING = "IS_IDENTIFY_PENDING";

    UserApi userApi = new UserApi();
    boolean isIdentifyPending = false;

    @Override
    protected void initViews() {
        // While an identity application is pending, the location row ignores clicks.
        isIdentifyPending = getActivity().getIntent().getBooleanExtra(IS_IDENTIFY_PENDING, false);
        getActivity().setTitle("个人信息");
        setHasOptionsMenu(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the nickname editor returns, the form value is compared with the stored profile;
        // it is posted only when it is non-empty and different, so plain resumes make no network
        // call.
        if (!StringUtil.isEmpty(stringValue("nickname")) && !stringValue("nickname").equals(currentProfile().getNickname())) {
            updateProfile(stringValue("nickname"), null, null);
        }
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        // 1 top section
        SectionDescriptor sectionDescriptor = SectionDescriptor.newInstance("tag");
        formDescriptor.addSection(sectionDescriptor);

        RowDescriptor rowDescriptor = RowDescriptor.newInstance("avatar", "image", "头像", new Value<>(currentProfile().getAvatar()));
        HashMap<String, Object> config = new HashMap<>();
        // Asks the image cell to crop the chosen picture before the new value reaches
        // onValueChanged.
        config.put("crop", true);
        rowDescriptor.setCellConfig(config);
        sectionDescriptor.addRow(rowDescriptor);

        rowDescriptor = RowDescriptor.newInstance("nickname", "detailInline", "昵称", new Value<>(currentProfile().getNickname()));
        rowDescriptor.setResourceId(R.layout.form_cell_detail_text_inline_right_text_gray);        rowDescriptor.setHint(R.string.hint_nickname);
        sectionDescriptor.addRow(rowDescriptor);

        rowDescriptor = RowDescriptor.newInstance("address", "detailInline", "所在地", new Value<>(currentProfile().getLocationName()));
        rowDescriptor.setResourceId(R.layout.form_cell_detail_text_inline_right_text_gray);
        sectionDescriptor.addRow(rowDescriptor);
    }

    @Override
    public void onFormRowClick(FormItemDescriptor formItemDescriptor) {
        if (formItemDescriptor.getTag().equals("nickname")) {
            openEditTextFragment((RowDescriptor) formItemDescriptor, true, 2, 20, false);
        } else if (formItemDescriptor.getTag().equals("address") && !isIdentifyPending) {
            Bundle bundle = new Bundle();
            bundle.putInt(CitySelectFragment.CITY_LEVEL, 2);
            openFragmentForResult(CitySelectFragment_.class, bundle, REQUEST_SELECT_CITY);
        }
    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {
        // An avatar row's value is the local file path of the new image.
        if (rowDescriptor.getTag().equals("avatar")) {
            String path = (String) newValue.getValue();
            uploadImage(path);
        }
    }

    private static final int REQUEST_SELECT_CITY = 1231;
    private String selectedLocationName;
    private LocationModel selectedLocationModel;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored.
        if (REQUEST_SELECT_CITY == requestCode && resultCode == Activity.RESULT_OK) {
            selectedLocationName = data.getStringExtra(CitySelectFragment.CITY_NAME);
            selectedLocationModel = (LocationModel) data.getSerializableExtra(CitySelectFragment.CITY_INSTANCE);
            // The id goes through its string form into an Integer, so a location id of 42 becomes
            // "42" and then 42; the value must fit in an int.
            updateProfile(null, Integer.valueOf(String.valueOf(selectedLocationModel.getLocation_id())), null);
        }
    }

    /**
     * Any exception here, API errors included, shows the upload-failed toast. The profile post
     * runs in updateProfile.
     */
    @Background
    void uploadImage(String path) {
        try {
            // The string the upload returns is passed on as the avatar value.
            String data = ImageUploader.uploadFile(path);
            updateProfile(null, null, data);
        } catch (Exception e) {
            showToast(application.getResources().getString(R.string.toast_image_upload_failed));
        }
    }

    @Background
    void updateProfile(String nickname, Integer locationId, String avatar) {
        try {
            // Only the changed argument is non-null; the other fields of the post are null.
            userApi.userProfilePost(nickname, null, null, avatar, locationId);
            // The fresh profile is stored before reloadForm, so the rebuilt rows and the onResume
            // nickname check both read the server's values.
            userManager.setUser(userApi.userProfileGet());
            reloadForm();
        } catch (ApiException ae) {
            exceptionHandler.handleApiException(ae);
        }
    }

}
