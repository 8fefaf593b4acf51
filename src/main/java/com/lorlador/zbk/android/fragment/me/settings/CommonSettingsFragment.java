/*
 * Offers one row that, after a confirm dialog, clears cached data: the Glide disk cache and the
 * app's external cache directory. The clearing runs on a background thread with a progress
 * indicator and ends with a toast.
 */
package com.lorlador.zbk.android.fragment.me.settings;

import com.alibaba.tcms.track.FileUtils;
import com.bumptech.glide.Glide;
import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.base.FormFragment;
import com.lorlador.zbk.android.widget.DialogWrapper;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

/**
 * 通用设置
 */
@EFragment
public class CommonSettingsFragment extends FormFragment {

    @Override
    protected void setupViews() {
        super.setupViews();
        setTitle("通用设置");
        setHasOptionsMenu(false);
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        SectionDescriptor section;
        section = SectionDescriptor.newInstance("tag");
        formDescriptor.addSection(section);

        section.addRow(RowDescriptor.newInstance("clear", "detailInline", "清除缓存"));

    }

    @Override
    public void onFormRowClick(FormItemDescriptor formRow) {
        if ("clear".equals(formRow.getTag())) {
            DialogWrapper.confirm(getContext(), getResources().getString(R.string.confirm_clear_cache), new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int whichButton) {
                    // Only button 1 starts the clear; other values leave the cache as it is.
                    if (whichButton == 1) {
                        clearCache();
                    }
                }
            });
        }
    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }

    /**
     * A background thread is needed because Glide's clearDiskCache must not run on the main
     * thread.
     */
    @Background
    void clearCache(){
        showProgress();
        try {
            Glide.get(getContext()).clearDiskCache();
            // getExternalCacheDir can return null when external storage is not available.
            FileUtils.deleteFile(getContext().getExternalCacheDir());
        }catch (Exception e){

        }

        // Reached whether or not either step threw, since the catch above ignores the exception.
        showToast(getResources().getString(R.string.toast_cache_cleared));
        hideProgress();
    }
}
