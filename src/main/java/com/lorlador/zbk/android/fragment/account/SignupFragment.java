/*
 * Drives one screen that handles both registration and password reset, chosen by a boolean
 * argument read in setupViews. Each tap runs validation first, and the shared validation listener
 * then sends either a verification-code request or the final submit, depending on which control
 * set isCodeRequest. Network calls run on background threads and pass results to UI-thread
 * methods. In register mode a successful signup leads to an IM login, then a profile fetch that
 * stores the token and profile, and then the main activity opens; reset mode shows a toast and
 * closes.
 */
package com.lorlador.zbk.android.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.fleetlabs.library.view.CountDownTextView;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Pattern;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.MainActivity_;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.AccountApi;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.AccountSignupPostResponse;
import com.lorlador.zbk.android.client.model.UserProfile;
import com.lorlador.zbk.android.fragment.base.BaseFragment;
import com.lorlador.zbk.android.fragment.circle.PageFragment;
import com.lorlador.zbk.android.fragment.circle.PageFragment_;
import com.lorlador.zbk.android.openim.AliHelper;
import com.lorlador.zbk.android.utils.StringFormat;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_signup)
public class SignupFragment extends BaseFragment {
    /**
     * Argument key whose boolean selects password-reset mode when true; a missing key reads as
     * false, which gives registration.
     */
    public static final String RESET_PASSWD_MODE = "RESET_PASSWD_MODE";
    @ViewById
    CountDownTextView sendCodeTextView;
    /**
     * Validated first; accepts exactly eleven digits starting with 1, e.g. "13800000000".
     */
    @ViewById
    @Order(1)
    @Pattern(regex = "^1[0-9]{10}$", messageResId = R.string.hint_phone)
    EditText phoneTextView;
    @ViewById
    @Order(2)
    @Pattern(regex = "[0-9]{6}$", messageResId = R.string.hint_code)
    EditText codeTextView;
    /**
     * Accepts any 6 to 20 characters, so "abc123" passes and "abc12" fails with the password hint.
     */
    @ViewById
    @Order(3)
    @Pattern(regex = "^.{6,20}$", messageResId = R.string.hint_password)
    EditText passwordTextView;
    @ViewById
    Button submitButton;
    @ViewById
    TextView agreementTextView;
    @ViewById
    LinearLayout agreementLayout;

    Validator validator;
    /**
     * Set by each click handler before validation starts, so the single listener knows which
     * request to send once validation succeeds.
     */
    boolean isCodeRequest;
    private boolean isResetPassword;

    AccountApi accountApi = new AccountApi();
    UserApi userApi = new UserApi();

    @Override
    protected void setupViews() {
        super.setupViews();
        // Requires arguments to be present, as FragmentBuilder_ supplies them.
        isResetPassword = getArguments().getBoolean(RESET_PASSWD_MODE);
        setTitle(isResetPassword ? getResources().getString(R.string.title_reset_password) : getResources().getString(R.string.title_register));
        passwordTextView.setHint(isResetPassword ? R.string.hint_new_password : R.string.hint_password);
        if (isResetPassword) {
            agreementLayout.setVisibility(View.GONE);
            submitButton.setText(R.string.OK);
        }
        // The Validator reads the @Order and @Pattern annotations on this object's fields, so it
        // is built after the views have been bound.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                if (isCodeRequest) {
                    requestCode();
                } else {
                    submitRequest();
                }
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // An empty error list is treated as success.
                if (0 == errors.size()) {
                    onValidationSucceeded();
                } else {
                    // Only the first error is shown; with errors in phone and code, the phone hint
                    // appears.
                    showToast(errors.get(0).getCollatedErrorMessage(getContext()));
                }
            }
        });
    }

    @Click
    void sendCodeTextView() {
        isCodeRequest = true;
        // Stops after the phone field, so a code can be requested before the code and password are
        // filled in.
        validator.validateTill(phoneTextView);
    }

    @Click
    void submitButton() {
        isCodeRequest = false;
        validator.validate();
    }

    @Click
    void agreementTextView() {
        Bundle bundle = new Bundle();
        bundle.putString(PageFragment.SLUG, "term_of_use");
        openFragment(PageFragment_.class, bundle);
    }

    @Background
    void submitRequest() {
        showProgress();
        try {
            // In register mode progress stays visible here; loginToIM or getUserProfile hides it
            // later in the chain.
            if (isResetPassword) {
                accountApi.accountPasswordResetPost(phoneTextView.getText().toString(), codeTextView.getText().toString(), passwordTextView.getText().toString());
            } else {
                AccountSignupPostResponse response = accountApi.accountSignupPost(phoneTextView.getText().toString(), codeTextView.getText().toString(), passwordTextView.getText().toString(), null);
                // The numeric user id becomes a string through concatenation with "".
                loginToIM("" + response.getUserId(), response.getAccessToken());
            }
            if (isResetPassword) {
                showToast(getResources().getString(R.string.toast_reset_password));
                hideProgress();
                finish();
            }
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
            // Progress is hidden here because a failed call starts no later step that would hide
            // it.
            hideProgress();
        }
    }

    @UiThread
    void signupSuccess() {
        showToast(getResources().getString(R.string.toast_register));
        if (getActivity() != null) {
            Intent i = new Intent(getActivity(), MainActivity_.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(i);
        }
    }

    @Background
    void requestCode() {
        showProgress();
        try {
            // The purpose string sent with the phone number depends on the mode.
            accountApi.codeSendPost(phoneTextView.getText().toString(), isResetPassword ? "forget_password" : "register");
            // Reached only if the send call did not throw, so the countdown starts only after the
            // request is accepted.
            codeSuccess();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            hideProgress();
        }
    }

    @UiThread
    void codeSuccess() {
        sendCodeTextView.start();
    }

    @UiThread
    void loginToIM(String userId, final String token) {
        IYWLoginService loginService = AliHelper.getIMKit().getLoginService();
        // The IM account id is the user id with a fixed prefix, and the IM password is the user id
        // hashed by StringFormat.toMD5.
        String imUserId = "qm" + userId;
        YWLoginParam param = YWLoginParam.createLoginParam(imUserId, StringFormat.toMD5(userId));
        // Any current IM session is ended before the new login.
        AliHelper.tryLogout();
        loginService.login(param, new IWxCallback() {
            @Override
            public void onSuccess(Object... results) {
                // Passes the token to the background profile fetch, which finishes the signup
                // chain.
                getUserProfile(token);
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
                // Hides the progress left on by submitRequest, since the chain stops here.
                hideProgress();
            }

            @Override
            public void onProgress(int progress) {
            }
        });

    }

    @Background
    void getUserProfile(String token) {
        try {
            // The token is stored before the profile request, and the fetched profile then goes to
            // userManager.login.
            userManager.setAccessToken(token);
            UserProfile profile = userApi.userProfileGet();
            userManager.login(profile);
            signupSuccess();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
            // If the profile fetch fails, the screen closes.
            finish();
        } finally {
            hideProgress();
        }
    }
}
