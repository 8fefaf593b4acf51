/*
 * Subclass that wires the base fragment at runtime: it injects the application, exception handler
 * and user manager in onCreate, binds the touch listener and runs setupViews and initListViews
 * once the view exists, and reroutes the thread-annotated methods. Each UI-thread method hands a
 * call to the parent implementation to the main thread through UiThreadExecutor, and each
 * background method is queued on BackgroundExecutor, where any throwable goes to the default
 * uncaught-exception handler. The nested builder creates this subclass with the given arguments.
 */
package com.lorlador.zbk.android.fragment.circle.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.client.model.ArticleCommentList;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.model.Comment;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleShowDetailFragment_
    extends ArticleShowDetailFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and the parent onCreate, so the
        // registration in init_ goes to this fragment's notifier; the previous one is restored
        // afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view reference makes findViewById return null once the view is gone.
        contentView_ = null;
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
        // Once the view exists, the notifier calls onViewChanged, which binds views and runs
        // initListViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The touch listener is set only if the layout contains keyboardBackgroundView.
        final View keyboardBackgroundView_ = hasViews.findViewById(R.id.keyboardBackgroundView);
        if (keyboardBackgroundView_!= null) {
            keyboardBackgroundView_.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return ArticleShowDetailFragment_.this.keyboardBackgroundView(view, event);
                }
            });
        }
        // setupViews runs before initListViews, and both run each time a view is created.
        setupViews();
        initListViews();
    }

    @Override
    protected void finish() {
        // Hands the parent finish to the main thread with no delay, so the background load can
        // call it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleShowDetailFragment_.super.finish();
            }
        }, 0L);
    }

    @Override
    protected void loadDataEnd(final boolean loadSuccess, final boolean isMore, final int addSize) {
        // Parameters are final so the runnable can capture them for the main-thread call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleShowDetailFragment_.super.loadDataEnd(loadSuccess, isMore, addSize);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleShowDetailFragment_.super.showToast(message);
            }
        }, 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleShowDetailFragment_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleShowDetailFragment_.super.hideProgress();
            }
        }, 0L);
    }

    @Override
    void commentLikeEnd(final View view, final boolean isSuccess) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleShowDetailFragment_.super.commentLikeEnd(view, isSuccess);
            }
        }, 0L);
    }

    @Override
    void addArticleComment() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleShowDetailFragment_.super.addArticleComment();
            }
        }, 0L);
    }

    @Override
    void refreshHeaderAndFooter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleShowDetailFragment_.super.refreshHeaderAndFooter();
            }
        }, 0L);
    }

    @Override
    void loadArticleCommentsItems(final ArticleCommentList articleCommentList, final boolean isLoadMore) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArticleShowDetailFragment_.super.loadArticleCommentsItems(articleCommentList, isLoadMore);
            }
        }, 0L);
    }

    @Override
    void commentLike(final View view, final Comment item) {
        // Runs the parent on a background thread; any Throwable, including ones the parent does
        // not catch, goes to the thread's default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ArticleShowDetailFragment_.super.commentLike(view, item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadData(final boolean isLoadMore) {
        // Same background hand-off as commentLike, so the network calls in loadData run off the
        // main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ArticleShowDetailFragment_.super.loadData(isLoadMore);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds this subclass rather than the base, so the wiring above applies; the base reads its
     * ids from the activity intent, not from these arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ArticleShowDetailFragment>
    {


        @Override
        public ArticleShowDetailFragment build() {
            ArticleShowDetailFragment_ fragment_ = new ArticleShowDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
