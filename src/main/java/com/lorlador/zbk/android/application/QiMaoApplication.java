package com.lorlador.zbk.android.application;

import android.app.Application;

import com.lorlador.zbk.android.form.FormManager;
import com.lorlador.zbk.android.openim.AliHelper;

import org.androidannotations.annotations.EApplication;

@EApplication
public class QiMaoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // OpenIM must be ready before any screen calls AliHelper.getIMKit().
        AliHelper.initYWSDK(this);
        // Registers the app's own form cell types with the form library.
        FormManager.custom();
    }
}
