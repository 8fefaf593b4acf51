/*
 * Stand-in for com.quemb.qmbform.descriptor.OnFormRowValueChangedListener (form library); not the real library.
 */
package com.quemb.qmbform.descriptor;

public interface OnFormRowValueChangedListener {

    void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue);
}
