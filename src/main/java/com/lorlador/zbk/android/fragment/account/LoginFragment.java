/*
 * Login screen. Input is checked by the Saripaar validator, then doLogin signs in on a background
 * thread, loginToIM logs into the IM service on the UI thread, and on IM success getUserProfile
 * stores the access token, loads the profile and closes the screen. The progress indicator shown
 * in doLogin stays up across all three steps and is hidden only when a step fails or when
 * getUserProfile ends. A signup result feeds its phone and password straight into doLogin, and a
 * long press on the logo switches the stored API host.
 */
package com.lorlador.zbk.android.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Pattern;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.AccountApi;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.AccountSigninPostResponse;
import com.lorlador.zbk.android.client.model.UserProfile;
import com.lorlador.zbk.android.form.ValidatorRegex;
import com.lorlador.zbk.android.fragment.base.BaseFragment;
import com.lorlador.zbk.android.manager.StorageManager;
import com.lorlador.zbk.android.manager.StorageManager_;
import com.lorlador.zbk.android.openim.AliHelper;
import com.lorlador.zbk.android.utils.StringFormat;
import com.lorlador.zbk.android.widget.DialogWrapper;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_login)
public class LoginFragment extends BaseFragment {

    private static final int REQUEST_SIGNUP_CODE = 113;
    @Pattern(messageResId = R.string.hint_phone, regex = ValidatorRegex.PHONE_PATTERN)
    @Order(1)
    @ViewById
    EditText phoneTextView;
    @Pattern(messageResId = R.string.hint_password, regex = ValidatorRegex.PASSWORD_PATTERN)
    @Order(2)
    @ViewById
    EditText passwordTextView;
    @ViewById
    Button submitButton;
    @ViewById
    ImageView logoImageView;
    Validator validator;
    AccountApi accountApi = new AccountApi();
    UserApi userApi = new UserApi();

    @Override
    protected void setupViews() {
        super.setupViews();
        setTitle(getResources().getString(R.string.title_login));

        // The validator reads this fragment's annotated fields, so the views must already be
        // bound. On success it passes the raw field text to doLogin; on failure it toasts only the
        // first error.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {

                doLogin(phoneTextView.getText().toString(), passwordTextView.getText().toString());
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                //获得出错信息
                showToast(errors.get(0).getCollatedErrorMessage(getContext()));
            }
        });
    }

    @Click
    void submitButton() {
        validator.validate();
    }

    @Click
    void regTextView() {
        openFragmentForResult(SignupFragment_.class, null, REQUEST_SIGNUP_CODE);
    }

    @Click
    void resetTextView() {
        Bundle arguments = new Bundle();
        arguments.putBoolean(SignupFragment.RESET_PASSWD_MODE, true);
        openFragment(SignupFragment_.class, arguments);
    }

    @Background
    void doLogin(String phone, String password) {
        showProgress();
        try {
            AccountSigninPostResponse account = accountApi.accountSigninPost(phone, password);

            String accessToken = account.getAccessToken();
            // The numeric user id is turned into a string for the IM login. The access token is
            // carried along rather than stored, because getUserProfile sets it only after the IM
            // login succeeds.
            loginToIM(account.getUserId() + "", accessToken);
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
            // The chain stops here on failure, so the progress indicator must be hidden now.
            hideProgress();
        }
    }

    @UiThread
    void loginToIM(String userid, final String accessToken) {
        final IYWLoginService loginService = AliHelper.getIMKit().getLoginService();

        // The IM account id is qm followed by the user id, and its password is the MD5 of the user
        // id; for example, user 42 logs in as qm42.
        String uid = "qm" + userid;
        YWLoginParam loginparam = YWLoginParam.createLoginParam(uid,
                StringFormat.toMD5(userid));
        AliHelper.tryLogout();
        loginService.login(loginparam, new IWxCallback() {
            @Override
            public void onSuccess(Object... results) {
                getUserProfile(accessToken);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int errCode, String description) {
                showToast(description);
                hideProgress();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A signup that returns RESULT_OK is expected to put PHONE and PASSWORD extras in its
        // Intent, and these log the new user in directly.
        if (requestCode == REQUEST_SIGNUP_CODE && resultCode == Activity.RESULT_OK) {
            doLogin(data.getStringExtra("PHONE"),
                    data.getStringExtra("PASSWORD"));
        }
    }

    @Background
    void getUserProfile(String accessToken) {
        try {
            // The token is handed to userManager before userProfileGet is called. finish() runs
            // only if both the request and userManager.login succeed.
            userManager.setAccessToken(accessToken);
            UserProfile userProfile = userApi.userProfileGet();
            userManager.login(userProfile);
            finish();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            hideProgress();
        }
    }

    @LongClick
    void logoImageView() {
        StorageManager storageManager = StorageManager_.getInstance_(QiMaoApplication_.getInstance());
        // Long-press host switcher: reads the stored QIMAO_CLIENT_HOST, falling back to the first
        // listed host, and shows the current value in the third option.
        String current = storageManager.getValue("QIMAO_CLIENT_HOST", "https://api.app.example/");

        final String[] titles = {"https://api.app.example/", "https://api-test.app.example/", "取消<>" + current};
        DialogWrapper.multiSelect(getContext(), titles, new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int which) {

                // Only the first two entries change anything, and the third acts as cancel.
                // Choosing a host saves it, logs the user out and exits the process.
                if (which == 0 || which == 1) {
                    StorageManager_.getInstance_(QiMaoApplication_.getInstance()).setValue("QIMAO_CLIENT_HOST", titles[which]);
                    userManager.logout();
                    System.exit(0);
                }
            }
        });
    }
}
