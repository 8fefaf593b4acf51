package com.lorlador.zbk.android.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quemb.qmbform.brower.PhotoBrowserActivity;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.ArticleApi;
import com.lorlador.zbk.android.client.model.ArticleDetail;
import com.lorlador.zbk.android.model.ArticleItem;
import com.lorlador.zbk.android.utils.Utils;
import com.lorlador.zbk.android.view.circle.detail.ArticleShowImageDetailFooterView;
import com.lorlador.zbk.android.view.circle.detail.ArticleShowImageDetailFooterView_;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity
public class ShowArticleActivity extends PhotoBrowserActivity {

    public static final String ARTICLE_ITEM = "ShowArticleActivity.ARTICLE_ITEM";

    ArticleShowImageDetailFooterView footerView;
    ArticleApi articleApi;

    ArticleItem articleItem;
    TextView contentTextView;
    View bottomBar;

    public ShowArticleActivity() {
        super();
        articleApi = new ArticleApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleItem = (ArticleItem) getIntent().getSerializableExtra(ARTICLE_ITEM);
        footerView = ArticleShowImageDetailFooterView_.build(this);
        footerView.setArticleItem(articleItem);
        bottomBar = footerView.findViewById(R.id.bottomBarLayout);
        contentTextView = (TextView) footerView.findViewById(R.id.contentTextView);
        contentTextView.setText(articleItem.getShortDescription());
        footerLayout.addView(footerView);

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.nav_icon_back_white);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.article_img_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            Utils.shareArticle(this, articleItem);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void pageItemClick() {
        super.pageItemClick();
        bottomBar.setVisibility(bottomBar.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    @Background
    void loadDetail() {

        try {
            ArticleDetail detail = articleApi.articleDetailGet(articleItem.getArticleId());
            articleItem = new ArticleItem(detail);
            loadDetailEnd();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void loadDetailEnd() {
        if (isFinishing()) {
            return;
        }

        footerView.setArticleItem(articleItem);
    }

}
