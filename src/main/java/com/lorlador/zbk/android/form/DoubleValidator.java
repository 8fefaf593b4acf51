/*
 * Range validator that parses a row's value as a double and rejects it when it is absent or
 * outside the inclusive bounds min..max, using the row's hint as the error message.
 */
package com.lorlador.zbk.android.form;

import com.quemb.qmbform.annotation.FormValidator;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.RowValidationError;
import com.quemb.qmbform.descriptor.Value;

public class DoubleValidator implements FormValidator {

    double max;
    double min;

    public DoubleValidator(double min, double max) {
        this.max = max;
        this.min = min;
    }

    @Override
    public RowValidationError validate(RowDescriptor descriptor) {
        RowValidationError rowValidationError = null;

        Value value = descriptor.getValue();
        if (value.getValue() != null) {
            // Parses the value's string form, so non-numeric text throws NumberFormatException
            // here. With min 0 and max 100, "12.5" passes and "150" fails.
            Double val = Double.valueOf(value.getValue().toString());

            if (val < min || val > max) {
                rowValidationError = new RowValidationError(descriptor, descriptor.getHint());
            }

        } else {
            rowValidationError = new RowValidationError(descriptor, descriptor.getHint());
        }

        return rowValidationError;
    }
}
