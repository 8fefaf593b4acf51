/*
 * Second step of first-time binding: reads a withdrawal password twice, checks it locally and
 * posts it through SellerApi. On success it posts BindAccountFinishedEvent so a still-attached
 * WithdrawBindAccountFragment closes, then closes itself.
 */
package com.lorlador.zbk.android.fragment.sales.settlement;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.fleetlabs.library.utils.StringUtil;
import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.SellerApi;
import com.lorlador.zbk.android.form.IntervalTextValidator;
import com.lorlador.zbk.android.fragment.base.FormFragment;
import com.lorlador.zbk.android.model.event.BindAccountFinishedEvent;
import com.lorlador.zbk.android.widget.DialogWrapper;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.greenrobot.eventbus.EventBus;

@EFragment
public class WithdrawBindPasswordFragment extends FormFragment {

    SellerApi sellerApi = new SellerApi();

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.withdraw_bind));
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        SectionDescriptor section = SectionDescriptor.newInstance("tag");

        RowDescriptor row;
        // Both rows start empty and carry a 6 to 20 character validator. sendBindData itself
        // checks only for non-empty values and equality.
        row = RowDescriptor.newInstance("password", "passwordInline", "", new Value(""));
        row.setResourceId(R.layout.form_cell_edittext);
        row.addValidator(new IntervalTextValidator(6,20));
        row.setHint(R.string.hint_bind_input_password);
        section.addRow(row);

        row = RowDescriptor.newInstance("passwordConfirm", "passwordInline", "", new Value(""));
        row.setResourceId(R.layout.form_cell_edittext);
        row.setHint(R.string.hint_bind_confirm_password);
        row.addValidator(new IntervalTextValidator(6,20));
        section.addRow(row);

        formDescriptor.addSection(section);
    }

    @Override
    public void onFormRowClick(FormItemDescriptor formItemDescriptor) {
    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.finish_menu, menu);
    }

    @Override
    protected void onSaveClick() {
        super.onSaveClick();
        sendBindData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home asks for confirmation whatever has been typed, and finish runs only when
                // which == 1.
                DialogWrapper.confirm(getContext(), R.string.back_confirm_dialog, new DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 1) {
                            finish();
                        }
                    }
                });
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false regardless of input, unlike the account step, which checks for
        // changes.
        return false;
    }

    /**
     * Runs on a background thread, including validation, and shows its toasts from there. It
     * checks for an empty password, then an empty confirmation, then a mismatch; the last two use
     * the same confirm-password hint as their message. Example: "123456" against "123457" fails
     * the equality check.
     */
    @Background
    void sendBindData() {
        String password = stringValue("password");
        String passwordConfirm = stringValue("passwordConfirm");

        if (StringUtil.isEmpty(password)) {
            showToast(getResources().getString(R.string.toast_withdraw_password_need));
        } else if (StringUtil.isEmpty(passwordConfirm)) {
            showToast(getResources().getString(R.string.hint_bind_confirm_password));
        } else if (!password.equals(passwordConfirm)) {
            showToast(getResources().getString(R.string.hint_bind_confirm_password));
        } else {
            try {
                showProgress();
                sellerApi.sellerWithdrawPasswordPost(password);
                // Reached only after the API call returns without an ApiException. The event goes
                // out before finish so the account step closes as well.
                EventBus.getDefault().post(new BindAccountFinishedEvent());
                showToast(getResources().getString(R.string.toast_bind_ok));
                finish();
            } catch (ApiException e) {
                exceptionHandler.handleApiException(e);
            } finally {
                hideProgress();
            }
        }
    }
}
