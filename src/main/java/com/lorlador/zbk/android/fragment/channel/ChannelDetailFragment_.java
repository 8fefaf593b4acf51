/*
 * Wires ChannelDetailFragment into the annotation library by subclassing it. During onCreate it
 * fills in the application, exception handler and user manager, and it calls setupViews once the
 * view exists. It also reroutes the annotated methods to their threads. Each main-thread method is
 * posted through UiThreadExecutor with no delay, and each background method is handed to
 * BackgroundExecutor, so callers return at once and the base implementation runs later.
 * FragmentBuilder_ creates instances of this subclass.
 */
package com.lorlador.zbk.android.fragment.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.model.EventProductVO;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChannelDetailFragment_
    extends ChannelDetailFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that init_ registers this fragment with it, then restored
        // after super.onCreate. init_ runs first so the injected fields are set before the base
        // class's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null outside the span between onCreateView and onDestroyView, when no content view
     * is held.
     */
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
        // Dropped so the destroyed view hierarchy is not kept while the fragment lives on.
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
        // Fires onViewChanged, which runs setupViews once the view is in place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupViews();
    }

    @Override
    protected void finish() {
        // Posted with delay 0, so it runs on the main thread later; a call made on the main thread
        // does not finish immediately.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChannelDetailFragment_ .super.finish();
            }
        }, 0);
    }

    @Override
    protected void refreshList() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChannelDetailFragment_ .super.refreshList();
            }
        }, 0);
    }

    /**
     * loadData queues loadProductItems before this, and the two posts keep that order on the main
     * thread.
     */
    @Override
    protected void loadDataEnd(final boolean result, final boolean isMore, final int newDataSize) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChannelDetailFragment_ .super.loadDataEnd(result, isMore, newDataSize);
            }
        }, 0);
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChannelDetailFragment_ .super.showToast(msg);
            }
        }, 0);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChannelDetailFragment_ .super.showProgress();
            }
        }, 0);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChannelDetailFragment_ .super.hideProgress();
            }
        }, 0);
    }

    @Override
    void loadProductItems(final List<EventProductVO> eventProductVOs, final boolean isMore) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChannelDetailFragment_ .super.loadProductItems(eventProductVOs, isMore);
            }
        }, 0);
    }

    @Override
    void refreshHeaderAndFooter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChannelDetailFragment_ .super.refreshHeaderAndFooter();
            }
        }, 0);
    }

    /**
     * Called from the Timer thread each second; this post is what moves the tick onto the main
     * thread.
     */
    @Override
    void initEventTimer() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChannelDetailFragment_ .super.initEventTimer();
            }
        }, 0);
    }

    @Override
    void likeClick(final EventProductVO eventProductVO) {
        // The base method runs on a pool thread. Anything it throws beyond the ApiException it
        // handles is passed to the thread's default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChannelDetailFragment_ .super.likeClick(eventProductVO);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadData(final boolean isMore) {
        // Called from onRefresh and onLoadMore on the main thread; the network work moves to the
        // pool here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChannelDetailFragment_ .super.loadData(isMore);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds ChannelDetailFragment_ with the builder's argument bundle; the detail screen reads
     * its event id from the activity intent, not from these arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChannelDetailFragment>
    {


        @Override
        public ChannelDetailFragment build() {
            ChannelDetailFragment_ fragment_ = new ChannelDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
