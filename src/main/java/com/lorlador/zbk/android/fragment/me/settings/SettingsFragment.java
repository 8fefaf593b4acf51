/*
 * Main settings menu in three sections: account and general settings, about, and logout. Each row
 * opens its fragment by tag, except logout, which asks for confirmation, then ends the session and
 * restarts the app at MainActivity_ in a fresh task.
 */
package com.lorlador.zbk.android.fragment.me.settings;

import android.content.Intent;

import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.MainActivity_;
import com.lorlador.zbk.android.fragment.base.FormFragment;
import com.lorlador.zbk.android.widget.DialogWrapper;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.api.BackgroundExecutor;

@EFragment
public class SettingsFragment extends FormFragment {

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("设 置");
        setHasOptionsMenu(false);
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        SectionDescriptor section;
        RowDescriptor row;
        String detailCellId = "detailInline";

        section = SectionDescriptor.newInstance("tag");
        formDescriptor.addSection(section);
        section.addRow(RowDescriptor.newInstance("account_settings", detailCellId,"账号设置"));
        section.addRow(RowDescriptor.newInstance("settings", detailCellId,"通用设置"));

        section = SectionDescriptor.newInstance("tag");
        formDescriptor.addSection(section);

        section.addRow(RowDescriptor.newInstance("about", detailCellId,"关于"));

        section = SectionDescriptor.newInstance("tag");
        formDescriptor.addSection(section);

        row = RowDescriptor.newInstance("logout", detailCellId,"退出登录");
        // The logout row uses a centred-text layout in place of the default detail cell.
        row.setResourceId(R.layout.form_cell_detail_text_inline_center);
        section.addRow(row);
    }

    @Override
    public void onFormRowClick(FormItemDescriptor formRow) {

        // The tags compared here are those set in setupFormDescriptor; a tag with no branch does
        // nothing.
        if ("about".equals(formRow.getTag())) {
            openFragment(AboutFragment_.class);
        } else if ("logout".equals(formRow.getTag())) {
            DialogWrapper.confirm(getContext(), getResources().getString(R.string.confirm_logout), new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int whichButton) {
                    // Logout runs only when the dialog reports button 1.
                    if (whichButton == 1) {
                        logout();
                    }
                }
            });

        } else if ("settings".equals(formRow.getTag())) {
            openFragment(CommonSettingsFragment_.class);
        } else if ("account_settings".equals(formRow.getTag())) {
            openFragment(AccountSettingsFragment_.class);
        }
    }

    private void logout() {
        // The second argument lets running tasks be interrupted; this happens before the session
        // is cleared by userManager.logout().
        BackgroundExecutor.cancelAll("", true);
        userManager.logout();
        Intent intent = new Intent(getContext(), MainActivity_.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task and starts
        // MainActivity_ as the root of a new one, so Back cannot return to screens from the
        // logged-out session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }
}
