/*
 * Concrete subclass that puts PageFragment's annotations into effect. onCreate injects the
 * application, exception handler and user manager and registers for view binding. onCreateView
 * inflates fragment_page when the parent returned no view, and onViewCreated triggers
 * onViewChanged, which binds pageWebView and calls setupViews. The annotated methods are
 * overridden to post their bodies to the main thread or run them on a background executor, so
 * loadPageDetail can call finish and refreshData from a worker thread. onDestroyView drops the
 * view references, which makes refreshData skip a destroyed view.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PageFragment_ extends PageFragment
    implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration in init_ attach to it;
        // restoring the previous one afterwards leaves any outer notifier in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view is created and after onDestroyView, so lookups never reach
        // a stale view.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent chain supplies no view, the layout is inflated without attaching, as the
        // fragment manager adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // A null pageWebView is what refreshData checks to skip work after the view is gone.
        pageWebView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        // Per-activity helpers are fetched from getActivity(), which is already set during
        // onCreate.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PageFragment_.FragmentBuilder_ builder() {
        return new PageFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Resolved through the findViewById override above, so it reads from the current
        // contentView_.
        pageWebView = ((WebView) hasViews.findViewById(R.id.pageWebView));
        setupViews();
    }

    @Override
    protected void finish() {
        // Posted with zero delay so callers on background threads, such as the error path of
        // loadPageDetail, still run the parent logic on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PageFragment_.super.finish();
            }
        }, 0L);
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PageFragment_.super.showToast(msg);
            }
        }, 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PageFragment_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PageFragment_.super.hideProgress();
            }
        }, 0L);
    }

    @Override
    void refreshData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PageFragment_.super.refreshData();
            }
        }, 0L);
    }

    @Override
    void loadPageDetail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PageFragment_.super.loadPageDetail();
                } catch (Throwable e) {
                    // Anything loadPageDetail throws besides the caught ApiException is forwarded
                    // to the default uncaught-exception handler instead of vanishing inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PageFragment_.FragmentBuilder_, PageFragment> {


        @Override
        public PageFragment build() {
            PageFragment_ fragment_ = new PageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
