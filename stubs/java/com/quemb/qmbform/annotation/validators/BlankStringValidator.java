/*
 * Stand-in for com.quemb.qmbform.annotation.validators.BlankStringValidator (form library); not the real library.
 */
package com.quemb.qmbform.annotation.validators;

import com.quemb.qmbform.R;
import com.quemb.qmbform.annotation.FormValidator;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.RowValidationError;

/**
 * Fails when the row has no value or its text is empty after trimming.
 */
public class BlankStringValidator implements FormValidator {

    @Override
    public RowValidationError validate(RowDescriptor descriptor) {
        Object data = descriptor.getValueData();
        if (data == null || data.toString().trim().length() == 0) {
            return new RowValidationError(descriptor, R.string.validation_is_required);
        }
        return null;
    }
}
