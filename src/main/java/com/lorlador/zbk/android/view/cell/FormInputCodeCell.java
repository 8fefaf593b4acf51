/*
 * Phone-number form cell with a countdown "send code" button. A tap first checks the typed number,
 * then asks AccountApi to send a verification code. The code type sent with the request comes from
 * the row's cell config. getCode runs off the UI thread, while showProgress, hideProgress and
 * sendSuccess run on it. FormInputCodeCell_ does that thread switching, so these calls only change
 * threads when the object is an instance of that subclass.
 */
package com.lorlador.zbk.android.view.cell;

import android.content.Context;
import android.view.View;

import com.fleetlabs.library.utils.StringUtil;
import com.fleetlabs.library.view.CountDownTextView;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.view.FormEditPhoneFieldCell;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.AccountApi;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.widget.DialogWrapper;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;

@EViewGroup
public class FormInputCodeCell extends FormEditPhoneFieldCell {

    /**
     * Cell-config key. The value stored under it is turned into a string with toString() and sent
     * as the code type.
     */
    public static final String CODE_TYPE = "FormInputCodeCell.CODE_TYPE";

    public FormInputCodeCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    CountDownTextView sendCodeTextView;

    /**
     * Set in update. When the config has no CODE_TYPE key, a value from an earlier update is kept;
     * "change_mobile" is used only when it is still null or empty.
     */
    String type;

    @Override
    protected void init() {
        super.init();
        sendCodeTextView = (CountDownTextView) findViewById(R.id.sendCodeTextView);
        sendCodeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // only 11-digit numbers starting with 1 are accepted
                if (!getEditView().getText().toString().matches("^1[0-9]{10}$")) {
                    // A failed check, for example "2123456789" (10 digits), shows the row's hint
                    // as a toast and sends nothing.
                    DialogWrapper.toast(getContext(), getRowDescriptor().getHint());
                } else {
                    getCode();
                }
            }
        });
    }

    @Override
    protected void update() {
        super.update();
        if (getRowDescriptor().getCellConfig() != null && getRowDescriptor().getCellConfig().containsKey(CODE_TYPE)) {
            type = getRowDescriptor().getCellConfig().get(CODE_TYPE).toString();
        }
        if (StringUtil.isEmpty(type)) {
            type = "change_mobile";
        }
    }

    @Override
    protected int getResource() {
        return R.layout.form_cell_code_edittext;
    }

    @UiThread
    void sendSuccess() {
        sendCodeTextView.restart();
    }

    @UiThread
    void showProgress() {
        DialogWrapper.showProgress(getContext());
    }

    @UiThread
    void hideProgress() {
        DialogWrapper.hideProgress();
    }

    @Background
    void getCode() {
        final AccountApi accountApi = new AccountApi();
        // The progress dialog is requested before the blocking network call. The finally block
        // dismisses it after success, after an ApiException or after any other exception.
        showProgress();
        try {
            // Blocking call with the number exactly as typed and the resolved type. This is why
            // getCode must run in the background.
            accountApi.codeSendPost(getEditView().getText().toString(), type);
            // The countdown restarts only when the request returned without throwing.
            sendSuccess();
        } catch (ApiException e) {
            // The ApiException goes to the shared handler; the countdown is not restarted.
            ExceptionHandler_.getInstance_(getContext()).handleApiException(e);
        } finally {
            hideProgress();
        }
    }

}
