/*
 * Stand-in for com.quemb.qmbform.view.FormEditIntegerInlineFieldCell (form library); not the real library.
 */
package com.quemb.qmbform.view;

import android.content.Context;
import android.text.InputType;

import com.quemb.qmbform.descriptor.RowDescriptor;

/**
 * Row type integerInline: whole-number entry; the value is an Integer, or null while the text is
 * no number.
 */
public class FormEditIntegerInlineFieldCell extends FormEditTextFieldCell {

    public FormEditIntegerInlineFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }

    @Override
    protected Object valueFromText(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
