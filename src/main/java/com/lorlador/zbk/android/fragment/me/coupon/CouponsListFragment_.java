/*
 * Subclass that adds the annotation-driven behaviour to CouponsListFragment. onCreate injects the
 * application, exception handler and user manager, and the view-changed notifier calls setupViews
 * once the view exists. loadData runs the parent body on BackgroundExecutor, while the UI
 * overrides post their parent calls to the main thread through UiThreadExecutor. The background
 * loader can therefore call loadCouponItems, loadDataEnd, useCoupon and the progress methods
 * directly. builder() creates instances with an argument bundle.
 */
package com.lorlador.zbk.android.fragment.me.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.model.CouponItemVO;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponsListFragment_ extends CouponsListFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that the registration in init_ binds to this instance's
        // notifier, then restored so that other fragments being created are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the parent's onCreate already sees the injected
        // fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because lookups go only
        // through the stored root view.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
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
        // Notifies after the parent's onViewCreated, so setupViews runs through onViewChanged only
        // once the view is set up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CouponsListFragment> {

        @Override
        public CouponsListFragment build() {
            CouponsListFragment_ fragment_ = new CouponsListFragment_();
            // The args carry the STATUS and ORDER_* keys that initViews reads.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    protected void finish() {
        // Each of these UI overrides only forwards to the parent inside a main-thread task, so the
        // parent logic is unchanged.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponsListFragment_.super.finish();
            }
        }, 0L);

    }

    @Override
    protected void refreshList() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponsListFragment_.super.refreshList();
            }
        }, 0L);

    }

    @Override
    protected void loadDataEnd(final boolean result, final boolean isLoadMore, final int newDataSize) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponsListFragment_.super.loadDataEnd(result, isLoadMore, newDataSize);
            }
        }, 0L);

    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponsListFragment_.super.showToast(msg);
            }
        }, 0L);

    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponsListFragment_.super.showProgress();
            }
        }, 0L);

    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponsListFragment_.super.hideProgress();
            }
        }, 0L);

    }

    @Override
    void loadCouponItems(final List<CouponItemVO> couponItemVOs, final boolean isLoadMore) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponsListFragment_.super.loadCouponItems(couponItemVOs, isLoadMore);
            }
        }, 0L);
    }

    @Override
    void useCoupon(final CouponItemVO couponItemVO) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponsListFragment_.super.useCoupon(couponItemVO);
            }
        }, 0L);

    }

    @Override
    public void loadData(final boolean isLoadMore) {
        // Task with an empty id and serial and no delay; any Throwable the parent does not catch,
        // such as a runtime exception, goes to the thread's default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CouponsListFragment_.super.loadData(isLoadMore);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
