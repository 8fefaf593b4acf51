package com.lorlador.zbk.android.form;

import com.quemb.qmbform.annotation.FormValidator;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.RowValidationError;
import com.quemb.qmbform.descriptor.Value;

/**
 * Accepts a value only if the whole text matches the pattern. The row hint is the error message.
 */
public class RegularValidator implements FormValidator {

    String regex;

    public RegularValidator(String regex) {
        this.regex = regex;
    }

    @Override
    public RowValidationError validate(RowDescriptor descriptor) {
        RowValidationError rowValidationError = null;

        Value value = descriptor.getValue();
        if (value == null || value.getValue() == null || !value.getValue().toString().matches(regex)) {
            rowValidationError = new RowValidationError(descriptor, descriptor.getHint());
        }

        return rowValidationError;
    }
}
