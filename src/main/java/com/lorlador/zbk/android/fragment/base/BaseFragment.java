/*
 * Base class for the app's fragments. It holds the injected application, exception handler and
 * user manager, and gives helpers that act on the hosting activity. The navigation helpers start
 * the shared FragmentActivity and name the target fragment class in the FRAGMENT_CLASS_NAME extra.
 * The UI helpers check getActivity() first, so calling them after the fragment is detached does
 * nothing.
 */
package com.lorlador.zbk.android.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.activity.base.ToolBarActivity;
import com.lorlador.zbk.android.application.QiMaoApplication;
import com.lorlador.zbk.android.client.model.UserProfile;
import com.lorlador.zbk.android.helper.ExceptionHandler;
import com.lorlador.zbk.android.manager.UserManager;
import com.lorlador.zbk.android.widget.DialogWrapper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * Fragment基类
 */
@EFragment
public abstract class BaseFragment extends Fragment {
    /**
     * Hook that AndroidAnnotations runs after view injection. It is empty here, so subclasses
     * override it only when they need it.
     */
    @AfterViews
    protected void setupViews() {
    }

    /**
     * Set by the AndroidAnnotations generated subclass, so it is still null inside a constructor.
     */
    @App
    protected QiMaoApplication application;
    @Bean
    protected ExceptionHandler exceptionHandler;
    @Bean
    protected UserManager userManager;

    /**
     * Runs on the UI thread through AndroidAnnotations, so background code may call it to close
     * the host.
     */
    @UiThread
    protected void finish() {
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * Starts the host with only the fragment class name as an extra.
     */
    protected void openFragment(Class<? extends Fragment> fragmentClass) {
        openFragment(fragmentClass, null);
    }


    protected void openFragment(Class<? extends Fragment> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);

        // The class name is put before the bundle, so a bundle entry with the same key replaces
        // it.
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, fragmentClass.getName());

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Builds the same intent as openFragment but starts it from this fragment, so the result comes
     * back to this fragment's onActivityResult with requestCode.
     */
    protected void openFragmentForResult(Class<? extends Fragment> fragmentClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);

        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, fragmentClass.getName());

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void setTitle(String title) {
        if (getActivity() != null)
            getActivity().setTitle(title);
    }

    /**
     * Reads the user from the user manager on every call and keeps no copy here.
     */
    protected UserProfile currentProfile() {
        return userManager.getUser();
    }

    /**
     * Acts only when the host is a ToolBarActivity; any other host is left unchanged.
     */
    protected void hiddenNavBottomLine() {
        if (getActivity() != null && getActivity() instanceof ToolBarActivity) {
            ((ToolBarActivity) getActivity()).hiddenNavBottomLine();
        }
    }

    protected void hiddenToolbar() {
        if (getActivity() != null && getActivity() instanceof ToolBarActivity) {
            ((ToolBarActivity) getActivity()).hiddenToolbar();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * The attachment check comes first because getContext() is null once the fragment is detached.
     */
    @UiThread
    protected void showToast(String msg) {
        if (getActivity() != null) {
            DialogWrapper.toast(getContext(), msg);
        }
    }

    @UiThread
    protected void showProgress() {
        if (getActivity() != null) {
            DialogWrapper.showProgress(getContext());
        }
    }

    @UiThread
    protected void hideProgress() {
        if (getActivity() != null) {
            DialogWrapper.hideProgress();
        }
    }
}
