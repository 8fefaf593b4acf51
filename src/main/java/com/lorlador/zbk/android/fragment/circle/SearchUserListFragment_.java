/*
 * Subclass of SearchUserListFragment that adds injection, lifecycle wiring and thread dispatch.
 * onCreate makes its own notifier current while init_ injects the application, exception handler
 * and user manager and registers the fragment, then puts back the earlier notifier. When the view
 * is created the notifier calls onViewChanged, which here only runs setupViews. loadData is sent
 * to a background executor, while loadUserItems, showNoData, loadDataEnd, refreshList, finish,
 * toasts and progress are posted to the main thread, so the background load can call them
 * directly.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.model.UserVO;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchUserListFragment_ extends SearchUserListFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier current before this call is kept and made current again after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection and registration happen before super.onCreate, so the base class already sees
        // the helpers set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no view, lookups return null instead of searching a destroyed tree.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the search screen, there is no fallback layout: the root is whatever the base
        // class returns, possibly null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root is released here; this class binds no view fields of its own.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are looked up here; the base list setup runs once the view exists.
        setupViews();
    }

    @Override
    protected void finish() {
        // Each of these overrides queues the base call on the main thread with no delay, so it may
        // be called from the loading thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchUserListFragment_.super.finish();
            }
        }, 0);
    }

    @Override
    protected void refreshList() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchUserListFragment_.super.refreshList();
            }
        }, 0);
    }

    @Override
    protected void loadDataEnd(final boolean result, final boolean isMore, final int newDataSize) {
        // The arguments are final so the queued task can capture them; the base loadDataEnd then
        // runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchUserListFragment_.super.loadDataEnd(result, isMore, newDataSize);
            }
        }, 0);
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchUserListFragment_.super.showToast(msg);
            }
        }, 0);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchUserListFragment_.super.showProgress();
            }
        }, 0);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchUserListFragment_.super.hideProgress();
            }
        }, 0);
    }

    @Override
    void loadUserItems(final List<UserVO> userVOs, final boolean isMore) {
        // Queued before showNoData and loadDataEnd in loadData, and tasks posted with no delay run
        // on the main thread in the order posted, so the page is already in the list when
        // loadDataEnd runs.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchUserListFragment_.super.loadUserItems(userVOs, isMore);
            }
        }, 0);
    }

    @Override
    void showNoData(final boolean isShowNodata) {
        // Posted like the others, so the attachment check in the base showNoData runs only when
        // the task reaches the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchUserListFragment_.super.showNoData(isShowNodata);
            }
        }, 0);
    }

    @Override
    void loadData(final boolean isMore) {
        // Each refresh or load-more becomes its own background task calling the base loadData, so
        // the network request never runs on the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SearchUserListFragment_.super.loadData(isMore);
                } catch (Throwable e) {
                    // Anything thrown besides the ApiException caught in the base loadData reaches
                    // the default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SearchUserListFragment> {

        @Override
        public SearchUserListFragment build() {
            SearchUserListFragment_ fragment_ = new SearchUserListFragment_();
            // Arguments set on the builder are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
