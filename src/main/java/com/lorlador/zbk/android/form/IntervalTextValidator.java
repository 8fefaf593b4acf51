/*
 * Form-row validator that measures a row value's trimmed text length against the stored bounds,
 * returning null to accept and a RowValidationError to reject.
 */
package com.lorlador.zbk.android.form;

import com.quemb.qmbform.annotation.FormValidator;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.RowValidationError;
import com.quemb.qmbform.descriptor.Value;

/**
 * Accepts a text whose trimmed length lies between min and max, both inclusive. The row hint is
 * the error message.
 */
public class IntervalTextValidator implements FormValidator {

    int max;
    int min;

    public IntervalTextValidator(int min, int max) {
        this.max = max;
        this.min = min;
    }

    @Override
    public RowValidationError validate(RowDescriptor descriptor) {
        RowValidationError rowValidationError = null;

        Value value = descriptor.getValue();
        if (value != null && value.getValue() != null) {
            // Any value type is measured through toString; with min 2 and max 5, "  a  " trims to
            // length 1 and fails, while " abcde " trims to 5 and passes.
            int length = value.getValue().toString().trim().length();

            if (length < min || length > max) {
                rowValidationError = new RowValidationError(descriptor, descriptor.getHint());
            }

        } else {
            // A missing Value or a null inner value always fails, even when min is 0.
            rowValidationError = new RowValidationError(descriptor, descriptor.getHint());
        }

        return rowValidationError;
    }
}
