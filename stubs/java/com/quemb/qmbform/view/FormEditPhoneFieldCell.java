/*
 * Stand-in for com.quemb.qmbform.view.FormEditPhoneFieldCell (form library); not the real library.
 */
package com.quemb.qmbform.view;

import android.content.Context;
import android.text.InputType;

import com.quemb.qmbform.descriptor.RowDescriptor;

/**
 * Row type phone: text entry with the phone keyboard; the value is the entered String.
 */
public class FormEditPhoneFieldCell extends FormEditTextFieldCell {

    public FormEditPhoneFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected int getInputType() {
        return InputType.TYPE_CLASS_PHONE;
    }
}
