/*
 * Lets the user pick a tag suggested by the tags API under the scope "store", or type a new one,
 * and hands the choice back to the calling activity. A header with a text field sits above the
 * form list. Each edit to the field starts a background query. The returned names replace the tags
 * list on the main thread, and reloadForm rebuilds the rows from that list through
 * setupFormDescriptor. Tapping a suggested row or the new-tag button stores the string under
 * SELECTED_TAG, sets RESULT_OK and finishes.
 */
package com.lorlador.zbk.android.fragment.me.store;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.fleetlabs.library.utils.ViewUtils;
import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.GeneralApi;
import com.lorlador.zbk.android.client.model.TagsGetResponse;
import com.lorlador.zbk.android.client.model.TagsGetResponseItems;
import com.lorlador.zbk.android.fragment.base.FormFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class TagAddFragment extends FormFragment {

    /**
     * Key of the chosen tag string in the result intent, for both a suggested row and a newly
     * typed tag.
     */
    public static final String SELECTED_TAG = "TagAddFragment.SELECTED_TAG";

    EditText editText;
    TextView cancelTextView;
    TextView newTagTextView;

    /**
     * Current suggestions, shared between loadTagNames, which fills it, and setupFormDescriptor,
     * which turns it into rows.
     */
    ArrayList<String> tags = new ArrayList<>();

    GeneralApi generalApi = new GeneralApi();

    @Override
    protected void initViews() {
        super.initViews();
        setHasOptionsMenu(false);
        setTitle("标签");
        // The header is inflated with no parent and added to the list, so the text field and
        // buttons are looked up inside the header rather than in the fragment view.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.view_tag_add_header, null);
        listView.addHeaderView(header);
        editText = ViewUtils.findById(header, R.id.editText);
        cancelTextView = ViewUtils.findById(header, R.id.cancelTextView);
        newTagTextView = ViewUtils.findById(header, R.id.newTagTextView);

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes without calling setResult, so no SELECTED_TAG extra is returned.
                finish();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the new-tag button. Any other text shows the button with
                // that text put into its label.
                if (StringUtil.isEmpty(s.toString())) {
                    newTagTextView.setVisibility(View.GONE);
                } else {
                    newTagTextView.setVisibility(View.VISIBLE);
                    newTagTextView.setText(getResources().getString(R.string.hint_add_new_tag_button, s.toString()));
                }
                // Runs on every change, including when the field is cleared, so an empty keyword
                // is also sent to the API.
                loadTags(s.toString());
            }
        });

        newTagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newTag = editText.getText().toString();
                // The typed tag must be 2 to 10 characters inclusive, spaces included: "ab" is
                // accepted, while "a" or an 11-character string only shows the toast.
                if (newTag.length()>10||newTag.length()<2){
                    showToast(getResources().getString(R.string.string_validate_no_special_character,2,10));
                }else{
                    Intent intent = new Intent();
                    intent.putExtra(SELECTED_TAG, newTag);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        // With no suggestions no section is added, so the list shows only the header.
        if (tags.size() > 0) {
            SectionDescriptor sectionDescriptor = SectionDescriptor.newInstance("tag");
            formDescriptor.addSection(sectionDescriptor);
            // The rows go into this second section, and the one added just above stays empty.
            sectionDescriptor = SectionDescriptor.newInstance("tag");
            formDescriptor.addSection(sectionDescriptor);
            for (String tag : tags) {
                // Tag, title and value are all the name, so onFormRowClick can return getTag() as
                // the chosen string.
                RowDescriptor rowDescriptor = RowDescriptor.newInstance(tag, "detailInline", tag, new Value<>(tag));
                rowDescriptor.setResourceId(R.layout.form_cell_detail_text_inline);
                sectionDescriptor.addRow(rowDescriptor);
            }
        }
    }

    @Override
    public void onFormRowClick(FormItemDescriptor formItemDescriptor) {
        String tag = formItemDescriptor.getTag();
        Intent intent = new Intent();
        intent.putExtra(SELECTED_TAG, tag);
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }

    /**
     * Runs on the main thread, which builds the form from tags.
     */
    @UiThread
    void loadTagNames(TagsGetResponse result) {
        tags.clear();
        // Names are kept in the order the server returns them, and duplicates are not removed.
        for(TagsGetResponseItems item: result.getItems()) {
            tags.add(item.getName());
        }
    }

    /**
     * Runs off the UI thread. The list is replaced on the main thread, not merged, and then the
     * form is rebuilt. On an API error the previous suggestions stay in place.
     */
    @Background
    void loadTags(String keyword) {
        try {
            // The second argument fixes the suggestion scope to "store" for every query.
            TagsGetResponse result = generalApi.tagsGet(keyword, "store");

            loadTagNames(result);
            // Called after loadTagNames has been handed to the main thread, so the form is rebuilt
            // from the tags list.
            reloadForm();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
