/*
 * Builds a two-row shipping form for one seller order and submits it: a courier picked on a pushed
 * selector screen and a tracking number typed inline. initViews reads the order id from the
 * fragment arguments. setupFormDescriptor declares rows tagged "express" and "code", and
 * onSaveClick reads those tags back. onSaveClick runs on a background thread and posts the
 * shipment through the seller API. On success it broadcasts a status-change event on the default
 * EventBus and closes the screen; an API failure goes to the shared exception handler, and the
 * progress indicator is hidden in both cases.
 */
package com.lorlador.zbk.android.fragment.sales.order;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;

import com.quemb.qmbform.annotation.validators.BlankStringValidator;
import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.SellerApi;
import com.lorlador.zbk.android.form.BlankObjectValidator;
import com.lorlador.zbk.android.fragment.base.FormFragment;
import com.lorlador.zbk.android.fragment.common.ExpressSelectFragment_;
import com.lorlador.zbk.android.model.ExpressVO;
import com.lorlador.zbk.android.model.event.SellerOrderStatusChangeEvent;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.greenrobot.eventbus.EventBus;

@EFragment
public class OrderDeliveryFragment extends FormFragment {
    /**
     * Argument key for the order id; callers must store an int under it, because Bundle.getInt
     * yields 0 when the key is absent.
     */
    public static final String ORDER_ID = "OrderDeliveryFragment.ORDER_ID";
    Integer orderId;
    SellerApi sellerApi = new SellerApi();

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("确认发货");
        orderId = getArguments().getInt(ORDER_ID);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.confirm_menu, menu);
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        SectionDescriptor section = SectionDescriptor.newInstance("tag");
        formDescriptor.addSection(section);
        // The tag "express" is the key onSaveClick looks up in getFormValues, where the value is
        // cast to a list of ExpressVO and only its first entry is used.
        RowDescriptor rowDescriptor = RowDescriptor.newInstance("express", "selectorPush", "快递公司");
        rowDescriptor.setResourceId(R.layout.form_cell_push_selector);
        rowDescriptor.addValidator(new BlankObjectValidator());
        rowDescriptor.setHint(R.string.hint_select_express);
        HashMap<String, Object> cellConfig = new HashMap<>();
        // This intent hosts ExpressSelectFragment_ inside FragmentActivity and is handed to the
        // selector cell through cellConfig.
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, ExpressSelectFragment_.class.getName());
        cellConfig.put("FormSelectorPushFieldCell.PUSH_INTENT", intent);
        rowDescriptor.setCellConfig(cellConfig);
        section.addRow(rowDescriptor);
        // The row starts with an empty string, so BlankStringValidator flags it until a number is
        // typed; its tag "code" is what stringValue reads when saving.
        rowDescriptor = RowDescriptor.newInstance("code", "textInline", "快递单号", new Value(""));
        rowDescriptor.setResourceId(R.layout.form_cell_edittext);
        rowDescriptor.setHint(R.string.hint_express_code);
        rowDescriptor.addValidator(new BlankStringValidator());
        section.addRow(rowDescriptor);
    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }

    @Override
    public void onFormRowClick(FormItemDescriptor formItemDescriptor) {

    }

    @Override
    @Background
    protected void onSaveClick() {
        super.onSaveClick();
        // This is a raw cast: the stored value is assumed to be a non-empty list of ExpressVO.
        List<ExpressVO> expresses = (List) formDescriptor.getFormValues().get("express");
        showProgress();
        try {
            // The event is built only after the ship call returns without an ApiException, so
            // listeners refresh only after a successful shipment.
            sellerApi.sellerOrderShipPost(orderId, Integer.valueOf(expresses.get(0).expressId), stringValue("code"));
            // status moves from paid (3) to shipped (4)
            SellerOrderStatusChangeEvent event = new SellerOrderStatusChangeEvent(orderId, 3, 4);
            // SalesOrderHostFragment subscribes to this event and reloads its list pages and tab
            // counts.
            EventBus.getDefault().post(event);
            finish();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            // Runs on both the success and the failure path, so the indicator shown before the
            // call never stays on screen.
            hideProgress();
        }
    }

}
