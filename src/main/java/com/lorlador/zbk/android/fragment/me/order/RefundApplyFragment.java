/*
 * Shows and submits a refund request for one order in a form screen. In view mode it is read-only
 * and shows a status header; otherwise the user can edit it. The order detail is fetched in the
 * background first, and the rows are only built once that detail is present. On save, the code
 * checks the amount against the order total and uploads any images that are not yet on the server.
 * It then posts the refund and broadcasts an order-status event.
 */
package com.lorlador.zbk.android.fragment.me.order;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.quemb.qmbform.annotation.validators.BlankStringValidator;
import com.quemb.qmbform.descriptor.DataSource;
import com.quemb.qmbform.descriptor.DataSourceListener;
import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.quemb.qmbform.pojo.ProcessedFile;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.ImageUploader;
import com.lorlador.zbk.android.client.api.OrderApi;
import com.lorlador.zbk.android.client.model.OrderDetail;
import com.lorlador.zbk.android.client.model.OrderDetailRefund;
import com.lorlador.zbk.android.form.BlankObjectValidator;
import com.lorlador.zbk.android.fragment.base.FormFragment;
import com.lorlador.zbk.android.model.OptionItemVO;
import com.lorlador.zbk.android.model.OrderVO;
import com.lorlador.zbk.android.model.event.OrderStatusChangeEvent;
import com.lorlador.zbk.android.utils.PriceUtils;
import com.lorlador.zbk.android.utils.StringFormat;
import com.lorlador.zbk.android.view.cell.FormRefundAmountEditCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

@EFragment
public class RefundApplyFragment extends FormFragment {

    /**
     * Argument keys: ORDER_VO holds a Serializable OrderVO, and VIEW_MODE holds a boolean that
     * switches between read-only and edit layouts.
     */
    public static final String ORDER_VO = "RefundApplyFragment.ORDER_VO";
    public static final String VIEW_MODE = "RefundApplyFragment.VIEW_MODE";

    OrderApi orderApi = new OrderApi();
    OrderVO orderVO;
    boolean viewMode;

    /**
     * Stays null until loadOrderDetail succeeds, and setupFormDescriptor builds nothing while it
     * is null.
     */
    OrderDetail orderDetail;

    @Override
    protected void initViews() {
        super.initViews();

        setTitle("退 款");

        orderVO = (OrderVO) getArguments().getSerializable(ORDER_VO);
        viewMode = getArguments().getBoolean(VIEW_MODE);

        // The options menu is enabled only when the form is editable.
        setHasOptionsMenu(!viewMode);

        // Runs in the background, so initViews returns before orderDetail is set.
        loadOrderDetail();
    }

    /**
     * This returns with no sections until orderDetail exists, and loadOrderDetail assigns
     * orderDetail before calling reloadForm. Each branch below depends on viewMode, so read-only
     * and edit forms share row tags but differ in row types and layouts.
     */
    @Override
    protected void setupFormDescriptor(FormDescriptor form) {
        if (orderDetail == null) {
            return;
        }

        // The status header is built only in view mode with an existing refund, and it is inserted
        // at index 0 of the list view's parent so it sits above the form. A status outside the
        // four handled values leaves the inflated text unset.
        if (viewMode && orderDetail.getRefund() != null) {
            OrderDetailRefund refund = orderDetail.getRefund();

            TextView headerView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_audit_result_header, null);
            if (refund.getStatus() == OrderDetailRefund.StatusEnum.PENDING) {
                headerView.setText("申请已提交 等待卖家同意");
                headerView.setTextColor(getResources().getColor(R.color.highlightText));
            } else if (refund.getStatus() == OrderDetailRefund.StatusEnum.PROCESSING) {
                headerView.setText("卖家已同意退款 等待打款");
                headerView.setTextColor(getResources().getColor(R.color.highlightText));
            } else if (refund.getStatus() == OrderDetailRefund.StatusEnum.APPROVED) {
                // For an approved refund, the header shows the actual refunded amount, with the
                // seller's note on a second line when it is not empty.
                String note = orderDetail.getRefund().getNote();
                String amount = PriceUtils.getPrice(orderDetail.getRefund().getActualRefundAmount());
                if (!StringUtil.isEmpty(note)) {
                    amount += "\r\n" + note;
                }
                headerView.setText("卖家已退款￥" + amount);
                headerView.setTextColor(getResources().getColor(R.color.highlightText));
            } else if (refund.getStatus() == OrderDetailRefund.StatusEnum.REJECTED) {
                headerView.setText("退款失败\r\n" + orderDetail.getRefund().getRejectedReason());
                headerView.setTextColor(getResources().getColor(R.color.colorC1));
            }

            ((ViewGroup) listView.getParent()).addView(headerView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        RowDescriptor rowDescriptor;
        // Every row goes into this one section.
        SectionDescriptor section = SectionDescriptor.newInstance("tag");
        form.addSection(section);

        if (viewMode) {
            // The stored refund type "refund" maps to the first label, and any other value maps to
            // the second.
            rowDescriptor = RowDescriptor.newInstance("return", "textInline",
                    "退款类型",
                    new Value("refund".equals(orderDetail.getRefund().getRefundType()) ? "仅退款" : "退货退款"));
            rowDescriptor.setResourceId(R.layout.form_cell_edittext);
            rowDescriptor.setDisabled(viewMode);
            section.addRow(rowDescriptor);
        } else {
            // In edit mode the type is picked from a dialog, and its value is an OptionItemVO that
            // onSaveClick reads back under the "type" key. BlankObjectValidator rejects an empty
            // selection.
            rowDescriptor = RowDescriptor.newInstance("type", "selectorPickerDialog",
                    "退款类型",
                    new Value(null));
            rowDescriptor.setResourceId(R.layout.form_cell_no_title_picker);
            rowDescriptor.setHint(R.string.hint_refund_type);
            rowDescriptor.setDisabled(viewMode);
            rowDescriptor.addValidator(new BlankObjectValidator());

            // The list is final so the anonymous DataSource can capture it, and it is handed to
            // the listener synchronously on each load.
            final ArrayList<OptionItemVO> optionsObjects = new ArrayList<>();
            optionsObjects.add(new OptionItemVO("仅退款", "refund"));
            optionsObjects.add(new OptionItemVO("退货退款", "return_refund"));
            rowDescriptor.setDataSource(new DataSource() {
                @Override
                public void loadData(DataSourceListener dataSourceListener) {
                    dataSourceListener.onDataSourceLoaded(optionsObjects);
                }
            });
            section.addRow(rowDescriptor);
        }

        if(!viewMode) {
            // The custom refundAmountInput cell receives the same "size" message, built from the
            // order total, that onSaveClick shows when the amount is out of range.
            rowDescriptor = RowDescriptor.newInstance("amount", "refundAmountInput",
                    "退款金额");
            rowDescriptor.setResourceId(R.layout.form_cell_edittext);
            HashMap<String, Object> cellConfig = new HashMap<>();
            cellConfig.put(FormRefundAmountEditCell.HINT,
                    getResources().getString(R.string.toast_refund_amount_size, StringFormat.price(orderDetail.getTotal(), false)));

            rowDescriptor.setHint(R.string.hint_refund_amount);
            rowDescriptor.setCellConfig(cellConfig);
            rowDescriptor.setDisabled(viewMode);
            section.addRow(rowDescriptor);
        } else {
            // View mode shows the requested refundAmount, while the approved header above shows
            // actualRefundAmount.
            rowDescriptor = RowDescriptor.newInstance("amount", "textInline",
                    "退款金额",
                    new Value(StringFormat.price(orderDetail.getRefund().getRefundAmount())));
            rowDescriptor.setResourceId(R.layout.form_cell_edittext);
            rowDescriptor.setDisabled(viewMode);
            section.addRow(rowDescriptor);
        }

        // The row is prefilled with the stored refund reason when a refund exists, and starts
        // empty otherwise.
        rowDescriptor = RowDescriptor.newInstance("note", "detailInline",
                "退款说明",
                new Value(orderDetail == null || orderDetail.getRefund() == null ? null : orderDetail.getRefund().getRefundReason()));
        rowDescriptor.setResourceId(R.layout.form_cell_lines_text);
        if (viewMode) {
            rowDescriptor.setHint(R.string.hint_refund_no_description);
            // This overrides the layout set just above, using a plain text cell in view mode.
            rowDescriptor.setResourceId(R.layout.form_cell_text);
        } else {
            rowDescriptor.setHint(R.string.hint_refund_description);
        }
        rowDescriptor.addValidator(new BlankStringValidator());
        rowDescriptor.setDisabled(viewMode);
        section.addRow(rowDescriptor);

        // Existing refund images are wrapped as ProcessedFile entries built from their URLs.
        List<ProcessedFile> images = new ArrayList<>();
        if (viewMode && orderDetail.getRefund().getImages().size() > 0) {
            for (String imageUrl : orderDetail.getRefund().getImages()) {
                images.add(new ProcessedFile("", imageUrl));
            }
        }
        // In view mode the image row is only shown when the refund has images
        if (!viewMode || images.size() > 0) {
            // In edit mode the row is always added, starting empty, so onSaveClick always finds
            // the "images" key there.
            rowDescriptor = RowDescriptor.newInstance("images", "multipleProcessedImage",
                    "Images",
                    new Value(images));

            HashMap<String, Object> cellConfig = new HashMap<>();
            // The image cell accepts at most three images.
            cellConfig.put("MAX_COUNT", 3);
            rowDescriptor.setCellConfig(cellConfig);
            rowDescriptor.setDisabled(viewMode);
            if (!viewMode) {
                rowDescriptor.setResourceId(R.layout.form_cell_refund_images);
            } else {
                rowDescriptor.setResourceId(R.layout.form_cell_images);
            }
            section.addRow(rowDescriptor);
        }
    }

    /**
     * Value changes need no immediate handling, because everything is read at save time.
     */
    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {
    }

    @Override
    public void onFormRowClick(FormItemDescriptor itemDescriptor) {
        // Only the note row opens a separate text editor. The other rows edit inline or through
        // their own picker.
        if ("note".equals(itemDescriptor.getTag())) {
            openEditTextFragment((RowDescriptor) itemDescriptor, 2, 140, true);
        }
    }

    @Background
    void loadOrderDetail() {
        // Progress is shown before the request, and the finally block hides it on both success and
        // failure.
        showProgress();
        try {
            orderDetail = orderApi.orderDetailGet(orderVO.orderId);
            reloadForm();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
            // A failed fetch closes the screen after the error is handled, since the form cannot
            // be built without the detail.
            finish();
        } finally {
            hideProgress();
        }
    }

    /**
     * This runs in the background. The order is: validate the amount, upload pending images, post
     * the refund, then broadcast the change. An early return before showProgress skips hiding
     * progress, while every exit after it calls hideProgress.
     */
    @Background
    @Override
    protected void onSaveClick() {
        super.onSaveClick();

        OptionItemVO refundTypeOption = (OptionItemVO) formDescriptor.getFormValues().get("type");
        Double refundAmount;
        try {
            // An empty or non-numeric entry becomes null, either through a NumberFormatException
            // or a NullPointerException from a null string, and then fails the check below.
            refundAmount = Double.valueOf(stringValue("amount"));
        } catch (NumberFormatException | NullPointerException e) {
            refundAmount = null;
        }

        // The amount must lie between 0 and the order total, with both ends included. For a total
        // of 50.0, "50" passes, while "60" and "-1" show the range toast and stop the save.
        if (refundAmount == null || refundAmount < 0 || refundAmount > orderDetail.getTotal()) {
            showToast(getResources().getString(R.string.toast_refund_amount_size,
                    StringFormat.price(orderDetail.getTotal(), false)));
            return;
        }

        showProgress();

        List<Integer> certImageIds = new ArrayList<>();
        // An empty image list stops the save with the at-least-one-image toast, so the edit form
        // needs at least one image.
        if (formDescriptor.getFormValues().containsKey("images")) {
            ArrayList<ProcessedFile> certImages = (ArrayList<ProcessedFile>) formDescriptor.getFormValues().get("images");
            if (certImages.size() > 0) {
                // Files without a positive id have not been uploaded yet
                for (ProcessedFile processedFile : certImages) {
                    // A null or non-positive id marks a local file that still needs uploading. Any
                    // upload failure aborts the whole submission, and ids already collected are
                    // dropped.
                    if (processedFile.getId() == null || processedFile.getId() <= 0) {
                        try {
                            Integer id = ImageUploader.uploadFile(processedFile.getPath(), "image");
                            certImageIds.add(id);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getResources().getString(R.string.toast_image_upload_error));
                            hideProgress();
                            return;
                        }
                    } else {
                        // Images that already carry a server id are sent as they are.
                        certImageIds.add(processedFile.getId());
                    }
                }
            } else {
                showToast(getResources().getString(R.string.toast_image_at_least_one));
                hideProgress();
                return;
            }
        }

        String imageIds = null;
        if (certImageIds.size() > 0) {
            // The ids are serialized as a JSON array string, for example ids 12 and 15 become
            // "[12,15]". When no ids were collected the value stays null.
            imageIds = new JSONArray(certImageIds).toString();
        }

        try {
            // The type string is the OptionItemVO value chosen in the picker, "refund" or
            // "return_refund".
            orderApi.orderRefundPost(orderVO.orderId,
                    refundTypeOption.stringValue,
                    stringValue("note"),
                    refundAmount,
                    imageIds);
            // The event goes to the default EventBus so other subscribers can update the order; it
            // carries the order id and its current status id.
            OrderStatusChangeEvent event = new OrderStatusChangeEvent(orderVO.orderId,
                    orderVO.orderStatusId,
                    10,
                    false);
            EventBus.getDefault().post(event);

            showToast(getResources().getString(R.string.toast_refund_submitted));

            // The screen closes only after a successful post. On ApiException it stays open so the
            // form can be resubmitted.
            finish();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            hideProgress();
        }
    }

}
