/*
 * Shows the row's list of strings as removable tag views in a FlowLayout. It adds tags by
 * launching FragmentActivity hosting TagAddFragment_ and reading the chosen tag back in
 * onActivityResult. Each delete or add changes the list in place, reports it through
 * onValueChanged, then calls update. update throws away and rebuilds every tag view. The add
 * button is hidden when the row is disabled or when the list holds max entries.
 */
package com.lorlador.zbk.android.view.cell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fleetlabs.library.utils.ViewUtils;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.quemb.qmbform.view.FormTitleFieldCell;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.fragment.me.store.TagAddFragment;
import com.lorlador.zbk.android.fragment.me.store.TagAddFragment_;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class FormTagGroupCell extends FormTitleFieldCell {
    /**
     * Reset to 5 on every update; it is the tag cap checked after the rebuild.
     */
    private int max;
    /**
     * Taken from the row's value in update and kept across updates when the value is null. The
     * delete and add handlers change this same list object.
     */
    private ArrayList<String> tags;
    /**
     * Request code the result must carry for onActivityResult to accept it.
     */
    private static final int REQUEST_TAG_CODE = 312;

    public FormTagGroupCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected int getResource() {
        return R.layout.form_cell_tag_group;
    }

    private FlowLayout flowLayout;

    @Override
    protected void init() {
        super.init();
        flowLayout = ViewUtils.findById(this, R.id.flowLayout);
        findViewById(R.id.addButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, TagAddFragment_.class.getName());
                // The chosen tag comes back through onActivityResult with REQUEST_TAG_CODE.
                startActivityForResult(intent, REQUEST_TAG_CODE);
            }
        });
    }

    @Override
    protected void update() {
        super.update();
        max = 5;
        if (getRowDescriptor().getDisabled()) {
            findViewById(R.id.addButton).setVisibility(GONE);
        } else {
            findViewById(R.id.addButton).setVisibility(VISIBLE);
        }
        // Cleared first so each update rebuilds from scratch instead of adding duplicate views.
        flowLayout.removeAllViews();
        if (getRowDescriptor().getValue() != null) {
            tags = getRowDescriptor().getValueData();
        }
        if (tags != null && tags.size() > 0) {
            for (final String tag : tags) {
                FormTagView tagView = FormTagView_.build(getContext());
                tagView.setDisabled(getRowDescriptor().getDisabled());
                // Each listener captures its own tag. remove(Object) drops the first equal entry,
                // then the value is reported and the views are rebuilt.
                tagView.setOnDelClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tags.remove(tag);
                        onValueChanged(new Value<ArrayList<String>>(tags));
                        update();
                    }
                });
                // With a String argument this calls FormTagView.setTag(String), which sets the
                // button text, not View.setTag(Object).
                tagView.setTag(tag);
                flowLayout.addView(tagView);
            }
            // Checked only when the row is enabled. For example, 5 tags hides add and 4 shows it.
            // With an empty list this block is skipped and the button keeps the visibility set
            // above.
            if (!getRowDescriptor().getDisabled()){
                if (tags.size() >= max) {
                    findViewById(R.id.addButton).setVisibility(GONE);
                } else {
                    findViewById(R.id.addButton).setVisibility(VISIBLE);
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored, apart from the super call.
        if (requestCode == REQUEST_TAG_CODE && resultCode == Activity.RESULT_OK) {
            String tag = data.getStringExtra(TagAddFragment.SELECTED_TAG);
            if (tags == null) {
                tags = new ArrayList<>();
            }
            // A duplicate tag is dropped quietly: no value change and no rebuild.
            if (!tags.contains(tag)) {
                tags.add(tag);
                onValueChanged(new Value<ArrayList<String>>(tags));
                update();
            }

        }
    }
}
