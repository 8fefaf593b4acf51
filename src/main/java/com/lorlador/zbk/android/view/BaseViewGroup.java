/*
 * Abstract LinearLayout base for the bottom-sheet views. It holds the application, exception
 * handler and user manager fields, which subclasses assign during construction. It paints a white
 * background once child views are bound and opens fragments by starting FragmentActivity with the
 * fragment's class name in an extra. Toast and progress calls go through DialogWrapper; because
 * these are marked @UiThread, subclasses override them to post the work to the main thread.
 */
package com.lorlador.zbk.android.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.application.QiMaoApplication;
import com.lorlador.zbk.android.helper.ExceptionHandler;
import com.lorlador.zbk.android.manager.UserManager;
import com.lorlador.zbk.android.widget.DialogWrapper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;

@EViewGroup
public abstract class BaseViewGroup extends LinearLayout {

    @App
    protected QiMaoApplication application;

    @Bean
    protected ExceptionHandler exceptionHandler;

    @Bean
    protected UserManager userManager;

    public BaseViewGroup(Context context) {
        super(context);
    }

    public BaseViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews
    protected void setupViews() {
        // Subclasses call this from onViewChanged before their own setup, so the white background
        // is set before any per-view initialisation runs.
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    protected void openFragment(Class<? extends Fragment> fragmentClass) {
        // Passes a null bundle, so the intent carries only the class-name extra.
        openFragment(fragmentClass, null);
    }

    protected void openFragment(Class<? extends Fragment> fragmentClass, Bundle bundle) {
        // The fragment class travels by name under FRAGMENT_CLASS_NAME. Bundle extras are merged
        // into the same intent afterwards, so a bundle key equal to that constant would replace
        // the class name.
        Intent intent = new Intent(getContext(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, fragmentClass.getName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getContext().startActivity(intent);
    }

    @UiThread
    protected void showToast(String msg) {
        DialogWrapper.toast(getContext(), msg);
    }

    @UiThread
    protected void showProgress() {
        DialogWrapper.showProgress(getContext());
    }

    @UiThread
    protected void hideProgress() {
        DialogWrapper.hideProgress();
    }
}
