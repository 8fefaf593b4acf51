/*
 * Form validator that reports a required-field error when a row's value is missing or, for
 * strings, is made up only of spaces; returning null means the row passed.
 */
package com.lorlador.zbk.android.form;

import com.quemb.qmbform.annotation.FormValidator;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.RowValidationError;
import com.quemb.qmbform.descriptor.Value;
import com.lorlador.zbk.android.R;

public class BlankObjectValidator implements FormValidator {

    @Override
    public RowValidationError validate(RowDescriptor descriptor) {

        Value value = descriptor.getValue();
        RowValidationError rowValidationError = null;

        // A null Value and a Value holding null both count as missing. For strings only spaces are
        // stripped, so "   " fails while a tab-only string passes. Non-string values pass as soon
        // as they are present.
        if (value == null || value.getValue() == null) {
            rowValidationError = new RowValidationError(descriptor,
                    R.string.validation_is_required);
        } else if (value.getValue() instanceof String && ((String) value.getValue()).replace(" ", "").length() <= 0) {
            rowValidationError = new RowValidationError(descriptor,
                    R.string.validation_is_required);
        }

        return rowValidationError;
    }
}
