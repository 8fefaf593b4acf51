/*
 * Subclass that applies the threading asked for by the annotations on FormInputCodeCell. getCode
 * is queued on BackgroundExecutor, and showProgress, hideProgress and sendSuccess are posted to
 * the UI thread; each then calls the parent body. Create it with build, which runs onFinishInflate
 * once by hand so the view-change notifier fires.
 */
package com.lorlador.zbk.android.view.cell;

import android.content.Context;

import com.quemb.qmbform.descriptor.RowDescriptor;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FormInputCodeCell_
    extends FormInputCodeCell
    implements HasViews
{

    /**
     * Ensures the notifier fires only on the first onFinishInflate call, even if the framework
     * calls it again later.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FormInputCodeCell_(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
        init_();
    }

    /**
     * The cell is built in code, not inflated from XML, so onFinishInflate is called here by hand.
     */
    public static FormInputCodeCell build(Context context, RowDescriptor rowDescriptor) {
        FormInputCodeCell_ instance = new FormInputCodeCell_(context, rowDescriptor);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps its own notifier in and straight back out again. No listener is registered in between,
     * so notifyViewChanged reaches no one from this class.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    void hideProgress() {
        // Empty id and zero delay: the parent method runs on the UI thread as soon as it is
        // dispatched.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FormInputCodeCell_.super.hideProgress();
            }
        }, 0L);
    }

    @Override
    void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FormInputCodeCell_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    void sendSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FormInputCodeCell_.super.sendSuccess();
            }
        }, 0L);
    }

    @Override
    void getCode() {
        // Empty id and serial with zero delay, so the task is queued at once with no ordering
        // against other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FormInputCodeCell_.super.getCode();
                } catch (Throwable e) {
                    // Any Throwable from the network work, not just ApiException, is handed to the
                    // thread's default uncaught-exception handler so it is not silently lost
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
