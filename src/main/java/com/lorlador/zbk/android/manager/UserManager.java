/*
 * Keeps the signed-in user's profile and access token as one shared instance, caching each in a
 * field and persisting it through StorageManager under the keys LOGIN_USER and USER_ACCESS_TOKEN.
 * The getters fill an empty field from storage on first use, and init calls getUser once injection
 * is done. logout clears memory and storage, sends the server sign-out on a background thread,
 * then calls AliHelper.tryLogout.
 */
package com.lorlador.zbk.android.manager;

import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.api.AccountApi;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.UserProfile;
import com.lorlador.zbk.android.openim.AliHelper;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class UserManager {

    @Bean
    StorageManager storageManager;

    private UserApi userApi = new UserApi();
    private AccountApi accountApi = new AccountApi();

    /**
     * Only the profile is saved here, so isLogin becomes true only after setAccessToken has also
     * stored a token.
     */
    public void login(UserProfile user) {
        setUser(user);
    }

    public void logout() {
        // Storage is cleared and user is nulled before the server call, so isLogin returns false
        // at once, even while the sign-out request is still pending.
        storageManager.removeValue("LOGIN_USER");
        storageManager.removeValue("USER_ACCESS_TOKEN");
        this.user = null;
        this.logoutFromServer();
        AliHelper.tryLogout();
    }

    /**
     * Reads the user field directly rather than through getUser, so it relies on init or login
     * having loaded the profile. A saved token with no profile still counts as logged out.
     */
    public boolean isLogin() {
        return !StringUtil.isEmpty(getAccessToken()) && this.user != null;
    }

    public boolean isSeller() {
        return this.user != null && this.user.getIsSeller();
    }

    @AfterInject
    void init() {
        getUser();
    }

    private UserProfile user;
    private String accessToken;

    public UserProfile getUser() {
        // The saved JSON is read only while the field is null, so a stored profile is deserialized
        // at most once per load.
        if (this.user == null) {
            this.user = Configuration.getDefaultApiClient().getJSON()
                    .deserialize(storageManager.getValue("LOGIN_USER", ""), UserProfile.class);
        }
        return this.user;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        storageManager.setValue("USER_ACCESS_TOKEN", accessToken);
    }

    public String getAccessToken() {
        if (StringUtil.isEmpty(this.accessToken)) {
            this.accessToken = storageManager.getValue("USER_ACCESS_TOKEN", "");
        }
        return this.accessToken;
    }

    public void setUser(UserProfile user) {
        this.user = user;
        storageManager.setValue("LOGIN_USER", Configuration.getDefaultApiClient().getJSON().serialize(user));
    }

    @Background
    void logoutFromServer() {
        AccountApi accountApi = new AccountApi();
        try {
            accountApi.accountSignoutPost();
        } catch (ApiException e) {
            e.printStackTrace();
        } finally {
            // The call has gone out with the old token; later requests read the emptied storage.
            this.accessToken = null;
        }
    }

}
