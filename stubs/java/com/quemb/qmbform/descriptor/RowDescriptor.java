/*
 * Stand-in for com.quemb.qmbform.descriptor.RowDescriptor (form library); not the real library.
 */
package com.quemb.qmbform.descriptor;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.quemb.qmbform.annotation.FormValidator;
import com.quemb.qmbform.view.FormBaseCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One form row: its type (which picks the cell), value, hint, validators, cell config and the
 * cell and fragment it is shown with.
 */
public class RowDescriptor extends FormItemDescriptor {

    public static final String FormRowDescriptorTypeTextInline = "textInline";
    public static final String FormRowDescriptorTypeDetailInline = "detailInline";
    public static final String FormRowDescriptorTypePasswordInline = "passwordInline";
    public static final String FormRowDescriptorTypePhone = "phone";
    public static final String FormRowDescriptorTypeURL = "url";
    public static final String FormRowDescriptorTypeNumberInline = "numberInline";
    public static final String FormRowDescriptorTypeIntegerInline = "integerInline";
    public static final String FormRowDescriptorTypeBooleanCheck = "booleanCheck";
    public static final String FormRowDescriptorTypeImage = "image";
    public static final String FormRowDescriptorTypeSelectorPush = "selectorPush";
    public static final String FormRowDescriptorTypeSelectorPickerDialog = "selectorPickerDialog";
    public static final String FormRowDescriptorTypeMultipleProcessedImage = "multipleProcessedImage";

    private String rowType;
    private Value<?> value;
    private int resourceId;
    private int hint;
    private boolean disabled;
    private HashMap<String, Object> cellConfig;
    private DataSource dataSource;
    private final List<FormValidator> validators = new ArrayList<>();
    private SectionDescriptor sectionDescriptor;
    private FormBaseCell cell;
    private Fragment fragment;

    public static RowDescriptor newInstance(String tag, String rowType, String title) {
        return newInstance(tag, rowType, title, null);
    }

    public static RowDescriptor newInstance(String tag, String rowType, String title, Value<?> value) {
        RowDescriptor row = new RowDescriptor();
        row.tag = tag;
        row.rowType = rowType;
        row.title = title;
        row.value = value;
        return row;
    }

    public String getRowType() {
        return rowType;
    }

    @SuppressWarnings("unchecked")
    public <T> Value<T> getValue() {
        return (Value<T>) value;
    }

    public void setValue(Value<?> value) {
        this.value = value;
    }

    /**
     * The data inside the value, or null without a value.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValueData() {
        return value == null ? null : (T) value.getValue();
    }

    /**
     * Layout the cell inflates instead of its own views.
     */
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setHint(int hint) {
        this.hint = hint;
    }

    public int getHint() {
        return hint;
    }

    /**
     * The hint text, or null when no hint is set.
     */
    public String getHint(Context context) {
        return hint != 0 ? context.getString(hint) : null;
    }

    public void addValidator(FormValidator validator) {
        validators.add(validator);
    }

    /**
     * The first error of the row's validators, in the order they were added, or null.
     */
    public RowValidationError validate() {
        for (FormValidator validator : validators) {
            RowValidationError error = validator.validate(this);
            if (error != null) {
                return error;
            }
        }
        return null;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public void setCellConfig(HashMap<String, Object> cellConfig) {
        this.cellConfig = cellConfig;
    }

    public HashMap<String, Object> getCellConfig() {
        return cellConfig;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public SectionDescriptor getSectionDescriptor() {
        return sectionDescriptor;
    }

    void setSectionDescriptor(SectionDescriptor sectionDescriptor) {
        this.sectionDescriptor = sectionDescriptor;
    }

    /**
     * The cell showing this row; null until the form has created it.
     */
    public FormBaseCell getCell() {
        return cell;
    }

    public void setCell(FormBaseCell cell) {
        this.cell = cell;
    }

    /**
     * The fragment hosting the form (set by FormManager.setup); activity results are started
     * from it.
     */
    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
