/*
 * Subclass that supplies the behavior behind the annotations of ArticleShowDetailFooterView. Each
 * constructor calls init_, which fills application, exceptionHandler and userManager and registers
 * this view for view-change callbacks. onFinishInflate inflates the layout once and notifies;
 * onViewChanged then binds the fields by id, attaches the send click and calls setupViews. The
 * overrides run showToast, showProgress, hideProgress and finishComment on the UI thread and
 * saveData on a background executor.
 */
package com.lorlador.zbk.android.view.circle.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public final class ArticleShowDetailFooterView_ extends ArticleShowDetailFooterView implements HasViews, OnViewChangedListener {

    /**
     * onFinishInflate can be reached both from build and from the framework, so this flag keeps
     * the layout from being inflated twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ArticleShowDetailFooterView_(Context context) {
        super(context);
        init_();
    }

    public ArticleShowDetailFooterView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ArticleShowDetailFooterView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * The constructors do not inflate, so calling onFinishInflate here gives views created in code
     * their children and runs setupViews.
     */
    public static ArticleShowDetailFooterView build(Context context, AttributeSet attrs) {
        ArticleShowDetailFooterView_ instance = new ArticleShowDetailFooterView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ArticleShowDetailFooterView build(Context context, AttributeSet attrs, int defStyle) {
        ArticleShowDetailFooterView_ instance = new ArticleShowDetailFooterView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ArticleShowDetailFooterView build(Context context) {
        ArticleShowDetailFooterView_ instance = new ArticleShowDetailFooterView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating into this view and then notifying leads to onViewChanged, so all fields
            // are bound before setupViews uses them.
            inflate(getContext(), R.layout.item_article_show_detail_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is swapped in only while registering, so the listener attaches to
        // it; the previous notifier is then restored for the enclosing component.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getContext());
        userManager = UserManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        addCommentTextView = ((TextView) hasViews.findViewById(R.id.addCommentTextView));
        lookDetailTextView = ((TextView) hasViews.findViewById(R.id.lookDetailTextView));
        commentEditText = ((EditText) hasViews.findViewById(R.id.commentEditText));
        commentLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.commentLinearLayout));
        sendTextView = ((TextView) hasViews.findViewById(R.id.sendTextView));
        articleDetailLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.articleDetailLinearLayout));
        articleDetailFooterRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.articleDetailFooterRelativeLayout));
        // The click is attached only if the inflated layout contains a view with id sendTextView.
        if (sendTextView != null) {
            sendTextView.setOnClickListener(new OnClickListener() {

                public void onClick(View view) {
                    ArticleShowDetailFooterView_.this.sendTextView();
                }
            });
        }
        // Called last because setupViews uses commentLinearLayout, commentEditText and
        // sendTextView.
        setupViews();
    }

    @Override
    protected void showToast(final String msg) {
        // Posting with zero delay lets calls made from saveData's background thread reach the
        // views on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ArticleShowDetailFooterView_.super.showToast(msg);
            }
        }, 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ArticleShowDetailFooterView_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ArticleShowDetailFooterView_.super.hideProgress();
            }
        }, 0L);
    }

    @Override
    void finishComment() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ArticleShowDetailFooterView_.super.finishComment();
            }
        }, 0L);
    }

    @Override
    void saveData(final String commentContent) {
        // The parent's saveData, including its blocking API call, runs on BackgroundExecutor
        // rather than on the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ArticleShowDetailFooterView_.super.saveData(commentContent);
                } catch (Throwable e) {
                    // ApiException is already handled inside the parent's saveData; any other
                    // throwable goes to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
