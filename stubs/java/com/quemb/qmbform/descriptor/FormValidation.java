/*
 * Stand-in for the form-validation result of com.quemb.qmbform (form library); not the real library.
 */
package com.quemb.qmbform.descriptor;

import java.util.ArrayList;
import java.util.List;

public class FormValidation {

    private final List<RowValidationError> rowValidationErrors = new ArrayList<>();

    public List<RowValidationError> getRowValidationErrors() {
        return rowValidationErrors;
    }

    public boolean isValid() {
        return rowValidationErrors.isEmpty();
    }
}
