/*
 * Stand-in for com.quemb.qmbform.view.FormPickerDialogFieldCell (form library); not the real library.
 */
package com.quemb.qmbform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quemb.qmbform.descriptor.DataSourceListener;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.Value;

import java.util.List;

/**
 * Row type selectorPickerDialog: tapping loads the options from the row's DataSource and shows
 * them in a dialog; the chosen option object becomes the row value.
 */
public class FormPickerDialogFieldCell extends FormDetailTextInlineFieldCell {

    public FormPickerDialogFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    public void onCellSelected() {
        if (getRowDescriptor().getDisabled() || getRowDescriptor().getDataSource() == null) {
            return;
        }
        getRowDescriptor().getDataSource().loadData(new DataSourceListener() {
            @Override
            public void onDataSourceLoaded(List<?> list) {
                showOptions(list);
            }
        });
    }

    private void showOptions(final List<?> options) {
        String[] titles = new String[options.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = String.valueOf(options.get(i));
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getRowDescriptor().getTitle())
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onValueChanged(new Value<>(options.get(which)));
                        update();
                    }
                })
                .show();
    }
}
