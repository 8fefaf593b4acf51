package com.lorlador.zbk.android.helper;

import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.model.Error;
import com.lorlador.zbk.android.widget.DialogWrapper;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Reports failed API calls to the user. Callers do their own clean-up and only hand the exception
 * over, mostly from background threads.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ExceptionHandler {

    static final String NETWORK_ERROR_MESSAGE = "网络连接失败，请稍后重试";

    /**
     * A response body is the server's JSON Error and its message is shown. Without a body (the
     * request never got an answer) a network failure message is shown.
     */
    public void handleApiException(ApiException e) {
        String message = NETWORK_ERROR_MESSAGE;
        if (e.getResponseBody() != null) {
            Error error = Configuration.getDefaultApiClient().getJSON()
                    .deserialize(e.getResponseBody(), Error.class);
            if (error != null && error.getMessage() != null) {
                message = error.getMessage();
            }
        }
        showToast(message);
    }

    @UiThread
    void showToast(String message) {
        DialogWrapper.toast(QiMaoApplication_.getInstance(), message);
    }
}
