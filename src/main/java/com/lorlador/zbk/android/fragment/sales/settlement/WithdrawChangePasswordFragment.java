/*
 * Resets the withdrawal password using a verification code. The form has a phone row whose cell is
 * configured with CODE_TYPE reset_withdraw_password, plus a code row and a new-password row.
 * Saving posts only the code and the new password to SellerApi on a background thread, then closes
 * the screen on success.
 */
package com.lorlador.zbk.android.fragment.sales.settlement;

import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.SellerApi;
import com.lorlador.zbk.android.form.RegularValidator;
import com.lorlador.zbk.android.fragment.base.FormFragment;
import com.lorlador.zbk.android.view.cell.FormInputCodeCell;

import java.util.HashMap;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

@EFragment
public class WithdrawChangePasswordFragment extends FormFragment {

    @Override
    protected void setupViews() {
        super.setupViews();

        setTitle("修改提现密码");
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {

        SectionDescriptor sectionDescriptor = SectionDescriptor.newInstance("tag");
        formDescriptor.addSection(sectionDescriptor);

        RowDescriptor rowDescriptor = RowDescriptor.newInstance("mobile", "codeInput", "", new Value(""));
        rowDescriptor.setHint(R.string.hint_phone);
        rowDescriptor.setResourceId(R.layout.form_cell_code_edittext);
        // Accepts 11 digits starting with 1, such as 13800000000. The cell config passes the code
        // type the cell uses.
        rowDescriptor.addValidator(new RegularValidator("^1[0-9]{10}$"));
        HashMap<String, Object> cellConfig = new HashMap<>();
        cellConfig.put(FormInputCodeCell.CODE_TYPE, "reset_withdraw_password");
        rowDescriptor.setCellConfig(cellConfig);
        sectionDescriptor.addRow(rowDescriptor);

        rowDescriptor = RowDescriptor.newInstance("code", "phone", "验证码", new Value(""));
        rowDescriptor.setResourceId(R.layout.form_cell_edittext);
        rowDescriptor.setHint(R.string.hint_code);
        // Matches six digits at the end of the input. On save this code is sent, while the phone
        // number is not.
        rowDescriptor.addValidator(new RegularValidator("[0-9]{6}$"));
        sectionDescriptor.addRow(rowDescriptor);

        rowDescriptor = RowDescriptor.newInstance("password", "passwordInline", "密码", new Value(""));
        rowDescriptor.setResourceId(R.layout.form_cell_edittext);
        rowDescriptor.setHint(R.string.hint_bind_input_password);
        // Accepts any 6 to 20 characters.
        rowDescriptor.addValidator(new RegularValidator("^.{6,20}$"));
        sectionDescriptor.addRow(rowDescriptor);
    }

    @Override
    public void onFormRowClick(FormItemDescriptor formItemDescriptor) {

    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_form;
    }

    /**
     * The whole method runs on a background thread, including super.onSaveClick and the toasts,
     * and builds a new SellerApi for each save. An ApiException goes to the shared handler, and
     * hideProgress runs in every case.
     */
    @Override
    @Background
    protected void onSaveClick() {
        super.onSaveClick();

        SellerApi sellerApi = new SellerApi();
        try {
            showProgress();
            sellerApi.sellerWithdrawPasswordResetPost(stringValue("code"), stringValue("password"));
            showToast(getResources().getString(R.string.toast_withdraw_password_changed));
            finish();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            hideProgress();
        }
    }
}
