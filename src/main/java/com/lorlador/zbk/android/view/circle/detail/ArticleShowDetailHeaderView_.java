/*
 * Extends ArticleShowDetailHeaderView to inflate its header layout, bind its view fields by id,
 * set the application, exception handler and user manager fields, and move some calls onto the
 * right thread. The steps run in a fixed order. Each constructor calls init_, which registers this
 * view on its own notifier. onFinishInflate then inflates the layout and fires that notifier,
 * which calls onViewChanged to bind the fields and then setupViews. showToast, showProgress and
 * hideProgress are posted to the UI thread, while postFavoriteChange runs on a background
 * executor.
 */
package com.lorlador.zbk.android.view.circle.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.widget.MGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.apmem.tools.layouts.FlowLayout;

public final class ArticleShowDetailHeaderView_
    extends ArticleShowDetailHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation: build calls onFinishInflate itself, and the framework
     * calls it again when the view comes from XML, but the layout must be added only once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; init_ registers this view on it, so notifyViewChanged in
     * onFinishInflate reaches only this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ArticleShowDetailHeaderView_(Context context) {
        super(context);
        init_();
    }

    public ArticleShowDetailHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ArticleShowDetailHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Use the build methods when creating the view in code: calling onFinishInflate here means the
     * returned view already has its children and bound fields.
     */
    public static ArticleShowDetailHeaderView build(Context context) {
        ArticleShowDetailHeaderView_ instance = new ArticleShowDetailHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as root attaches the layout's children directly to this view, so
            // findViewById in onViewChanged can find them.
            inflate(getContext(), R.layout.item_article_show_detail_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs after the children are attached, on the first call and on any
        // later call.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the shared current notifier, so the register call below goes to
        // this instance's notifier; the previous one is put back afterwards so other views being
        // built are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These fields are set in the constructor, before inflation, so setupViews can already use
        // them.
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getContext());
        userManager = UserManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ArticleShowDetailHeaderView build(Context context, AttributeSet attrs) {
        ArticleShowDetailHeaderView_ instance = new ArticleShowDetailHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ArticleShowDetailHeaderView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ArticleShowDetailHeaderView_ instance = new ArticleShowDetailHeaderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id the layout lacks, so any of these fields can stay
        // null.
        profileCircleImageView = ((CircleImageView) hasViews.findViewById(R.id.profileCircleImageView));
        nickNameTextView = ((TextView) hasViews.findViewById(R.id.nickNameTextView));
        tradeLastUpdatedTimeTextView = ((TextView) hasViews.findViewById(R.id.tradeLastUpdatedTimeTextView));
        articleImagesMGridView = ((MGridView) hasViews.findViewById(R.id.articleImagesMGridView));
        titleTextView = ((TextView) hasViews.findViewById(R.id.titleTextView));
        contentTextView = ((TextView) hasViews.findViewById(R.id.contentTextView));
        likedImageView = ((ImageView) hasViews.findViewById(R.id.likedImageView));
        likedAndCommentsCountTextView = ((TextView) hasViews.findViewById(R.id.likedAndCommentsCountTextView));
        likedUserProfileImagesFlowLayout = ((FlowLayout) hasViews.findViewById(R.id.likedUserProfileImagesFlowLayout));
        soldImageView = ((ImageView) hasViews.findViewById(R.id.soldImageView));
        collectTextView = ((TextView) hasViews.findViewById(R.id.collectTextView));
        commentsTextView = ((TextView) hasViews.findViewById(R.id.commentsTextView));
        relationTradeTextView = ((TextView) hasViews.findViewById(R.id.relationTradeTextView));
        itemShowStatusIncludeLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.itemShowStatusIncludeLinearLayout));
        jsonContentLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.jsonContentLinearLayout));
        experienceTitleTextView = ((TextView) hasViews.findViewById(R.id.experienceTitleTextView));
        priceTextView = ((TextView) hasViews.findViewById(R.id.priceTextView));
        // The click is wired only if the layout has this view; the listener forwards to the
        // superclass's likedImageView method.
        if (likedImageView!= null) {
            likedImageView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ArticleShowDetailHeaderView_.this.likedImageView();
                }

            }
            );
        }
        // setupViews runs last, after every field is bound and the click listener is set.
        setupViews();
    }

    protected void showToast(final String msg) {
        // The task is posted with no delay, so showToast can be called from any thread and still
        // touches the UI on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleShowDetailHeaderView_.super.showToast(msg);
            }

        }
        , 0);
    }

    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleShowDetailHeaderView_.super.showProgress();
            }

        }
        , 0);
    }

    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleShowDetailHeaderView_.super.hideProgress();
            }

        }
        , 0);
    }

    @Override
    void postFavoriteChange(final boolean isLiked, final Integer articleId) {
        // The superclass's postFavoriteChange runs on a background executor thread, and the caller
        // returns at once without waiting for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ArticleShowDetailHeaderView_.super.postFavoriteChange(isLiked, articleId);
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught-exception handler instead of
                    // being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
