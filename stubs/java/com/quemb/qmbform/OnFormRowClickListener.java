/*
 * Stand-in for com.quemb.qmbform.OnFormRowClickListener (form library); not the real library.
 */
package com.quemb.qmbform;

import com.quemb.qmbform.descriptor.FormItemDescriptor;

public interface OnFormRowClickListener {

    void onFormRowClick(FormItemDescriptor itemDescriptor);
}
