/*
 * Shows the seller's withdrawable total, loads their linked payout accounts, and then either
 * offers a withdrawal form or sends the user to bind an account. initListViews reads the total
 * from the arguments, formats it into amountString, and calls loadData. loadData fetches the
 * account list off the main thread and passes it to bindData on the UI thread, where the screen
 * state is chosen. withdraw checks the form and posts the request. Between attach and detach the
 * fragment listens for BindAccountFinishedEvent, which reloads the accounts so a new binding shows
 * up at once.
 */
package com.lorlador.zbk.android.fragment.sales.settlement;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.SellerApi;
import com.lorlador.zbk.android.client.model.UserAccount;
import com.lorlador.zbk.android.client.model.UserAccountList;
import com.lorlador.zbk.android.fragment.base.BaseFragment;
import com.lorlador.zbk.android.model.UserAccountVO;
import com.lorlador.zbk.android.model.event.BindAccountFinishedEvent;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.utils.PriceUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_withdraw)
public class WithdrawFragment extends BaseFragment {
    /**
     * One instance per fragment, used for both the account lookup and the withdrawal post.
     */
    SellerApi sellerApi = new SellerApi();

    /**
     * Argument key for the withdrawable total. If the key is absent, initListViews reads 0.
     */
    public static final String TOTAL_AMOUNT_DOUBLE = "TOTAL_AMOUNT_DOUBLE";

    /**
     * Holds the formatted total with its currency sign. It is reused for the amount hint and for
     * the too-large toast, so it must be set before bindData or withdraw runs.
     */
    String amountString = "￥0.00";
    /**
     * Upper bound for an accepted withdrawal amount in withdraw.
     */
    Double totalAmount = Double.valueOf(0);

    @ViewById
    TextView transactionTotalAmountTextView;

    @ViewById
    TextView transactionDetailLabelTextView;

    @ViewById
    ImageView bankIconImageView;

    @ViewById
    TextView bankNameTextView;

    @ViewById
    TextView accountNumberTextView;

    @ViewById
    TextView changeBankTextView;

    @ViewById
    LinearLayout withdrawPartLinearLayout;

    @ViewById
    TextView bindBankAccountTextView;

    @ViewById
    LinearLayout opsLayout;

    @ViewById
    TextView noBindMessageTextView;

    @ViewById
    ImageView zfbIconImageView;

    @ViewById
    TextView zfbNameTextView;

    @ViewById
    TextView zfbAccountNumberTextView;

    @ViewById
    TextView changeZfbTextView;

    @ViewById
    TextView forgetPasswordTextView;

    @ViewById
    TextView amountTextView;

    @ViewById
    TextView passwordTextView;

    /**
     * Runs once the view fields are bound. It needs arguments set on the fragment, as
     * FragmentBuilder_ provides, because getArguments is used without a null check.
     */
    @AfterViews
    void initListViews() {
        setTitle(getResources().getString(R.string.no_withdraw_title));

        Bundle bundle = getArguments();
        totalAmount = bundle.getDouble(TOTAL_AMOUNT_DOUBLE, 0);
        amountString = "￥" + PriceUtils.getPrice(totalAmount);
        transactionTotalAmountTextView.setText(amountString);

        // Called after amountString is set, because bindData puts that string into the amount
        // hint.
        loadData();
    }

    /**
     * Matched against UserAccount.getType(). An account of any other type changes no view.
     */
    public static final String ACCOUNT_TYPE_BANK = "bank";
    public static final String ACCOUNT_TYPE_ALIPAY = "alipay";

    /**
     * One button, bindBankAccountTextView, serves two states. With at least one account and a
     * password set, it submits a withdrawal. Otherwise it opens the bind screen.
     */
    @UiThread
    void bindData(final UserAccountList userAccounts) {
        // The result can arrive after the fragment has left its activity. getResources would then
        // throw, so nothing is drawn.
        if (getActivity() == null)
            return;

        // getIsSetPassword is a Boolean. The null check must come first, because the test unboxes
        // it and would throw on null.
        if (userAccounts.getItems().size() > 0 &&
                userAccounts.getIsSetPassword() != null &&
                userAccounts.getIsSetPassword()) {

            amountTextView.setHint(getResources().getString(R.string.hint_withdraw_max_amount, amountString));

            changeZfbTextView.setVisibility(View.VISIBLE);
            changeBankTextView.setVisibility(View.VISIBLE);
            noBindMessageTextView.setVisibility(View.GONE);
            // Each type has a single row of views. If two accounts share a type, the later one in
            // the list overwrites the earlier.
            for (UserAccount userAccount : userAccounts.getItems()) {
                withdrawPartLinearLayout.setVisibility(View.VISIBLE);

                if (ACCOUNT_TYPE_BANK.equals(userAccount.getType())) {
                    ImageLoader.loadImage(userAccount.getIcon(), bankIconImageView);
                    bankNameTextView.setText(userAccount.getBankName());
                    // only the last four digits of the bank account are shown
                    String account = userAccount.getAccount();
                    // For example, an account "6222020012345678" is shown as "5678".
                    account = account.substring(account.length() - 4);
                    accountNumberTextView.setText(getResources().getString(R.string.settlement_bank_account, account));
                    // Copied into finals so the click listener can pass them to the bind screen
                    // along with BIND_TYPE_BANK.
                    final String username = userAccount.getUsername();
                    final String idNumber = userAccount.getIdNum();
                    changeBankTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("BIND_TYPE", "BIND_TYPE_BANK");
                            bundle.putString("USERNAME", username);
                            bundle.putString("IDNUMBER", idNumber);
                            openFragment(WithdrawBindAccountFragment_.class, bundle);
                        }
                    });
                } else if (ACCOUNT_TYPE_ALIPAY.equals(userAccount.getType())) {
                    ImageLoader.loadImage(userAccount.getIcon(), zfbIconImageView);
                    zfbNameTextView.setText(getResources().getString(R.string.zfb));
                    String account = userAccount.getAccount();
                    zfbAccountNumberTextView.setText(getResources().getString(R.string.settlement_zfb_account, account));
                    changeZfbTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            // For this type only BIND_TYPE is passed, with no name or ID.
                            bundle.putString("BIND_TYPE", "BIND_TYPE_ZFB");
                            openFragment(WithdrawBindAccountFragment_.class, bundle);
                        }
                    });
                }
            }

            forgetPasswordTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFragment(WithdrawChangePasswordFragment_.class);
                }
            });

            bindBankAccountTextView.setText(getResources().getString(R.string.withdraw_ok));
            bindBankAccountTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    withdraw();
                }
            });
        } else {
            // Reached when there are no accounts, or when accounts exist but the password flag is
            // false or null.
            noBindMessageTextView.setVisibility(View.VISIBLE);
            withdrawPartLinearLayout.setVisibility(View.GONE);
            bindBankAccountTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When accounts exist, only the password is missing, so the list goes to the
                    // bind screen wrapped in a UserAccountVO. With no accounts, the bind screen
                    // opens without arguments.
                    if(userAccounts.getItems().size()>0) {
                        UserAccountVO userAccountVO = new UserAccountVO(userAccounts);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("USER_ACCOUNT_INFO", userAccountVO);
                        openFragment(WithdrawBindAccountFragment_.class, bundle);
                    }else{
                        openFragment(WithdrawBindAccountFragment_.class);
                    }
                }
            });
        }
        // Shown in both states, with the label or listener set above.
        bindBankAccountTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Called at start and on each BindAccountFinishedEvent. On an ApiException, bindData is not
     * called and the screen keeps its previous state.
     */
    @Background
    void loadData() {
        try {
            bindData(sellerApi.sellerAccountGet());
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty amount, empty password, amount
     * below 100, amount above totalAmount, password length outside 6 to 20. Only then is the post
     * sent. For example, with a total of 250, "300" gets the max-amount toast, while "150" with
     * password "12345" gets the length toast.
     */
    @Background
    void withdraw() {
        try {
            if (StringUtil.isEmpty(amountTextView.getText().toString())) {
                showToast(getResources().getString(R.string.toast_withdraw_amount_need));
            }else if (StringUtil.isEmpty(passwordTextView.getText().toString())) {
                showToast(getResources().getString(R.string.toast_withdraw_password_need));
            }else {
                Double amount = Double.valueOf(amountTextView.getText().toString());
                // 100 itself passes, and an amount equal to totalAmount also passes the next
                // check.
                if (amount < 100) {
                    showToast(getResources().getString(R.string.hint_withdraw_min_amount));
                } else if (amount > totalAmount) {
                    showToast(getResources().getString(R.string.hint_withdraw_max_amount, amountString));
                } else {
                    String password = passwordTextView.getText().toString();
                    if (password.length() < 6 || password.length() >20){
                        showToast(getResources().getString(R.string.string_validate_special_character,6,20));
                    }
                    else {
                        // A blocking call, made here because this method runs on a background
                        // thread. If it throws, neither the success toast nor finish runs.
                        sellerApi.sellerWithdrawPost(amount,password);
                        showToast(getResources().getString(R.string.withdraw_submitted));
                        finish();
                    }
                }
            }
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } catch (NumberFormatException e) {
            // An amount that is no number, such as a lone ".", is asked for again.
            showToast(getResources().getString(R.string.toast_withdraw_amount_need));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Paired with the register call in onAttach, so each attach registers exactly once and no
        // events arrive while detached.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    /**
     * Fired when a binding completes elsewhere. Reloading lets bindData switch from the bind
     * prompt to the withdrawal form.
     */
    @Subscribe
    public void onEvent(BindAccountFinishedEvent event) {
        loadData();
    }
}
