/*
 * Runs the first step of a seller application: a form for real name, ID number and front and back
 * ID photos. On setup it fetches any existing application in the background and rebuilds the form
 * from it, or builds an empty form when the response cannot be parsed. While that application is
 * pending, every field is locked. Saving checks the ID number, uploads photos that are still local
 * files, then opens StoreEditFragment on the UI thread with the collected values. It listens on
 * EventBus for StoreEditFinishedEvent and closes once the second step submits.
 */
package com.lorlador.zbk.android.fragment.me.store;

import android.content.Context;
import android.os.Bundle;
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
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.ImageUploader;
import com.lorlador.zbk.android.client.api.SellerApi;
import com.lorlador.zbk.android.client.model.UserVerify;
import com.lorlador.zbk.android.form.IntervalTextValidator;
import com.lorlador.zbk.android.fragment.base.FormFragment;
import com.lorlador.zbk.android.model.UserVerifyVO;
import com.lorlador.zbk.android.model.event.StoreEditFinishedEvent;
import com.lorlador.zbk.android.widget.DialogWrapper;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment
public class IdentifyFragment extends FormFragment {
    /**
     * Client for the seller-application endpoints, used here only to read the current application.
     */
    SellerApi sellerApi = new SellerApi();

    /**
     * Application loaded by loadSellerData; null until that load finishes, and still null when no
     * application could be read.
     */
    UserVerify userVerify;

    /**
     * Set when the load response could not be parsed, so setupFormDescriptor builds a blank form
     * instead of waiting for userVerify.
     */
    boolean newApply = false;

    /**
     * Audit status header currently inserted above the list, or null when none is shown; kept so a
     * later rebuild can remove it.
     */
    TextView statusTextView;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("卖家认证");

        // Runs in the background; the form stays empty until the load calls reloadForm.
        loadSellerData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.next_menu,menu);
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor form) {

        // Nothing is built before the load finishes, because neither flag is set yet.
        if (!newApply && userVerify == null) {
            return;
        }

        if (!newApply) {
            // The form can be rebuilt more than once, and each pass adds a header at index 0, so
            // the previous header is removed first to keep them from stacking.
            if(statusTextView!=null){
                ((ViewGroup) listView.getParent()).removeView(statusTextView);
            }
            statusTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_audit_result_header, null);
            if("pending".equals(userVerify.getStatus())) {
                statusTextView.setText("正在审核中，请耐心等待");
            }else if("rejected".equals(userVerify.getStatus())){
                // The reviewer's comment is appended on a new line below the rejection notice.
                statusTextView.setText("审核不通过，请修改后重新提交审核\r\n"+userVerify.getComment());
            }else{
                // Other statuses show no header; clearing the field also stops the next rebuild
                // from removing a view that was never added.
                statusTextView = null;
            }
            if (statusTextView != null) {
                ((ViewGroup) listView.getParent()).addView(statusTextView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // A pending application disables every row, so nothing can be edited until the review
        // ends.
        boolean isPending = false;
        if (userVerify != null && "pending".equals(userVerify.getStatus())) {
            isPending = true;
        }

        SectionDescriptor section = SectionDescriptor.newInstance("tag");
        form.addSection(section);

        RowDescriptor nameRow = RowDescriptor.newInstance("name", "textInline", "", new Value<>(userVerify == null ? "" : userVerify.getRealname()));
        nameRow.setResourceId(R.layout.form_cell_edittext);
        nameRow.setHint(R.string.hint_real_name);
        nameRow.setDisabled(isPending);
        nameRow.addValidator(new IntervalTextValidator(2, 20));
        section.addRow(nameRow);

        // Unlike the name row, the ID row has no validator; its checks run in sendSellerData.
        RowDescriptor idRow = RowDescriptor.newInstance("id", "textInline", "", new Value<>(userVerify == null ? "" : userVerify.getId()));
        idRow.setResourceId(R.layout.form_cell_edittext);
        idRow.setHint(R.string.hint_id_no);
        idRow.setDisabled(isPending);
        section.addRow(idRow);

        // Photo slots are keyed by position: 0 holds the front image and 1 the back, and each slot
        // with a stored URL is seeded from it.
        SparseArray<ProcessedFile> sparseArray = new SparseArray<>();
        if (userVerify != null) {
            if (!StringUtil.isEmpty(userVerify.getIdFrontImg())) {
                sparseArray.put(0, new ProcessedFile("", userVerify.getIdFrontImg()));
            }
            if (!StringUtil.isEmpty(userVerify.getIdBackImg())) {
                sparseArray.put(1, new ProcessedFile("", userVerify.getIdBackImg()));
            }
        }

        RowDescriptor idUploadRow = RowDescriptor.newInstance("id_upload", "uploadIdCard", "证件上传", new Value<>(sparseArray));
        idUploadRow.setDisabled(isPending);
        section.addRow(idUploadRow);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home asks for confirmation before leaving unless the application is pending, in which
        // case it falls through to the default handling.
        if (item.getItemId() == android.R.id.home && (userVerify == null || !"pending".equals(userVerify.getStatus()))) {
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
        // Returns true only while the loaded application is pending, the same case in which the
        // home button skips the confirmation dialog.
        return userVerify != null && "pending".equals(userVerify.getStatus());
    }

    @Override
    public void onFormRowClick(FormItemDescriptor itemDescriptor) {

    }

    @Override
    public void onValueChanged(RowDescriptor rowDesc, Value<?> oldValue, Value<?> newValue) {

    }

    @Override
    protected void onSaveClick() {
        super.onSaveClick();

        sendSellerData();
    }

    /**
     * Runs off the UI thread because the image uploads block.
     */
    @Background
    void sendSellerData() {
        String idFrontImg = null;
        String idBackImg = null;
        // Rejects a missing or all-whitespace ID. The length check below uses the untrimmed text,
        // so surrounding spaces count toward the 18 characters, and any 17-character value is
        // rejected.
        if (StringUtil.isEmpty(stringValue("id")) || StringUtil.isEmpty(stringValue("id").trim())) {
            showToast(getResources().getString(R.string.toast_id_number_need));
            return;
        } else if (!StringUtil.isEmpty(stringValue("id")) && stringValue("id").length() < 18) {
            showToast(getResources().getString(R.string.hint_id_no));
            return;
        }

        // Every early return after this point calls hideProgress so the indicator is not left
        // showing.
        showProgress();
        // If the form holds no photo value at all, both checks are skipped and both image fields
        // go on as null.
        if (formDescriptor.getFormValues().containsKey("id_upload")) {
            SparseArray<ProcessedFile> idArray = (SparseArray<ProcessedFile>) formDescriptor.getFormValues().get("id_upload");
            // The front slot must exist: the array must be non-empty, its first key must be valid
            // and key 0 must map to a file.
            if (idArray.size() <= 0 || idArray.keyAt(0) < 0 || idArray.get(0) == null) {
                showToast(getResources().getString(R.string.toast_front_image_need));
                hideProgress();
                return;
            }

            ProcessedFile file = idArray.get(0);
            // Only local paths are uploaded. A path that already starts with http leaves
            // idFrontImg null, so the value object carries null for that side. An upload failure
            // of any kind stops the submit with a toast.
            if (!file.getPath().startsWith("http")) {
                try {
                    idFrontImg = ImageUploader.uploadFile(file.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.toast_front_image_upload_failed));
                    hideProgress();
                    return;
                }
            }
            // Same check for the back slot, keyed by 1. It runs after the front upload, so a
            // missing back image is reported only once the front has been uploaded.
            if (idArray.size() <= 1 || idArray.keyAt(1) < 0 || idArray.get(1) == null) {
                showToast(getResources().getString(R.string.toast_back_image_need));
                hideProgress();
                return;
            }

            file = idArray.get(1);
            if (!file.getPath().startsWith("http")) {
                try {
                    idBackImg = ImageUploader.uploadFile(file.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.toast_back_image_upload_failed));
                    hideProgress();
                    return;
                }
            }
        }
        hideProgress();

        // Reads name and ID from the form again; nextStep is a UI-thread method, so navigation
        // happens on the main thread.
        nextStep(stringValue("name"), stringValue("id"), idFrontImg, idBackImg);
    }

    @UiThread
    void nextStep(String name, String id, String idFrontImg, String idBackImg) {
        // Hands the first-step values to StoreEditFragment through the arguments bundle, where
        // that fragment reads them back under USER_VERIFY_VO.
        UserVerifyVO vo = new UserVerifyVO(name, id, idFrontImg, idBackImg);
        Bundle b = new Bundle();
        b.putSerializable(StoreEditFragment.USER_VERIFY_VO, vo);
        openFragment(StoreEditFragment_.class, b);
    }

    @Background
    void loadSellerData() {
        showProgress();

        // A parsed application rebuilds the form from it. An API error is reported and the
        // fragment closes. A response Gson cannot parse is treated as no application, so newApply
        // yields an empty form. The progress indicator is hidden in every case.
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

    @Override
    public void onDetach() {
        super.onDetach();

        // Pairs with the registration in onAttach so the bus keeps no reference to a detached
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(StoreEditFinishedEvent event) {
        // StoreEditFragment posts this after a successful submission, so this first step closes
        // along with it.
        finish();
    }
}
