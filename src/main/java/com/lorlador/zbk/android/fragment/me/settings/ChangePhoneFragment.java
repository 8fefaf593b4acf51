/*
 * Replaces the account's phone number through a two-row form, the new number and a verification
 * code, each checked by a regular-expression validator. Saving runs on a background thread and
 * posts both values to the account API. On success it shows a toast and closes the screen; API
 * errors go to the shared exception handler.
 */
package com.lorlador.zbk.android.fragment.me.settings;

import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.AccountApi;
import com.lorlador.zbk.android.form.RegularValidator;
import com.lorlador.zbk.android.fragment.base.FormFragment;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

/**
 * 更换手机
 */
@EFragment
public class ChangePhoneFragment extends FormFragment {

    @Override
    protected void setupViews() {
        super.setupViews();
        setTitle("更换手机");
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        SectionDescriptor section;
        section = SectionDescriptor.newInstance("tag");
        formDescriptor.addSection(section);

        RowDescriptor mobile = RowDescriptor.newInstance("mobile", "codeInput", "", new Value(""));
        mobile.setHint(R.string.hint_phone);
        mobile.setResourceId(R.layout.form_cell_code_edittext);
        // A valid number is 1 followed by ten digits, 11 digits in all.
        mobile.addValidator(new RegularValidator("^1[0-9]{10}$"));
        section.addRow(mobile);

        RowDescriptor code = RowDescriptor.newInstance("code", "phone", "验证码", new Value(""));
        code.setResourceId(R.layout.form_cell_edittext);
        code.setHint(R.string.hint_code);
        code.addValidator(new RegularValidator("[0-9]{6}$"));
        section.addRow(code);

    }

    @Override
    public void onFormRowClick(FormItemDescriptor formRow) {

    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }

    @Override
    @Background
    protected void onSaveClick() {
        super.onSaveClick();
        showProgress();
        AccountApi accountApi = new AccountApi();
        try {
            // Reads the row values by their tags mobile and code, so renaming a row tag means
            // changing it here too.
            accountApi.accountMobileUpdatePost(stringValue("mobile"), stringValue("code"));
            showToast(getResources().getString(R.string.toast_phone_changed));
            finish();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            // Runs after success and after an ApiException alike, so the indicator shown above is
            // dismissed in both cases.
            hideProgress();
        }
    }
}
