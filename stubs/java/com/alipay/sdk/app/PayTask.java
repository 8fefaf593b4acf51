/*
 * Stand-in for the Alipay SDK pay task (com.alipay.sdk.app.PayTask); not the real library.
 * Alipay's SDK is served, but its PayTask opens the wallet or a web checkout and blocks for an answer that
 * can't come here. This one answers at once with nextResult, by default "cancelled by user" (6001) in
 * Alipay's result format. Only a test may set nextResult to a paid answer (resultStatus={9000}).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String RESULT_CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    /** The answer of the next pay calls (test hook); unpaid by default. */
    public static volatile String nextResult = RESULT_CANCELLED;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return nextResult;
    }
}
