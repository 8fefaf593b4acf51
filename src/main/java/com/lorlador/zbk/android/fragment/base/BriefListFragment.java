/*
 * Base class for the generic lists built on the recycler library's BriefListFragment. It extends
 * that library class, so it cannot also extend BaseFragment, and it repeats BaseFragment's
 * injected beans and activity helpers. It also sets the divider colour and item background, and
 * adds load-completion and reload helpers that run on the UI thread only while the fragment is
 * attached.
 */
package com.lorlador.zbk.android.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.activity.base.ToolBarActivity;
import com.lorlador.zbk.android.application.QiMaoApplication;
import com.lorlador.zbk.android.helper.ExceptionHandler;
import com.lorlador.zbk.android.manager.UserManager;
import com.lorlador.zbk.android.widget.DialogWrapper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public abstract class BriefListFragment<T> extends im.years.ultimaterecyclerview.wrapper.BriefListFragment<T> {
    /**
     * Sets the divider colour once the views are injected, so every subclass list shares the same
     * line colour.
     */
    @AfterViews
    protected void setupViews() {
        setListDivider(R.color.commonLine);

    }

    @App
    protected QiMaoApplication application;
    @Bean
    protected ExceptionHandler exceptionHandler;
    @Bean
    protected UserManager userManager;

    /**
     * Overrides the library's item background with the white colour resource.
     */
    @Override
    protected int itemViewBackground() {
        return R.color.white;
    }

    @UiThread
    protected void finish() {
        if (getActivity() != null)
            getActivity().finish();
    }

    protected void openFragment(Class<? extends Fragment> fragmentClass) {
        openFragment(fragmentClass, null);
    }


    /**
     * Here the bundle is added before the class name, so the class name wins over any bundle entry
     * with the same key. openFragmentForResult uses the opposite order.
     */
    protected void openFragment(Class<? extends Fragment> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, fragmentClass.getName());
        startActivity(intent);
    }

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
     * Reloads the list on the UI thread and skips the reload once the fragment is detached.
     */
    @UiThread
    protected void refreshList() {
        if (getActivity() != null) {
            reloadData();
        }
    }

    /**
     * Ends a page load. Paging is switched off only when a load-more succeeds with no new rows.
     * For example, result=true, isMore=true, newDataSize=0 disables load-more. With newDataSize=5
     * paging stays on, and a failed load (result=false) never disables it. After that the loading
     * state is ended and the list is reloaded.
     */
    @UiThread
    protected void loadDataEnd(boolean result, boolean isMore, int newDataSize) {
        if (getActivity() != null) {
            if (result && isMore && newDataSize == 0) {
                disableLoadMore();
            }
            endLoading(result, isMore);
            reloadData();
        }
    }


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

    /**
     * Hides the toolbar only when the host is a ToolBarActivity.
     */
    protected void hiddenToolbar() {
        if (getActivity() != null && getActivity() instanceof ToolBarActivity) {
            ((ToolBarActivity) getActivity()).hiddenToolbar();
        }
    }
}
