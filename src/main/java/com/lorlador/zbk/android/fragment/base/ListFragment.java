/*
 * Non-generic list base on the recycler library's ListFragment, with the same injected beans and
 * activity helpers as BriefListFragment. Unlike that class, loadDataEnd runs without an attachment
 * check and refreshes through the adapter's notifyDataSetChanged. forceRefresh lets outside code
 * start a refresh through onRefresh.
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
public class ListFragment extends im.years.ultimaterecyclerview.wrapper.ListFragment {

    /**
     * Sets the shared divider colour once the views are injected.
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

    @UiThread
    protected void finish() {
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * Same paging rule as BriefListFragment. For example, result=true, isMore=true, newDataSize=0
     * disables load-more, while a failed load leaves it on. There is no getActivity() check here,
     * so it runs even after the fragment is detached.
     */
    @UiThread
    protected void loadDataEnd(boolean result, boolean isMore, int newDataSize) {
        if (result && isMore && newDataSize == 0) {
            disableLoadMore();
        }
        endLoading(result, isMore);
        // Notifies the adapter directly instead of reloading the data.
        getAdapter().notifyDataSetChanged();
    }

    protected void openFragment(Class<? extends Fragment> fragmentClass) {
        openFragment(fragmentClass, null);
    }


    /**
     * The class name is put before the bundle, so a bundle entry with the same key replaces it.
     */
    protected void openFragment(Class<? extends Fragment> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);

        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, fragmentClass.getName());

        if (bundle != null) {
            intent.putExtras(bundle);
        }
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
     * Public entry that calls the library's onRefresh directly, with no attachment check.
     */
    public void forceRefresh() {
        onRefresh();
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
