/*
 * Stand-in for com.quemb.qmbform.annotation.FormValidator (form library); not the real library.
 */
package com.quemb.qmbform.annotation;

import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.RowValidationError;

/**
 * Checks one row. Returns null when the row is valid.
 */
public interface FormValidator {

    RowValidationError validate(RowDescriptor descriptor);
}
