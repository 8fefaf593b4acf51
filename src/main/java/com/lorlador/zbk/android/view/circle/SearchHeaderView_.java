/*
 * Builds a SearchHeaderView from the view_item_search_header layout and fills in its child views
 * and shared helpers. Each constructor runs init_, which injects the application, exception
 * handler and user manager and registers this view with its own change notifier. onFinishInflate
 * then inflates the layout once and fires that notifier. The notifier's callback, onViewChanged,
 * binds the views, wires the back button and calls setupViews. The toast and progress overrides
 * hand the parent's versions to the main thread, so they can be called from any thread.
 */
package com.lorlador.zbk.android.view.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchHeaderView_
    extends SearchHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is inflated and the views bound only once,
     * however often that method runs.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SearchHeaderView_(Context context) {
        super(context);
        init_();
    }

    public SearchHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SearchHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * The framework calls onFinishInflate only after XML inflation, so a view made in code gets
     * the call here. Without it the view fields stay null.
     */
    public static SearchHeaderView build(Context context) {
        SearchHeaderView_ instance = new SearchHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_item_search_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs after the views are bound.
        super.onFinishInflate();
    }

    private void init_() {
        // Making this view's notifier current lets registerOnViewChangedListener attach to it. The
        // old notifier is put back afterwards, so any view being built around this one keeps its
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getContext());
        userManager = UserManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SearchHeaderView build(Context context, AttributeSet attrs) {
        SearchHeaderView_ instance = new SearchHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SearchHeaderView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SearchHeaderView_ instance = new SearchHeaderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backImageView = ((ImageView) hasViews.findViewById(R.id.backImageView));
        searchTypeTextView = ((TextView) hasViews.findViewById(R.id.searchTypeTextView));
        searchEditText = ((EditText) hasViews.findViewById(R.id.searchEditText));
        noDataTextView = ((TextView) hasViews.findViewById(R.id.noDataTextView));
        // findViewById returns null when the layout lacks the id, so the click is wired only when
        // the back image exists.
        if (backImageView!= null) {
            backImageView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    backImageView();
                }

            }
            );
        }
        setupViews();
    }

    @Override
    protected void showToast(final String msg) {
        // Posts the parent call to the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchHeaderView_.super.showToast(msg);
            }

        }, 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchHeaderView_.super.showProgress();
            }

        }, 0L);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchHeaderView_.super.hideProgress();
            }

        }, 0L);
    }

}
