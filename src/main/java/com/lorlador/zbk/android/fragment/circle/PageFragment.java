/*
 * Displays one server-held HTML page picked by a slug. onCreateView takes the slug from the host
 * activity's intent and starts loadPageDetail, which fetches the page off the main thread and
 * stores it in pageDetail. refreshData then applies it on the UI thread as the activity title and
 * the WebView content. An API error closes the screen and is passed to the shared exception
 * handler.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.PageApi;
import com.lorlador.zbk.android.client.model.PageDetail;
import com.lorlador.zbk.android.fragment.base.BaseFragment;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_page)
public class PageFragment extends BaseFragment {

    public static final String SLUG = "SLUG";

    @ViewById
    WebView pageWebView;

    private String slug;

    private PageApi pageApi = new PageApi();
    private PageDetail pageDetail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The slug comes from the activity's intent, not the fragment's arguments; a missing extra
        // yields null, which is passed to the request unchanged.
        slug = getActivity().getIntent().getStringExtra(SLUG);

        setHasOptionsMenu(false);
        loadPageDetail();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Background
    void loadPageDetail() {
        try {
            pageDetail = pageApi.pageSlugGet(slug);
            refreshData();
        } catch (ApiException e) {
            finish();
            exceptionHandler.handleApiException(e);
        }
    }

    @UiThread
    void refreshData() {
        // Skipped when the fetch returned nothing, the fragment is already detached or its view is
        // gone (a new view fetches again).
        if (pageDetail == null || getActivity() == null || pageWebView == null) return;
        getActivity().setTitle(pageDetail.getTitle());
        // No base or history URL is given; the content string is rendered as UTF-8 HTML.
        pageWebView.loadDataWithBaseURL(null, pageDetail.getContent(), "text/html", "utf-8", null);

    }

}
