package com.lorlador.zbk.android.view.cell;

import android.content.Context;
import android.text.InputType;

import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.view.FormEditTextFieldCell;

/**
 * Text field for a bank card number. It takes digits only and keeps the value as text, so long card
 * numbers are sent unchanged.
 */
public class FormInputBankCardCell extends FormEditTextFieldCell {

    public FormInputBankCardCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }
}
