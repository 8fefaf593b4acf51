package com.lorlador.zbk.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.helper.RemindCountHandler_;
import com.lorlador.zbk.android.manager.StorageManager_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.stubserver.ApiServer;
import com.lorlador.zbk.android.stubserver.Store;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Runs the app as its host would, against the local API server stand-in: a fresh server and fresh app
 * singletons for every test, the stored API host pointed at that server, and AndroidAnnotations'
 * background work run on the calling thread so that a test can idle the main looper and read the result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        for (Class<?> singleton : new Class<?>[]{UserManager_.class,
                ExceptionHandler_.class, RemindCountHandler_.class}) {
            setStatic(singleton, "instance_", null);
        }
        setStatic(Configuration.class, "defaultApiClient", null);
        server = ApiServer.start(0);
        StorageManager_.getInstance_(QiMaoApplication_.getInstance()).setValue("QIMAO_CLIENT_HOST", server.baseUrl);
        BackgroundExecutor.setExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in the seeded user with this mobile number as the login screen does, and returns it. */
    protected Store.User signIn(String mobile) throws Exception {
        Store.User user = server.store.userByMobile(mobile);
        UserManager_ userManager = UserManager_.getInstance_(QiMaoApplication_.getInstance());
        userManager.setAccessToken(server.store.tokenFor(user.id));
        userManager.login(new UserApi().userProfileGet());
        return user;
    }

    /** Opens a fragment in FragmentActivity, as every openFragment(...) of the app does, with these extras. */
    protected ActivityController<FragmentActivity> open(Class<? extends Fragment> fragmentClass, Bundle extras) {
        Intent intent = new Intent(QiMaoApplication_.getInstance(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, fragmentClass.getName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
