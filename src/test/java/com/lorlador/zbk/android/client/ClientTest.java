package com.lorlador.zbk.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.JsonSyntaxException;
import com.lorlador.zbk.android.AppTestCase;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.Error;
import com.lorlador.zbk.android.client.model.UserProfile;
import com.lorlador.zbk.android.stubserver.Store;

import org.junit.Test;

/** The REST client's rules the screens rely on, against the local API server. */
public class ClientTest extends AppTestCase {

    @Test
    public void queryAndFormParametersReachTheServerAndNullOnesAreLeftOut() throws Exception {
        Store.User buyer = signIn(Store.BUYER_MOBILE);
        assertEquals(1, new UserApi().usersGet(1, 20, "Buyer Tw").getItems().size());

        String nickname = buyer.nickname;
        new UserApi().userProfilePost(null, null, null, "http://img/a.png", null);
        assertEquals(nickname, buyer.nickname);
        assertEquals("http://img/a.png", buyer.avatar);
    }

    @Test
    public void errorAnswersKeepStatusAndBodyWithTheServerCode() throws Exception {
        try {
            new UserApi().userProfileGet();
            fail();
        } catch (ApiException e) {
            assertEquals(401, e.getCode());
            Error error = Configuration.getDefaultApiClient().getJSON().deserialize(e.getResponseBody(), Error.class);
            assertEquals(401, error.getCode().intValue());
        }
    }

    @Test
    public void emptyJsonReadsAsNullAndMalformedJsonIsNotHidden() {
        assertNull(QiMaoApiClient.JSON.deserialize("", UserProfile.class));
        assertNull(QiMaoApiClient.JSON.deserialize(null, UserProfile.class));
        try {
            QiMaoApiClient.JSON.deserialize("[]", UserProfile.class);
            fail();
        } catch (JsonSyntaxException expected) {
        }
    }
}
