/*
 * Shows the about screen: a list header with the app version and an about text, above rows for
 * calling by phone and opening the terms page. The about text comes from local storage under
 * about_zbk. When that is empty, the text is fetched on a background thread through PageApi,
 * stored, and then bound on the UI thread, so later visits reuse the stored copy. Row taps either
 * confirm and place a phone call or open a page fragment named by the row's tag.
 */
package com.lorlador.zbk.android.fragment.me.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.fleetlabs.library.utils.ViewUtils;
import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.PageApi;
import com.lorlador.zbk.android.client.model.PageDetail;
import com.lorlador.zbk.android.fragment.base.FormFragment;
import com.lorlador.zbk.android.fragment.circle.PageFragment_;
import com.lorlador.zbk.android.manager.StorageManager;
import com.lorlador.zbk.android.manager.StorageManager_;
import com.lorlador.zbk.android.widget.DialogWrapper;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class AboutFragment extends FormFragment {

    /**
     * Serves both as the storage key of the cached text and as the page slug passed to loadPage.
     */
    private final static String ABOUT_ZBK = "about_zbk";

    private StorageManager storageManager = StorageManager_.getInstance_(QiMaoApplication_.getInstance());

    private PageApi pageApi = new PageApi();

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("关 于");
        setHasOptionsMenu(false);

        View header = LayoutInflater.from(getContext()).inflate(R.layout.view_about_header, null);
        TextView versionTextView = ViewUtils.findById(header, R.id.versionTextView);
        TextView aboutTextView = ViewUtils.findById(header, R.id.aboutTextView);

        // Use the cached about text if present, otherwise fetch it
        String about = storageManager.getValue(ABOUT_ZBK, null);
        // Any non-empty cached text is used as it is, so this screen does not fetch it again once
        // it has been stored.
        if (StringUtil.isEmpty(about)) {
            loadPage(ABOUT_ZBK, aboutTextView);
        } else {
            bindAboutData(about, aboutTextView);
        }

        PackageManager manager = getContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            // A versionName of 2.1 shows as V2.1; if the package lookup fails, the label stays as
            // it was inflated.
            versionTextView.setText("V" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        listView.addHeaderView(header);
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        SectionDescriptor section;
        String detailCellId = "detailInline";

        section = SectionDescriptor.newInstance("tag");
        formDescriptor.addSection(section);

        section.addRow(RowDescriptor.newInstance("contact_zbk", detailCellId, "联系我们"));
        section.addRow(RowDescriptor.newInstance("term_of_use", detailCellId, "使用条款"));

    }

    @Override
    public void onFormRowClick(FormItemDescriptor formRow) {
        if (!formRow.getTag().equals("score")) {
            if ("contact_zbk".equals(formRow.getTag())) {
                DialogWrapper.confirm(getContext(), R.string.call_zbk_show_confirm_dialog, new DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int whichButton) {
                        if (whichButton == 1) {
                            try {
                                String tel = "tel:" + getResources().getString(R.string.zbk_tel);
                                // ACTION_CALL dials at once and needs the call-phone permission;
                                // any exception, such as the SecurityException thrown without that
                                // permission, becomes a notice toast.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(tel));
                                startActivity(intent);
                            } catch (Exception e) {
                                showToast(getResources().getString(R.string.no_call_permission_notice));
                            }
                        }
                    }
                });
            } else {
                Bundle bundle = new Bundle();
                // Other rows, here term_of_use, pass their tag as the SLUG argument, so such a
                // row's tag must be a page slug.
                bundle.putString("SLUG", formRow.getTag());
                openFragment(PageFragment_.class, bundle);
            }
        }
    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }

    @Background
    void loadPage(String slug, TextView aboutTextView) {
        try {
            PageDetail pageDetail = pageApi.pageSlugGet(slug);
            String about = pageDetail.getContent();
            // Stored before binding, so the text is cached even if binding is skipped because the
            // fragment was detached.
            storageManager.setValue(ABOUT_ZBK, about);
            bindAboutData(about, aboutTextView);
        } catch (ApiException e) {
            // Nothing is stored on failure, so the next visit to this screen fetches again.
            exceptionHandler.handleApiException(e);
        }
    }

    @UiThread
    void bindAboutData(String about, TextView aboutTextView) {
        // The fetch may finish after the fragment has left its activity; binding is then skipped.
        if (getActivity() == null) {
            return;
        }
        // toString keeps only the plain text of the parsed HTML, dropping its tags and formatting.
        aboutTextView.setText(Html.fromHtml(about).toString());
    }

}
