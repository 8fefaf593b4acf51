/*
 * Stand-in for com.quemb.qmbform.view.FormEditNumberInlineFieldCell (form library); not the real library.
 */
package com.quemb.qmbform.view;

import android.content.Context;
import android.text.InputType;

import com.quemb.qmbform.descriptor.RowDescriptor;

/**
 * Row type numberInline: decimal entry; the value is a Double, or null while the text is no number.
 */
public class FormEditNumberInlineFieldCell extends FormEditTextFieldCell {

    public FormEditNumberInlineFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected int getInputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }

    @Override
    protected Object valueFromText(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
