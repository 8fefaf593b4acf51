/*
 * Wraps PublishOrderListFragment so that it can be built through builder(), has its application,
 * exception handler and user manager fields set during onCreate, and calls setupViews once its
 * view exists. onCreate installs this instance's notifier and registers the fragment on it.
 * onViewCreated later fires that notifier, which reaches onViewChanged and then setupViews. The
 * UI-facing overrides post the parent's method to the main thread, and loadOrders is moved to a
 * background executor. Every override therefore returns before the parent's body has run.
 */
package com.lorlador.zbk.android.fragment.publish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.client.model.OrderList;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublishOrderListFragment_ extends PublishOrderListFragment implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; init_ registers the fragment on it through the static
     * current-notifier slot, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view taken from the parent's onCreateView; it is null before that call and after
     * onDestroyView, and in both cases findViewById returns null.
     */
    private View contentView_;

    /**
     * Puts this notifier in the static slot so that the registration in init_ lands on it, and
     * sets the injected fields before the parent's onCreate runs. It then restores the previous
     * notifier so that later registrations don't attach here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout of its own: the root view is the one the parent's onCreateView returns.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    /**
     * The reference is cleared after the parent's teardown, so the old view hierarchy is not held
     * while the fragment lives on without a view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    /**
     * The singletons are looked up with the activity that getActivity() returns at onCreate time;
     * the saved-state Bundle is not read.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
    }

    /**
     * The parent's onViewCreated runs first, then setupViews runs through the notifier, once for
     * each new view; contentView_ is already set, so findViewById works inside setupViews.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creates the subclass; instantiating the parent class directly would skip the field injection
     * and the thread switching in this class.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupViews();
    }

    /**
     * The parent's finish is posted rather than run inline, so any code after a finish() call
     * still runs before the fragment finishes.
     */
    @Override
    protected void finish() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PublishOrderListFragment_.super.finish();
            }
        }, 0L);
    }

    /**
     * Lets a background thread call refreshList; the parent's version runs later on the main
     * thread.
     */
    @Override
    protected void refreshList() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PublishOrderListFragment_.super.refreshList();
            }
        }, 0L);
    }

    /**
     * The arguments are captured when the call is made: loadDataEnd(true, false, 12) from a worker
     * returns at once, and the parent later receives (true, false, 12) on the main thread.
     */
    @Override
    protected void loadDataEnd(final boolean result, final boolean isMore, final int newDataSize) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PublishOrderListFragment_.super.loadDataEnd(result, isMore, newDataSize);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PublishOrderListFragment_.super.showToast(msg);
            }
        }, 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PublishOrderListFragment_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PublishOrderListFragment_.super.hideProgress();
            }
        }, 0L);
    }

    /**
     * Only the OrderList reference is captured, so changes made to that list before the posted
     * task runs are visible to the parent.
     */
    @Override
    void loadItems(final OrderList orderList) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PublishOrderListFragment_.super.loadItems(orderList);
            }
        }, 0L);
    }

    /**
     * Runs the parent's loadOrders on BackgroundExecutor so that a slow load doesn't block the UI.
     * Any Throwable is handed to the default uncaught-exception handler instead of being dropped
     * by the executor.
     */
    @Override
    void loadOrders() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PublishOrderListFragment_.super.loadOrders();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build() attaches the Bundle collected by FragmentBuilder as the fragment's arguments before
     * returning the new instance.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PublishOrderListFragment> {

        @Override
        public PublishOrderListFragment build() {
            PublishOrderListFragment_ fragment_ = new PublishOrderListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
