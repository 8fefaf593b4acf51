/*
 * Resets the password through a three-row form of phone number, verification code and new
 * password, each checked by a regular-expression validator. The phone cell is a code-input cell
 * configured with the forget_password code type. Saving runs on a background thread and sends the
 * three values to the account API. On success it shows a toast and closes the screen, and the
 * progress indicator is hidden on every path.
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
import com.lorlador.zbk.android.view.cell.FormInputCodeCell;

import java.util.HashMap;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

@EFragment
public class ChangePasswordFragment extends FormFragment {

    @Override
    protected void setupViews() {
        super.setupViews();
        setTitle("修改密码");
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        SectionDescriptor section;

        section = SectionDescriptor.newInstance("tag");
        formDescriptor.addSection(section);

        RowDescriptor mobile = RowDescriptor.newInstance("mobile", "codeInput", "", new Value(""));
        mobile.setHint(R.string.hint_phone);
        mobile.setResourceId(R.layout.form_cell_code_edittext);
        // Accepts 1 followed by exactly ten digits, 11 in all; a ten-digit entry fails.
        mobile.addValidator(new RegularValidator("^1[0-9]{10}$"));
        HashMap<String, Object> map = new HashMap<>();
        // The code type reaches the code-input cell through its config map under
        // FormInputCodeCell.CODE_TYPE.
        map.put(FormInputCodeCell.CODE_TYPE, "forget_password");
        mobile.setCellConfig(map);
        section.addRow(mobile);

        RowDescriptor code = RowDescriptor.newInstance("code", "phone", "验证码", new Value(""));
        code.setResourceId(R.layout.form_cell_edittext);
        code.setHint(R.string.hint_code);
        code.addValidator(new RegularValidator("[0-9]{6}$"));
        section.addRow(code);

        RowDescriptor password = RowDescriptor.newInstance("password", "passwordInline", "密码", new Value(""));
        password.setResourceId(R.layout.form_cell_edittext);
        password.setHint(R.string.hint_password);
        // Accepts any 6 to 20 characters: a five-character password fails, as does one of 21.
        password.addValidator(new RegularValidator("^.{6,20}$"));
        section.addRow(password);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_form;
    }

    @Override
    @Background
    protected void onSaveClick() {
        super.onSaveClick();
        AccountApi accountApi = new AccountApi();
        showProgress();
        try {
            // Values are read by row tag, so these names must match the tags given in
            // setupFormDescriptor.
            accountApi.accountPasswordResetPost(stringValue("mobile"), stringValue("code"), stringValue("password"));
            showToast(getResources().getString(R.string.toast_password_changed));
            finish();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            // Placed in finally so the progress indicator is hidden after both success and an API
            // error.
            hideProgress();
        }
    }

    @Override
    public void onFormRowClick(FormItemDescriptor formRow) {

    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }
}
