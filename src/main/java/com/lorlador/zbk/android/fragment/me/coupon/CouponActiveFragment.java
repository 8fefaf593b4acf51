/*
 * Form screen for entering a coupon activation code. The form has one text row tagged "code".
 * onSaveClick runs on a background thread: it requires a 12-character code and posts it to the
 * coupon API. On success, addSuccess returns the new coupon id to the calling activity and
 * finishes it.
 */
package com.lorlador.zbk.android.fragment.me.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;

import com.quemb.qmbform.annotation.validators.BlankStringValidator;
import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.CouponApi;
import com.lorlador.zbk.android.client.model.CouponActivePostResponse;
import com.lorlador.zbk.android.fragment.base.FormFragment;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class CouponActiveFragment extends FormFragment {

    /**
     * Intent extra key under which addSuccess returns the activated coupon id.
     */
    public final static String COUPON_ID = "CouponActiveFragment.COUPON_ID";

    CouponApi couponApi = new CouponApi();

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("激 活");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.finish_menu, menu);
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        SectionDescriptor section = SectionDescriptor.newInstance("tag");
        formDescriptor.addSection(section);

        RowDescriptor row;
        // The "code" tag is the name that stringValue reads in onSaveClick; the field starts as an
        // empty string.
        row = RowDescriptor.newInstance("code", RowDescriptor.FormRowDescriptorTypeTextInline, "激活码", new Value(""));
        row.setResourceId(R.layout.form_cell_edittext);
        row.setHint(R.string.hint_coupon_code);
        row.addValidator(new BlankStringValidator());
        section.addRow(row);
    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }

    @Override
    public void onFormRowClick(FormItemDescriptor formItemDescriptor) {

    }

    @Override
    @Background
    protected void onSaveClick() {
        super.onSaveClick();
        String code = stringValue("code");
        // The length must be exactly 12, e.g. an 11-character code shows the hint as a toast and
        // returns before any request; this return happens before showProgress, so hideProgress is
        // not needed.
        if (code.length() != 12) {
            showToast(getResources().getString(R.string.hint_coupon_code));
            return;
        }
        try {
            showProgress();
            CouponActivePostResponse response = couponApi.couponActivePost(stringValue("code"));
            addSuccess(response.getCouponId());
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            // Runs after success or an API error, so the progress indicator started above is
            // always hidden.
            hideProgress();
        }
    }

    @UiThread
    void addSuccess(Integer couponId) {
        Intent intent = new Intent();
        // The caller reads this extra once it gets RESULT_OK; finishing the activity returns that
        // result.
        intent.putExtra(COUPON_ID, couponId);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
