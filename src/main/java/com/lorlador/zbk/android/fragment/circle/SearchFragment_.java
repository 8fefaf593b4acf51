/*
 * Subclass of SearchFragment that supplies the view binding, injection and threading the base
 * class relies on. onCreate makes this fragment's own OnViewChangedNotifier current while init_
 * registers the fragment and injects the application, exception handler and user manager, then
 * puts the earlier notifier back. After the view is built, onViewCreated fires that notifier, so
 * onViewChanged looks up each view by id, wires the click handlers and calls setupViews and
 * initListViews. onDestroyView drops the root and every bound view. UI calls such as finish,
 * toasts and progress are posted to the main thread, and addHistory runs on a background executor.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public final class SearchFragment_ extends SearchFragment implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this fragment alone; onCreate makes it the current notifier only while init_
     * runs, so the registration in init_ lands here and not on another fragment's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root returned from onCreateView; findViewById searches only inside it, and it is null before
     * the view exists and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is kept so it can be made
        // current again once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields are already set when the base
        // onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no view, every lookup returns null, which the null checks in onViewChanged
        // tolerate.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; fragment_search is inflated only when it returns
        // null, and attachToRoot is false because the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView so the fragment holds no part of the destroyed view
        // tree; the next onViewChanged binds them again.
        contentView_ = null;
        searchEditText = null;
        cancelSearchTextView = null;
        historyLinearLayout = null;
        clearHistoryTextView = null;
        clearHistoryLinearLayout = null;
        searchLabelTextView = null;
        searchLabelLineView = null;
        searchTypeTextView = null;
        searchTypeCircleTextView = null;
        searchTypeUserTextView = null;
        searchTypeLinearLayout = null;
        searchTypeMainFrameLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        // getActivity is read during onCreate, so the helpers are tied to the activity hosting the
        // fragment at that point.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the HasViews, so its lookups go through the
        // findViewById override against contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id; a cast of null succeeds, so such
        // fields stay null.
        searchEditText = (EditText) hasViews.findViewById(R.id.searchEditText);
        cancelSearchTextView = (TextView) hasViews.findViewById(R.id.cancelSearchTextView);
        historyLinearLayout = (LinearLayout) hasViews.findViewById(R.id.historyLinearLayout);
        clearHistoryTextView = (TextView) hasViews.findViewById(R.id.clearHistoryTextView);
        clearHistoryLinearLayout = (LinearLayout) hasViews.findViewById(R.id.clearHistoryLinearLayout);
        searchLabelTextView = (TextView) hasViews.findViewById(R.id.searchLabelTextView);
        searchLabelLineView = (View) hasViews.findViewById(R.id.searchLabelLineView);
        searchTypeTextView = (TextView) hasViews.findViewById(R.id.searchTypeTextView);
        searchTypeCircleTextView = (TextView) hasViews.findViewById(R.id.searchTypeCircleTextView);
        searchTypeUserTextView = (TextView) hasViews.findViewById(R.id.searchTypeUserTextView);
        searchTypeLinearLayout = (LinearLayout) hasViews.findViewById(R.id.searchTypeLinearLayout);
        searchTypeMainFrameLayout = (FrameLayout) hasViews.findViewById(R.id.searchTypeMainFrameLayout);
        // Each listener is attached only if its view was found, and each forwards to the
        // base-class method with the same name as the view.
        if (clearHistoryLinearLayout != null) {
            clearHistoryLinearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clearHistoryLinearLayout();
                }
            });
        }
        if (cancelSearchTextView != null) {
            cancelSearchTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    cancelSearchTextView();
                }
            });
        }
        if (searchTypeTextView != null) {
            searchTypeTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    searchTypeTextView();
                }
            });
        }
        if (searchTypeCircleTextView != null) {
            searchTypeCircleTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    searchTypeCircleTextView();
                }
            });
        }
        if (searchTypeUserTextView != null) {
            searchTypeUserTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    searchTypeUserTextView();
                }
            });
        }
        if (searchTypeMainFrameLayout != null) {
            searchTypeMainFrameLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    searchTypeMainFrameLayout();
                }
            });
        }
        // Runs after every field is bound and every listener set, so setupViews and then
        // initListViews can use any view that was found.
        setupViews();
        initListViews();
    }

    @Override
    protected void finish() {
        // Wraps the base call in a task queued on the main thread with no delay, so it can be
        // called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchFragment_.super.finish();
            }
        }, 0);
    }

    @Override
    protected void showToast(final String msg) {
        // msg is final so the queued task can capture it; the toast itself is shown on the main
        // thread like finish.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchFragment_.super.showToast(msg);
            }
        }, 0);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchFragment_.super.showProgress();
            }
        }, 0);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchFragment_.super.hideProgress();
            }
        }, 0);
    }

    @Override
    void addHistory(final String searchString) {
        // Runs the base addHistory off the main thread, so callers return before the history is
        // stored.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SearchFragment_.super.addHistory(searchString);
                } catch (Throwable e) {
                    // A failure is passed to the default uncaught-exception handler instead of
                    // ending quietly inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SearchFragment> {

        @Override
        public SearchFragment build() {
            SearchFragment_ fragment_ = new SearchFragment_();
            // args holds whatever was put on the builder before build; it becomes the fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
