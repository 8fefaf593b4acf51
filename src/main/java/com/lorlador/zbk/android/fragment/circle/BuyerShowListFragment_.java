/*
 * Concrete BuyerShowListFragment subclass that injects its helpers, supplies a root view, and
 * routes parent methods by thread. UI work (finish, loadDataEnd, showToast, progress, afterDelete,
 * loadArticleItems) is queued onto the main thread, while loadData, postFavoriteChange and
 * postDelete run on background threads that forward any Throwable to the default uncaught
 * exception handler. When the view is created, the notifier calls onViewChanged, which prepares
 * the views and then the list. Create instances through builder() so the subclass is used.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.client.model.ArticlesGetResponse;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BuyerShowListFragment_ extends BuyerShowListFragment implements HasViews, OnViewChangedListener {

    /**
     * Receives the listener registered during onCreate and fires it from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view, possibly the inflated fallback; null outside the view's lifetime.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so init_ registers against it, then restores the previous
        // one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection precedes super.onCreate so the parent's onCreate can rely on the injected
        // fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null rather than throwing when no view exists yet or it has been destroyed.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's own view wins; fragment_buyer_show_list is inflated only if it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment system adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_buyer_show_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only after super.onDestroyView, so the parent's teardown can still find views.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        // Both lookups use getActivity(), so the fragment must be attached when onCreate runs.
        userManager = UserManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged after the parent's own onViewCreated, once per created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // setupViews always runs before initListViews.
        setupViews();
        // initListViews comes second, so it can use whatever setupViews has prepared.
        initListViews();
    }

    @Override
    protected void finish() {
        // The parent's finish is posted to the main thread and runs after this call returns.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BuyerShowListFragment_.super.finish();
            }
        }, 0L);
    }

    @Override
    protected void loadDataEnd(final boolean result, final boolean isMore, final int newDataSize) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // Parameters are final so the posted Runnable can carry them to the parent's
                // method.
                BuyerShowListFragment_.super.loadDataEnd(result, isMore, newDataSize);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // Safe to call from the background tasks below; the toast appears when the main
                // thread runs the post.
                BuyerShowListFragment_.super.showToast(msg);
            }
        }, 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // Posted like hideProgress, so a pair issued from one thread keeps its order on
                // the main thread.
                BuyerShowListFragment_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                BuyerShowListFragment_.super.hideProgress();
            }
        }, 0L);
    }

    @Override
    void afterDelete(final Integer articleId) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // Lets postDelete's background work update the UI after a delete by posting back
                // to the main thread.
                BuyerShowListFragment_.super.afterDelete(articleId);
            }
        }, 0L);
    }

    @Override
    void loadArticleItems(final ArticlesGetResponse articlesGetResponse, final boolean isMore) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The same response object reaches the parent when the post runs; it is not
                // rebuilt here.
                BuyerShowListFragment_.super.loadArticleItems(articlesGetResponse, isMore);
            }
        }, 0L);
    }

    @Override
    void postFavoriteChange(final boolean isLiked, final Integer articleId) {
        // The parent's favorite change runs on a worker thread; this call returns before it
        // starts.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    BuyerShowListFragment_.super.postFavoriteChange(isLiked, articleId);
                } catch (final Throwable e) {
                    // Any Throwable from the worker goes to the default uncaught handler instead
                    // of being lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadData(final boolean isMore) {
        // Loading runs off the main thread and can report back through loadArticleItems and
        // loadDataEnd, which repost themselves.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    BuyerShowListFragment_.super.loadData(isMore);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void postDelete(final Integer articleId, final int itemPosition) {
        // articleId and itemPosition are captured together, so the background delete acts on the
        // values from the time of the call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    // The parent's postDelete runs on the worker; UI follow-up can go through
                    // afterDelete, which posts to the main thread.
                    BuyerShowListFragment_.super.postDelete(articleId, itemPosition);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BuyerShowListFragment> {

        @Override
        public BuyerShowListFragment build() {
            // Returns the subclass so injection, the layout fallback and thread routing all apply,
            // with the builder's args attached.
            BuyerShowListFragment_ fragment_ = new BuyerShowListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
