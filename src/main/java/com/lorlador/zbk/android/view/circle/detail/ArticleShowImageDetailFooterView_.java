/*
 * Extends ArticleShowImageDetailFooterView to inflate the footer layout, bind its text views, and
 * wire clicks to the superclass handlers. It also sets the application, exception handler and user
 * manager fields. The steps run in a fixed order. Each constructor registers this view on its own
 * notifier in init_. onFinishInflate inflates the layout once and fires the notifier, which calls
 * onViewChanged to bind the fields, attach the listeners and call setupViews. likeOps runs on a
 * background executor, and likeEnd, showToast, showProgress and hideProgress are posted to the UI
 * thread.
 */
package com.lorlador.zbk.android.view.circle.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleShowImageDetailFooterView_
    extends ArticleShowImageDetailFooterView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on first inflation so the layout is added only once, even though build and the framework
     * may both call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ArticleShowImageDetailFooterView_(Context context) {
        super(context);
        init_();
    }

    public ArticleShowImageDetailFooterView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ArticleShowImageDetailFooterView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Builds the view in code; the direct onFinishInflate call gives back a view with its children
     * bound and clicks wired.
     */
    public static ArticleShowImageDetailFooterView build(Context context) {
        ArticleShowImageDetailFooterView_ instance = new ArticleShowImageDetailFooterView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_article_show_image_footer, this);
            // Fires onViewChanged on this view, which was registered in init_.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current shared notifier is swapped so registration targets this instance's notifier,
        // then restored so other views being built keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set during construction, so the click handlers and setupViews can use userManager and
        // exceptionHandler.
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getContext());
        userManager = UserManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ArticleShowImageDetailFooterView build(Context context, AttributeSet attrs) {
        ArticleShowImageDetailFooterView_ instance = new ArticleShowImageDetailFooterView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ArticleShowImageDetailFooterView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ArticleShowImageDetailFooterView_ instance = new ArticleShowImageDetailFooterView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        likeTextView = ((TextView) hasViews.findViewById(R.id.likeTextView));
        commentTextView = ((TextView) hasViews.findViewById(R.id.commentTextView));
        likeCountTextView = ((TextView) hasViews.findViewById(R.id.likeCountTextView));
        commentCountTextView = ((TextView) hasViews.findViewById(R.id.commentCountTextView));
        // detailLayout has no field in the superclass; it is looked up only to attach its click
        // listener.
        View view_detailLayout = hasViews.findViewById(R.id.detailLayout);
        if (view_detailLayout!= null) {
            view_detailLayout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ArticleShowImageDetailFooterView_.this.detailLayout();
                }

            }
            );
        }
        // Each listener is attached only when its view exists in the layout; a missing id leaves
        // that tap unhandled.
        if (commentTextView!= null) {
            commentTextView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ArticleShowImageDetailFooterView_.this.commentTextView();
                }

            }
            );
        }
        if (likeTextView!= null) {
            likeTextView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ArticleShowImageDetailFooterView_.this.likeTextView();
                }

            }
            );
        }
        // Called after all bindings and listeners are in place.
        setupViews();
    }

    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleShowImageDetailFooterView_.super.showToast(msg);
            }

        }
        , 0);
    }

    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleShowImageDetailFooterView_.super.showProgress();
            }

        }
        , 0);
    }

    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleShowImageDetailFooterView_.super.hideProgress();
            }

        }
        , 0);
    }

    @Override
    void likeEnd(final boolean result) {
        // Posting to the UI thread lets likeOps call likeEnd from its background thread while the
        // label and counts are still updated on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleShowImageDetailFooterView_.super.likeEnd(result);
            }

        }
        , 0);
    }

    @Override
    void likeOps() {
        // The request in the superclass's likeOps runs on an executor thread, so the tap handler
        // returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ArticleShowImageDetailFooterView_.super.likeOps();
                } catch (Throwable e) {
                    // Throwables that likeOps does not catch itself, such as runtime errors, are
                    // handed to the default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
