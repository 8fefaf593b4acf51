/*
 * Subclass of SalesTotalDetailFragment through which its annotations take effect. onCreate injects
 * the application, exception handler and user manager and registers for view notification, so that
 * once onViewCreated runs, onViewChanged calls setupViews. Methods the parent expects on the main
 * thread, such as loadDataEnd, refreshHeader, loadItems and showNoData, are overridden to post the
 * parent's code through UiThreadExecutor, and loadData runs the parent's fetch on
 * BackgroundExecutor. builder().build() creates this subclass with the builder's arguments, and
 * that is needed for loadData to leave the calling thread.
 */
package com.lorlador.zbk.android.fragment.sales;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.client.model.TransactionsList;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SalesTotalDetailFragment_
    extends SalesTotalDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the view from onCreateView until onDestroyView; while it is null, findViewById returns
     * null instead of searching.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while init_ registers the listener and
        // super.onCreate runs, then the previous notifier is restored so other components register
        // with their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Fills base-class fields with application-wide singletons before super.onCreate, so they
        // are ready when the parent's lifecycle code runs.
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after the parent has finished onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs the parent's setupViews once the view exists.
        setupViews();
    }

    @Override
    protected void finish() {
        // Every posted override uses delay 0 and id "", so tasks run on the main thread in the
        // order they were posted.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesTotalDetailFragment_.super.finish();
            }

        }, 0);
    }

    @Override
    protected void refreshList() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesTotalDetailFragment_.super.refreshList();
            }

        }, 0);
    }

    @Override
    protected void loadDataEnd(final boolean result, final boolean currentLoadMore, final int size) {
        // Called from the background loadData; posting puts this after the rows and header tasks
        // queued earlier in the same load.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesTotalDetailFragment_.super.loadDataEnd(result, currentLoadMore, size);
            }

        }, 0);
    }

    @Override
    protected void showToast(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesTotalDetailFragment_.super.showToast(message);
            }

        }, 0);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesTotalDetailFragment_.super.showProgress();
            }

        }, 0);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesTotalDetailFragment_.super.hideProgress();
            }

        }, 0);
    }

    @Override
    void refreshHeader(final String totalAmount) {
        // The parent's getActivity check is evaluated when the posted task runs on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesTotalDetailFragment_.super.refreshHeader(totalAmount);
            }

        }, 0);
    }

    @Override
    void loadItems(final TransactionsList transactionsList, final boolean currentLoadMore) {
        // The page and flag are captured as finals for the runnable, so the parent changes the
        // item list only on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesTotalDetailFragment_.super.loadItems(transactionsList, currentLoadMore);
            }

        }, 0);
    }

    @Override
    void showNoData(final boolean isShowNodata) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesTotalDetailFragment_.super.showNoData(isShowNodata);
            }

        }, 0);
    }

    @Override
    public void loadData(final boolean isMore) {
        // Queued with no delay, so loadData returns before the request is made, including the
        // first-page call from initViews.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SalesTotalDetailFragment_.super.loadData(isMore);
                } catch (Throwable e) {
                    // ApiException is already caught inside the parent; any other Throwable from
                    // the fetch goes to the default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SalesTotalDetailFragment>
    {


        @Override
        public SalesTotalDetailFragment build() {
            // Builds this subclass rather than the parent, so the threading overrides apply, and
            // attaches the builder's argument bundle.
            SalesTotalDetailFragment_ fragment_ = new SalesTotalDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
