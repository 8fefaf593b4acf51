/*
 * Stand-in for com.quemb.qmbform.view.FormCheckFieldCell (form library); not the real library.
 */
package com.quemb.qmbform.view;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quemb.qmbform.R;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.Value;

/**
 * Row type booleanCheck: the view with id checkBox holds a Boolean value. A non-empty row title
 * becomes the check box text; tapping the row toggles it.
 */
public class FormCheckFieldCell extends FormBaseCell {

    private CheckBox checkBox;
    private boolean updating;

    public FormCheckFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();
        checkBox = findCellView(R.id.checkBox, new CheckBox(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!updating) {
                    onValueChanged(new Value<>(isChecked));
                }
            }
        });
    }

    @Override
    protected void update() {
        super.update();
        updating = true;
        checkBox.setChecked(Boolean.TRUE.equals(getRowDescriptor().getValueData()));
        updating = false;
        String title = getRowDescriptor().getTitle();
        if (title != null && title.length() > 0) {
            checkBox.setText(title);
        }
        checkBox.setEnabled(!getRowDescriptor().getDisabled());
    }

    @Override
    public void onCellSelected() {
        if (!getRowDescriptor().getDisabled()) {
            checkBox.toggle();
        }
    }
}
