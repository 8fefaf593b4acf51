/*
 * Builds a fresh OrderOpsHandler for each caller and injects the shared ExceptionHandler_. It also
 * reroutes calls by thread: showPayments, wxpay, showProgress and hideProgress go to the UI
 * thread, while cancelOrder, receiveOrder, loadPayments and pay go to the background executor.
 * Together these let the base class start its network steps from click handlers and its dialog
 * steps from background code without switching threads itself. The caller still has to call
 * setOrder on the new handler before using it.
 */
package com.lorlador.zbk.android.helper;

import android.content.Context;

import com.lorlador.zbk.android.client.model.PaymentMethodListItem;
import com.lorlador.zbk.android.client.model.WxpayAppParams;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import java.util.List;

/**
 * A new handler per call, with the exception handler injected and thread switching wired in.
 */
public final class OrderOpsHandler_ extends OrderOpsHandler {

    /**
     * Kept only so init_ can look up the exception handler.
     */
    private Context context_;

    private OrderOpsHandler_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Every call returns a new object, unlike ExceptionHandler_, so each order gets its own order
     * and context fields.
     */
    public static OrderOpsHandler_ getInstance_(Context context) {
        return new OrderOpsHandler_(context);
    }

    private void init_() {
        // Runs from the constructor, so exceptionHandler is set before any background method that
        // uses it can be reached. The shared handler keeps the application context.
        exceptionHandler = ExceptionHandler_.getInstance_(context_);
    }

    /**
     * These post the base call to the UI thread with no delay, so background code can call them.
     */
    @Override
    void showPayments(final List<PaymentMethodListItem> paymentMethodListItems) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                // The list is captured as final and read when the task runs on the UI thread.
                OrderOpsHandler_.super.showPayments(paymentMethodListItems);
            }

        }, 0L);
    }

    @Override
    void wxpay(final WxpayAppParams params) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                OrderOpsHandler_.super.wxpay(params);
            }

        }, 0L);
    }

    @Override
    void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                OrderOpsHandler_.super.showProgress();
            }

        }, 0L);
    }

    @Override
    void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                OrderOpsHandler_.super.hideProgress();
            }

        }, 0L);
    }

    /**
     * These return at once; the base method runs on the background executor. Any Throwable goes to
     * the default uncaught-exception handler.
     */
    @Override
    void cancelOrder() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    OrderOpsHandler_.super.cancelOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void receiveOrder() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    OrderOpsHandler_.super.receiveOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadPayments() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    OrderOpsHandler_.super.loadPayments();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void pay(final PaymentMethodListItem item) {
        // The item is captured as final, so the task pays with the method chosen at the time of
        // the click.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    OrderOpsHandler_.super.pay(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
