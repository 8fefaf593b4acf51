/*
 * Subclass that inflates R.layout.view_form_tag into FormTagView and binds its tagButton and
 * deleteButton. It also fills inherited dependency fields and runs showToast, showProgress and
 * hideProgress on the UI thread. Create instances through a build method. It runs onFinishInflate
 * once: the layout is inflated, the notifier calls onViewChanged, views are bound and then
 * setupViews runs.
 */
package com.lorlador.zbk.android.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FormTagView_
    extends FormTagView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guard so the layout is inflated and views bound only once, even if onFinishInflate is called
     * again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FormTagView_(Context context) {
        super(context);
        init_();
    }

    public FormTagView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Used by FormTagGroupCell. The view is created in code, so onFinishInflate is called here to
     * inflate and bind.
     */
    public static FormTagView build(Context context) {
        FormTagView_ instance = new FormTagView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children directly to this view group.
            inflate(getContext(), R.layout.view_form_tag, this);
            // Triggers onViewChanged on this object, because init_ registered it with this
            // notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * While its own notifier is swapped in, this object registers as its listener, so the later
     * notifyViewChanged reaches onViewChanged. The previous notifier is restored afterwards. The
     * application, exception handler and user manager fields are assigned here from their
     * singletons.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getContext());
        userManager = UserManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FormTagView build(Context context, AttributeSet attrs) {
        FormTagView_ instance = new FormTagView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Binds both views by id before calling setupViews, so setupViews can use them.
     */
    public void onViewChanged(HasViews hasViews) {
        tagButton = (Button) hasViews.findViewById(R.id.tagButton);
        deleteButton = (ImageButton) hasViews.findViewById(R.id.deleteButton);
        setupViews();
    }

    /**
     * Each of these three wrappers posts the parent method to the UI thread with no delay, so
     * callers on any thread can use them.
     */
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FormTagView_.super.showToast(msg);
            }
        }, 0L);
    }

    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FormTagView_.super.showProgress();
            }
        }, 0L);
    }

    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FormTagView_.super.hideProgress();
            }
        }, 0L);
    }

}
