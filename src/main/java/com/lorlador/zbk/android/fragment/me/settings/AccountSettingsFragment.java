/*
 * Lists two account rows, one for changing the phone number and one for changing the password, and
 * opens the matching form fragment when a row is tapped; the options menu is turned off.
 */
package com.lorlador.zbk.android.fragment.me.settings;

import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.lorlador.zbk.android.fragment.base.FormFragment;

import org.androidannotations.annotations.EFragment;

/**
 * 帐号设置
 */
@EFragment
public class AccountSettingsFragment extends FormFragment {

    @Override
    protected void setupViews() {
        super.setupViews();
        setTitle("账号设置");
        setHasOptionsMenu(false);
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        SectionDescriptor section;
        String detailCellId = "detailInline";
        section = SectionDescriptor.newInstance("tag");
        formDescriptor.addSection(section);

        section.addRow(RowDescriptor.newInstance("phone", detailCellId, "更换手机"));
        section.addRow(RowDescriptor.newInstance("password", detailCellId, "修改密码"));

    }

    @Override
    public void onFormRowClick(FormItemDescriptor formRow) {
        // Dispatch goes by row tag, so these strings must match the tags given in
        // setupFormDescriptor; a tag with no branch does nothing.
        if ("phone".equals(formRow.getTag())) {
            openFragment(ChangePhoneFragment_.class);
        } else if ("password".equals(formRow.getTag())) {
            openFragment(ChangePasswordFragment_.class);
        }
    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }
}
