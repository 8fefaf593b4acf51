/*
 * Registers this app's custom form cells with the form library. custom() maps each type key below
 * to its cell class in CellViewFactory, so row descriptors that use one of these keys depend on
 * custom() having run.
 */
package com.lorlador.zbk.android.form;

import com.quemb.qmbform.CellViewFactory;
import com.lorlador.zbk.android.view.cell.FormInputBankCardCell;
import com.lorlador.zbk.android.view.cell.FormInputCodeCell_;
import com.lorlador.zbk.android.view.cell.FormRefundAmountEditCell;
import com.lorlador.zbk.android.view.cell.FormTagGroupCell;
import com.lorlador.zbk.android.view.cell.FormUploadIdCardCell;

public class FormManager {
    /**
     * Type keys shared by row descriptors and by the registration in custom(); a descriptor must
     * use the exact string to get the matching cell.
     */
    public static final String FormRowDescriptorTypeUploadId = "uploadIdCard";
    public static final String FormRowDescriptorTypeTagGroup = "tagGroup";
    public static final String FormRowDescriptorTypeCodeInput = "codeInput";
    public static final String FormRowDescriptorTypeRefundAmountInput = "refundAmountInput";
    public static final String FormRowDescriptorTypeInputBankCardCell = "inputBankCardCell";

    public static void custom() {
        CellViewFactory.addFormRowDescriptor(FormRowDescriptorTypeUploadId, FormUploadIdCardCell.class);
        CellViewFactory.addFormRowDescriptor(FormRowDescriptorTypeTagGroup, FormTagGroupCell.class);
        CellViewFactory.addFormRowDescriptor(FormRowDescriptorTypeCodeInput, FormInputCodeCell_.class);
        CellViewFactory.addFormRowDescriptor(FormRowDescriptorTypeRefundAmountInput, FormRefundAmountEditCell.class);
        CellViewFactory.addFormRowDescriptor(FormRowDescriptorTypeInputBankCardCell, FormInputBankCardCell.class);
    }
}
