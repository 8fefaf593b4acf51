/*
 * Stand-in for com.quemb.qmbform.view.FormSelectorPushFieldCell (form library); not the real library.
 */
package com.quemb.qmbform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.Value;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Row type selectorPush: tapping starts a copy of the cell-config Intent PUSH_INTENT for a result
 * (with the current value under SELECTED_VALUES when it is Serializable). A RESULT_OK result's
 * SELECTED_VALUES extra (a Serializable ArrayList) becomes the row value.
 */
public class FormSelectorPushFieldCell extends FormDetailTextInlineFieldCell {

    public static final String PUSH_INTENT = "FormSelectorPushFieldCell.PUSH_INTENT";
    public static final String SELECTED_VALUES = "SELECTED_VALUES";
    private static final int REQUEST_SELECT = 4101;

    public FormSelectorPushFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    public void onCellSelected() {
        HashMap<String, Object> config = getRowDescriptor().getCellConfig();
        if (getRowDescriptor().getDisabled() || config == null || !(config.get(PUSH_INTENT) instanceof Intent)) {
            return;
        }
        Intent intent = new Intent((Intent) config.get(PUSH_INTENT));
        Object data = getRowDescriptor().getValueData();
        if (data instanceof Serializable) {
            intent.putExtra(SELECTED_VALUES, (Serializable) data);
        }
        startActivityForResult(intent, REQUEST_SELECT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT && resultCode == Activity.RESULT_OK && data != null) {
            onValueChanged(new Value<>(data.getSerializableExtra(SELECTED_VALUES)));
            update();
        }
    }
}
