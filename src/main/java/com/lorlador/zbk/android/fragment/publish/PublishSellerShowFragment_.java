/*
 * Wraps PublishSellerShowFragment so that its fields are injected and its view hooks are wired,
 * and so that each overridden method runs on a fixed thread. In onCreate, init_ fills the
 * application, exception handler and user manager and registers this fragment as a view listener.
 * onViewCreated then notifies that listener, which calls setupViews. Toast, progress, form reload,
 * category results, save success, navigation and title refresh are posted to the main thread.
 * Category loading, saving and product-detail loading run on a background executor.
 * FragmentBuilder_ creates instances of this subclass with the arguments the builder collects.
 */
package com.lorlador.zbk.android.fragment.publish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quemb.qmbform.descriptor.DataSourceListener;
import com.lorlador.zbk.android.model.CategoryVO;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublishSellerShowFragment_
    extends PublishSellerShowFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's own notifier so that the registration in init_ lands on it; the
        // previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected fields are already set when the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Looks only inside the root view kept from onCreateView, so lookups return null before
        // the view is inflated and after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        application = com.lorlador.zbk.android.application.QiMaoApplication_.getInstance();
        exceptionHandler = com.lorlador.zbk.android.helper.ExceptionHandler_.getInstance_(getActivity());
        userManager = com.lorlador.zbk.android.manager.UserManager_.getInstance_(getActivity());
        // Registers on whichever notifier is installed at this moment, which onCreate has made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base class has handled the new view, so setupViews can find child views
        // through findViewById; it fires again whenever the view is recreated.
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
        // Any thread may call this, but the base finish only runs later on the main thread, so a
        // caller can't assume the fragment has finished when this returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superFinish();
            }

        }
        , 0);
    }

    /**
     * The Runnable calls this bridge so that it reaches the base method; calling finish() there
     * would hit this override and post again without end.
     */
    private void superFinish() {
        super.finish();
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superShowToast(msg);
            }

        }
        , 0);
    }

    private void superShowToast(String msg) {
        super.showToast(msg);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superShowProgress();
            }

        }
        , 0);
    }

    private void superShowProgress() {
        super.showProgress();
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superHideProgress();
            }

        }
        , 0);
    }

    private void superHideProgress() {
        super.hideProgress();
    }

    @Override
    protected void reloadForm() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superReloadForm();
            }

        }
        , 0);
    }

    private void superReloadForm() {
        super.reloadForm();
    }

    @Override
    void loadCategoriesEnd(final DataSourceListener dataSourceListener, final List<CategoryVO> items) {
        // The same list reference is handed to the main thread, so it must not be changed by the
        // caller after this call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superLoadCategoriesEnd(dataSourceListener, items);
            }

        }
        , 0);
    }

    private void superLoadCategoriesEnd(DataSourceListener dataSourceListener, List<CategoryVO> items) {
        super.loadCategoriesEnd(dataSourceListener, items);
    }

    @Override
    void addSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superAddSuccess();
            }

        }
        , 0);
    }

    private void superAddSuccess() {
        super.addSuccess();
    }

    @Override
    void gotoMainPage() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superGotoMainPage();
            }

        }
        , 0);
    }

    private void superGotoMainPage() {
        super.gotoMainPage();
    }

    @Override
    void refreshTitle() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superRefreshTitle();
            }

        }
        , 0);
    }

    private void superRefreshTitle() {
        super.refreshTitle();
    }

    @Override
    void loadCategories(final DataSourceListener dataSourceListener) {
        // Moves category loading off the main thread; any Throwable is passed to the process's
        // default uncaught-exception handler instead of staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PublishSellerShowFragment_.super.loadCategories(dataSourceListener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onSaveClick() {
        // The base save logic runs off the main thread, so any UI change it makes must go through
        // the posting wrappers above, such as showProgress or showToast.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PublishSellerShowFragment_.super.onSaveClick();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadProductDetail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PublishSellerShowFragment_.super.loadProductDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PublishSellerShowFragment>
    {


        @Override
        public PublishSellerShowFragment build() {
            // Builds this subclass rather than the base class, so that injection and the thread
            // wrappers apply; args holds whatever was set through the builder.
            PublishSellerShowFragment_ fragment_ = new PublishSellerShowFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
