/*
 * Subclass that puts ExpressDeliveryFragment's annotations into effect. It inflates
 * fragment_webview, binds webView once the view exists and then calls setupViews. loadExpress is
 * rerouted to a background executor, while progress, toast, finish and loadUrl calls are posted to
 * the UI thread. So setupViews runs on the main thread, loadExpress on a worker, and each UI call
 * made from it hops back to the main thread. Instances should come from builder() so the arguments
 * bundle carrying the order id is attached.
 */
package com.lorlador.zbk.android.fragment.me.order;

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

public final class ExpressDeliveryFragment_
    extends ExpressDeliveryFragment
    implements HasViews, OnViewChangedListener {


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so registerOnViewChangedListener
        // attaches this fragment to its own notifier. The previous notifier is restored
        // afterwards, so an outer caller's notifier is left unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups go through the inflated root, so before onCreateView or after onDestroyView this
        // returns null.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; the layout is inflated only when it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing webView here is what makes loadUrl's null check skip loads that arrive after
        // the view is gone.
        webView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, so view binding and setupViews repeat every time the view is
        // recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.findViewById(R.id.webView));
        setupViews();
    }

    @Override
    protected void finish() {
        // Posted with no delay to the main thread so that background code such as loadExpress may
        // call finish; the overrides below use the same pattern for showToast, showProgress,
        // hideProgress and loadUrl.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressDeliveryFragment_.super.finish();
            }

        }


        , 0);
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressDeliveryFragment_.super.showToast(msg);
            }

        }


        , 0);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressDeliveryFragment_.super.showProgress();
            }

        }


        , 0);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressDeliveryFragment_.super.hideProgress();
            }

        }


        , 0);
    }

    @Override
    void loadUrl(final String url) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressDeliveryFragment_.super.loadUrl(url);
            }

        }


        , 0);
    }

    @Override
    void loadExpress() {
        // Runs the superclass body as a worker task. Any Throwable not caught there, such as an
        // unchecked exception, is handed to the thread's default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ExpressDeliveryFragment_.super.loadExpress();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }


        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ExpressDeliveryFragment> {


        @Override
        public ExpressDeliveryFragment build() {
            // Builds the subclass rather than the base fragment, since only the subclass performs
            // view binding and the thread hops; args holds whatever the builder collected.
            ExpressDeliveryFragment_ fragment_ = new ExpressDeliveryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
