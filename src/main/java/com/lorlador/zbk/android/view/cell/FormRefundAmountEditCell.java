/*
 * Numeric inline edit cell that sets its hint, on every update, from the row's cell config under
 * HINT.
 */
package com.lorlador.zbk.android.view.cell;

import android.content.Context;

import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.view.FormEditNumberInlineFieldCell;

public class FormRefundAmountEditCell extends FormEditNumberInlineFieldCell {
    public static final String HINT = "FormRefundAmountEditCell.HINT";

    public FormRefundAmountEditCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void update() {
        super.update();
        // The empty default clears a hint left by an earlier update when the key is absent.
        String hint = "";
        if (getRowDescriptor().getCellConfig() != null && getRowDescriptor().getCellConfig().containsKey(HINT)) {
            // The stored value is cast, so it must be a String or null.
            hint = (String) getRowDescriptor().getCellConfig().get(HINT);
        }
        getEditView().setHint(hint);
    }
}
