/*
 * Subclass of SalesSettlementListFragment that puts its AndroidAnnotations behaviour into effect.
 * It injects the application, exception handler and user manager, keeps the content view for
 * findViewById, and calls setupViews once the view is created. finish, refreshList, loadDataEnd,
 * showToast, the progress methods and the three header and list updates are overridden to post the
 * parent's code to the main thread with no delay, while loadData runs the parent's fetch on
 * BackgroundExecutor. Instances should come from builder(), because a plain
 * SalesSettlementListFragment would run loadData's network call on the calling thread.
 */
package com.lorlador.zbk.android.fragment.sales;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.client.model.SettlementList;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SalesSettlementListFragment_
    extends SalesSettlementListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; it is null before that and after onDestroyView, and
     * findViewById then returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the listener registered in init_ is attached to it,
        // and restores the previous one after super.onCreate; init_ runs first so the injected
        // fields are set before the parent's onCreate.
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
        // The injected singletons go into fields declared by the base class; exceptionHandler is
        // the one that loadData's ApiException path uses.
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies the listener registered in init_ after the parent's onViewCreated, which leads
        // to onViewChanged and setupViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupViews();
        setupViews();
    }

    @Override
    protected void finish() {
        // Posted with id "" and delay 0, so even a call made on the main thread runs later, after
        // tasks posted earlier.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesSettlementListFragment_.super.finish();
            }

        }, 0);
    }

    @Override
    protected void refreshList() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesSettlementListFragment_.super.refreshList();
            }

        }, 0);
    }

    @Override
    protected void loadDataEnd(final boolean result, final boolean currentLoadMore, final int size) {
        // loadData calls this from the background thread; because the runnable is posted after the
        // header, item and empty-state tasks of the same load, it runs after them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesSettlementListFragment_.super.loadDataEnd(result, currentLoadMore, size);
            }

        }, 0);
    }

    @Override
    protected void showToast(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesSettlementListFragment_.super.showToast(message);
            }

        }, 0);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesSettlementListFragment_.super.showProgress();
            }

        }, 0);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesSettlementListFragment_.super.hideProgress();
            }

        }, 0);
    }

    @Override
    void refreshHeader(final String totalAmount) {
        // Posting here means the parent's activity check runs on the main thread at the time the
        // task executes, not when the fetch finished.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesSettlementListFragment_.super.refreshHeader(totalAmount);
            }

        }, 0);
    }

    @Override
    void loadItems(final SettlementList settlementList, final boolean currentLoadMore) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesSettlementListFragment_.super.loadItems(settlementList, currentLoadMore);
            }

        }, 0);
    }

    @Override
    void showNoData(final boolean isShowNodata) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesSettlementListFragment_.super.showNoData(isShowNodata);
            }

        }, 0);
    }

    @Override
    public void loadData(final boolean isMore) {
        // Queued with no delay, so calls from initViews, onRefresh and onLoadMore return before
        // the request is made.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SalesSettlementListFragment_.super.loadData(isMore);
                } catch (Throwable e) {
                    // The parent catches only ApiException; anything else thrown during the fetch
                    // is handed to the default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SalesSettlementListFragment>
    {


        @Override
        public SalesSettlementListFragment build() {
            // Returning this subclass is what makes the background and main-thread overrides
            // apply; args is the bundle that the builder collected.
            SalesSettlementListFragment_ fragment_ = new SalesSettlementListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
