/*
 * Stand-in for com.quemb.qmbform.descriptor.RowValidationError (form library); not the real library.
 */
package com.quemb.qmbform.descriptor;

import android.content.Context;

public class RowValidationError {

    private final RowDescriptor rowDescriptor;
    private final int messageResId;

    public RowValidationError(RowDescriptor rowDescriptor, int messageResId) {
        this.rowDescriptor = rowDescriptor;
        this.messageResId = messageResId;
    }

    /**
     * The message string, preceded by the row title when the row has one.
     */
    public String getMessage(Context context) {
        String message = context.getString(messageResId);
        String title = rowDescriptor.getTitle();
        return title == null || title.length() == 0 ? message : title + " " + message;
    }
}
