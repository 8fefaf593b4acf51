/*
 * Stand-in for com.quemb.qmbform.descriptor.SectionDescriptor (form library); not the real library.
 */
package com.quemb.qmbform.descriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of rows; shown as a gap above its rows.
 */
public class SectionDescriptor extends FormItemDescriptor {

    private final List<RowDescriptor> rows = new ArrayList<>();
    private FormDescriptor formDescriptor;

    public static SectionDescriptor newInstance(String tag) {
        SectionDescriptor section = new SectionDescriptor();
        section.tag = tag;
        return section;
    }

    public void addRow(RowDescriptor row) {
        row.setSectionDescriptor(this);
        rows.add(row);
    }

    public List<RowDescriptor> getRows() {
        return rows;
    }

    public FormDescriptor getFormDescriptor() {
        return formDescriptor;
    }

    void setFormDescriptor(FormDescriptor formDescriptor) {
        this.formDescriptor = formDescriptor;
    }
}
