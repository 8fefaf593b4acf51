/*
 * Subclass of WithdrawFragment that binds its view fields, fills its injected helpers, and moves
 * the annotated methods onto the right threads. In onCreate, init_ registers the fragment with its
 * own notifier and sets application, exceptionHandler and userManager. onCreateView inflates
 * fragment_withdraw, and onViewCreated fires onViewChanged, which looks up every view field and
 * then calls setupViews and initListViews. bindData, finish, showToast and the progress methods
 * are posted to the main thread, while loadData and withdraw run through BackgroundExecutor.
 * Instances should come from FragmentBuilder_ so that these overrides apply.
 */
package com.lorlador.zbk.android.fragment.sales.settlement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.client.model.UserAccountList;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WithdrawFragment_
        extends WithdrawFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that holds this fragment as its view listener. It is the current
     * notifier only during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static current notifier makes registerOnViewChangedListener in init_ attach
        // to this fragment's notifier. The previous one is restored afterwards so other components
        // keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since no content view exists
        // then.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(

            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        // A view from the superclass takes priority. Otherwise the layout is inflated with
        // attachToRoot false, because the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_withdraw, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The destroyed hierarchy is released here. onViewChanged sets these fields again when a
        // new view is created.
        contentView_ = null;
        transactionTotalAmountTextView = null;
        transactionDetailLabelTextView = null;
        bankIconImageView = null;
        bankNameTextView = null;
        accountNumberTextView = null;
        changeBankTextView = null;
        withdrawPartLinearLayout = null;
        bindBankAccountTextView = null;
        opsLayout = null;
        noBindMessageTextView = null;
        zfbIconImageView = null;
        zfbNameTextView = null;
        zfbAccountNumberTextView = null;
        changeZfbTextView = null;
        forgetPasswordTextView = null;
        amountTextView = null;
        passwordTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        // getActivity is available here, since onCreate follows onAttach.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view fields stay null until this call triggers onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Each field is looked up by the id of the same name. All of them are assigned before
     * initListViews, which writes to transactionTotalAmountTextView at once.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        transactionTotalAmountTextView = (TextView) hasViews.findViewById(R.id.transactionTotalAmountTextView);
        transactionDetailLabelTextView = (TextView) hasViews.findViewById(R.id.transactionDetailLabelTextView);
        bankIconImageView = (ImageView) hasViews.findViewById(R.id.bankIconImageView);
        bankNameTextView = (TextView) hasViews.findViewById(R.id.bankNameTextView);
        accountNumberTextView = (TextView) hasViews.findViewById(R.id.accountNumberTextView);
        changeBankTextView = (TextView) hasViews.findViewById(R.id.changeBankTextView);
        withdrawPartLinearLayout = (LinearLayout) hasViews.findViewById(R.id.withdrawPartLinearLayout);
        bindBankAccountTextView = (TextView) hasViews.findViewById(R.id.bindBankAccountTextView);
        opsLayout = (LinearLayout) hasViews.findViewById(R.id.opsLayout);
        noBindMessageTextView = (TextView) hasViews.findViewById(R.id.noBindMessageTextView);
        zfbIconImageView = (ImageView) hasViews.findViewById(R.id.zfbIconImageView);
        zfbNameTextView = (TextView) hasViews.findViewById(R.id.zfbNameTextView);
        zfbAccountNumberTextView = (TextView) hasViews.findViewById(R.id.zfbAccountNumberTextView);
        changeZfbTextView = (TextView) hasViews.findViewById(R.id.changeZfbTextView);
        forgetPasswordTextView = (TextView) hasViews.findViewById(R.id.forgetPasswordTextView);
        amountTextView = (TextView) hasViews.findViewById(R.id.amountTextView);
        passwordTextView = (TextView) hasViews.findViewById(R.id.passwordTextView);
        setupViews();
        initListViews();
    }

    @Override
    protected void finish() {
        // Posted with no delay so that withdraw can close the screen from its background thread.
        UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        WithdrawFragment_.super.finish();
                    }
                }
                , 0);
    }

    @Override
    protected void showToast(final String msg) {
        // Lets withdraw and the error paths show toasts from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        WithdrawFragment_.super.showToast(msg);
                    }
                }
                , 0);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        WithdrawFragment_.super.showProgress();
                    }
                }
                , 0);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        WithdrawFragment_.super.hideProgress();
                    }
                }
                , 0);
    }

    @Override
    void bindData(final UserAccountList userAccounts) {
        // Hands the fetched list from the background loadData to the main thread, where views and
        // listeners are touched.
        UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        WithdrawFragment_.super.bindData(userAccounts);
                    }
                }
                , 0);
    }

    @Override
    void loadData() {
        // Runs the network fetch off the main thread with no delay.
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        try {
                            WithdrawFragment_.super.loadData();
                        } catch (Throwable e) {
                            // ApiException is already caught inside loadData, so anything reaching
                            // here is handed to the thread's default uncaught-exception handler
                            // instead of being lost in the executor.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
    }

    @Override
    void withdraw() {
        // Runs validation and the blocking post off the main thread. The toasts and finish it
        // calls are posted back to the UI thread by the overrides above.
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        try {
                            WithdrawFragment_.super.withdraw();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
    }

    /**
     * Callers put TOTAL_AMOUNT_DOUBLE into the builder's args. build creates this subclass, so
     * view binding and threading apply. A plain WithdrawFragment would have neither.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, WithdrawFragment> {

        @Override
        public WithdrawFragment build() {
            WithdrawFragment_ fragment_ = new WithdrawFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
