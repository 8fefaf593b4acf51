/*
 * Each method is a thin wrapper over one account operation. It passes the operation's method,
 * path, return type and name/value pairs to QiMaoApiClient.invoke on the shared default client.
 * Names are written in snake_case, as invoke sends them unchanged. Methods that return nothing
 * pass a null return type, so the answer body is not parsed.
 */
package com.lorlador.zbk.android.client.api;

import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.model.AccountDataGetResponse;
import com.lorlador.zbk.android.client.model.AccountSigninPostResponse;
import com.lorlador.zbk.android.client.model.AccountSignupPostResponse;

/**
 * Account operations. Each call blocks until the answer is read and raises ApiException for a
 * status outside 2xx or a network failure; null parameters are left out of the request.
 */
public class AccountApi {

    /**
     * POST /account/signin
     */
    public AccountSigninPostResponse accountSigninPost(String mobile, String password) throws ApiException {
        // As a POST, the pairs travel as a form-urlencoded body. A null mobile or password drops
        // that field rather than sending an empty one.
        return Configuration.getDefaultApiClient().invoke("POST", "/account/signin", AccountSigninPostResponse.class,
                "mobile", mobile, "password", password);
    }

    /**
     * POST /account/signup
     */
    public AccountSignupPostResponse accountSignupPost(String mobile, String code, String password, String inviteCode) throws ApiException {
        // A null inviteCode leaves invite_code out, giving a sign-up without an invite.
        return Configuration.getDefaultApiClient().invoke("POST", "/account/signup", AccountSignupPostResponse.class,
                "mobile", mobile, "code", code, "password", password, "invite_code", inviteCode);
    }

    /**
     * POST /account/signout
     */
    public void accountSignoutPost() throws ApiException {
        // No parameters, so the form body is empty. The Authorization header still comes from
        // whatever token UserManager holds at that moment.
        Configuration.getDefaultApiClient().invoke("POST", "/account/signout", null);
    }

    /**
     * POST /account/password/reset
     */
    public void accountPasswordResetPost(String mobile, String code, String password) throws ApiException {
        Configuration.getDefaultApiClient().invoke("POST", "/account/password/reset", null,
                "mobile", mobile, "code", code, "password", password);
    }

    /**
     * POST /account/mobile/update
     */
    public void accountMobileUpdatePost(String mobile, String code) throws ApiException {
        // Only mobile and code are sent.
        Configuration.getDefaultApiClient().invoke("POST", "/account/mobile/update", null,
                "mobile", mobile, "code", code);
    }

    /**
     * GET /account/data
     */
    public AccountDataGetResponse accountDataGet() throws ApiException {
        // A GET with no pairs gives a bare URL with no query string.
        return Configuration.getDefaultApiClient().invoke("GET", "/account/data", AccountDataGetResponse.class);
    }

    /**
     * POST /code/send
     */
    public void codeSendPost(String mobile, String type) throws ApiException {
        // The type string is sent exactly as given; no allowed values are checked on the client.
        Configuration.getDefaultApiClient().invoke("POST", "/code/send", null,
                "mobile", mobile, "type", type);
    }
}
