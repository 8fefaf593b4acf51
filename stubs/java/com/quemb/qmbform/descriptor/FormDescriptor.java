/*
 * Stand-in for com.quemb.qmbform.descriptor.FormDescriptor (form library); not the real library.
 */
package com.quemb.qmbform.descriptor;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The whole form: its sections in order, the value-changed listener and the form-wide value and
 * validation queries.
 */
public class FormDescriptor {

    private final List<SectionDescriptor> sections = new ArrayList<>();
    private OnFormRowValueChangedListener onFormRowValueChangedListener;

    public static FormDescriptor newInstance() {
        return new FormDescriptor();
    }

    public void addSection(SectionDescriptor section) {
        section.setFormDescriptor(this);
        sections.add(section);
    }

    public List<SectionDescriptor> getSections() {
        return sections;
    }

    /**
     * Tag to value data of every row that holds a Value (the data itself may be null). Rows
     * without a Value are left out.
     */
    public Map<String, Object> getFormValues() {
        Map<String, Object> values = new LinkedHashMap<>();
        for (SectionDescriptor section : sections) {
            for (RowDescriptor row : section.getRows()) {
                Value<?> value = row.getValue();
                if (value != null) {
                    values.put(row.getTag(), value.getValue());
                }
            }
        }
        return values;
    }

    public void setOnFormRowValueChangedListener(OnFormRowValueChangedListener listener) {
        this.onFormRowValueChangedListener = listener;
    }

    public OnFormRowValueChangedListener getOnFormRowValueChangedListener() {
        return onFormRowValueChangedListener;
    }

    public boolean isValid(Context context) {
        return getFormValidation(context).isValid();
    }

    /**
     * Runs the validators of every row; each row contributes its first error, in form order.
     */
    public FormValidation getFormValidation(Context context) {
        FormValidation validation = new FormValidation();
        for (SectionDescriptor section : sections) {
            for (RowDescriptor row : section.getRows()) {
                RowValidationError error = row.validate();
                if (error != null) {
                    validation.getRowValidationErrors().add(error);
                }
            }
        }
        return validation;
    }
}
