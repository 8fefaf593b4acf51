/*
 * Stand-in for com.quemb.qmbform.view.FormEditTextFieldCell (form library); not the real library.
 */
package com.quemb.qmbform.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import com.quemb.qmbform.R;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.Value;

/**
 * Text entry rows (textInline, passwordInline, url) and the base of the other entry rows: the
 * view with id editText shows the value and every edit becomes the row's new value.
 */
public class FormEditTextFieldCell extends FormTitleFieldCell {

    private EditText editText;
    private boolean updating;

    public FormEditTextFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();
        editText = findCellView(R.id.editText, new EditText(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        int inputType = getInputType();
        if (inputType != 0) {
            editText.setInputType(inputType);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!updating) {
                    onValueChanged(new Value<>(valueFromText(s.toString())));
                }
            }
        });
    }

    @Override
    protected void update() {
        super.update();
        Object data = getRowDescriptor().getValueData();
        Object current = valueFromText(editText.getText().toString());
        // The text is only replaced when it does not already stand for the value, so typing keeps
        // its cursor.
        if (data == null ? editText.length() > 0 : !data.equals(current)) {
            updating = true;
            editText.setText(data == null ? "" : String.valueOf(data));
            updating = false;
        }
        String hint = getRowDescriptor().getHint(getContext());
        if (hint != null) {
            editText.setHint(hint);
        }
        editText.setEnabled(!getRowDescriptor().getDisabled());
    }

    /**
     * Input type set on the edit view; 0 keeps the layout's.
     */
    protected int getInputType() {
        String type = getRowDescriptor().getRowType();
        if (RowDescriptor.FormRowDescriptorTypePasswordInline.equals(type)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        if (RowDescriptor.FormRowDescriptorTypeURL.equals(type)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
        }
        return 0;
    }

    /**
     * The row value for the entered text.
     */
    protected Object valueFromText(String text) {
        return text;
    }

    public EditText getEditView() {
        return editText;
    }
}
