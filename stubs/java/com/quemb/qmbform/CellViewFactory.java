/*
 * Stand-in for com.quemb.qmbform.CellViewFactory (form library); not the real library.
 */
package com.quemb.qmbform;

import android.content.Context;

import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.view.FormBaseCell;
import com.quemb.qmbform.view.FormCheckFieldCell;
import com.quemb.qmbform.view.FormDetailTextInlineFieldCell;
import com.quemb.qmbform.view.FormEditIntegerInlineFieldCell;
import com.quemb.qmbform.view.FormEditNumberInlineFieldCell;
import com.quemb.qmbform.view.FormEditPhoneFieldCell;
import com.quemb.qmbform.view.FormEditTextFieldCell;
import com.quemb.qmbform.view.FormImageFieldCell;
import com.quemb.qmbform.view.FormMultipleProcessedImageFieldCell;
import com.quemb.qmbform.view.FormPickerDialogFieldCell;
import com.quemb.qmbform.view.FormSelectorPushFieldCell;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * Makes the cell of a row from its row type. Cell classes need a public (Context, RowDescriptor)
 * constructor.
 */
public class CellViewFactory {

    private static final HashMap<String, Class<? extends FormBaseCell>> CELL_CLASSES = new HashMap<>();

    static {
        CELL_CLASSES.put(RowDescriptor.FormRowDescriptorTypeTextInline, FormEditTextFieldCell.class);
        CELL_CLASSES.put(RowDescriptor.FormRowDescriptorTypePasswordInline, FormEditTextFieldCell.class);
        CELL_CLASSES.put(RowDescriptor.FormRowDescriptorTypeURL, FormEditTextFieldCell.class);
        CELL_CLASSES.put(RowDescriptor.FormRowDescriptorTypePhone, FormEditPhoneFieldCell.class);
        CELL_CLASSES.put(RowDescriptor.FormRowDescriptorTypeNumberInline, FormEditNumberInlineFieldCell.class);
        CELL_CLASSES.put(RowDescriptor.FormRowDescriptorTypeIntegerInline, FormEditIntegerInlineFieldCell.class);
        CELL_CLASSES.put(RowDescriptor.FormRowDescriptorTypeDetailInline, FormDetailTextInlineFieldCell.class);
        CELL_CLASSES.put(RowDescriptor.FormRowDescriptorTypeBooleanCheck, FormCheckFieldCell.class);
        CELL_CLASSES.put(RowDescriptor.FormRowDescriptorTypeImage, FormImageFieldCell.class);
        CELL_CLASSES.put(RowDescriptor.FormRowDescriptorTypeSelectorPush, FormSelectorPushFieldCell.class);
        CELL_CLASSES.put(RowDescriptor.FormRowDescriptorTypeSelectorPickerDialog, FormPickerDialogFieldCell.class);
        CELL_CLASSES.put(RowDescriptor.FormRowDescriptorTypeMultipleProcessedImage, FormMultipleProcessedImageFieldCell.class);
    }

    /**
     * Registers (or replaces) the cell class of a row type.
     */
    public static void addFormRowDescriptor(String rowType, Class<? extends FormBaseCell> cellClass) {
        CELL_CLASSES.put(rowType, cellClass);
    }

    /**
     * Creates and sets up the cell of the row and stores it in the row.
     */
    public static FormBaseCell createCell(Context context, RowDescriptor row) {
        Class<? extends FormBaseCell> cellClass = CELL_CLASSES.get(row.getRowType());
        if (cellClass == null) {
            throw new IllegalArgumentException("No cell registered for row type " + row.getRowType());
        }
        FormBaseCell cell;
        try {
            cell = cellClass.getConstructor(Context.class, RowDescriptor.class).newInstance(context, row);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        row.setCell(cell);
        cell.setupCell();
        return cell;
    }
}
