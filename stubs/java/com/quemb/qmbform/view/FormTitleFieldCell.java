/*
 * Stand-in for com.quemb.qmbform.view.FormTitleFieldCell (form library); not the real library.
 */
package com.quemb.qmbform.view;

import android.content.Context;
import android.widget.TextView;

import com.quemb.qmbform.R;
import com.quemb.qmbform.descriptor.RowDescriptor;

/**
 * A cell with the row title in the view with id textView.
 */
public class FormTitleFieldCell extends FormBaseCell {

    private TextView textView;

    public FormTitleFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();
        textView = findCellView(R.id.textView, new TextView(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void update() {
        super.update();
        textView.setText(getRowDescriptor().getTitle());
    }

    public TextView getTextView() {
        return textView;
    }
}
