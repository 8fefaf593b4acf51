/*
 * Adds a toolbar to each subclass's layout when setContentView triggers onContentChanged, then
 * installs it as the support action bar with its title hidden. A LinearLayout root on an API level
 * above KitKat gets the toolbar inserted as its first child. Any other root is wrapped in a new
 * vertical LinearLayout that fits system windows, has colorPrimaryDark behind it, and holds the
 * toolbar above the original root. Titles and the bottom-line and visibility helpers all act on
 * the same ToolBarView, so they only work once content has been set.
 */
package com.lorlador.zbk.android.activity.base;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaeger.library.StatusBarUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.widget.ToolBarView;
import com.lorlador.zbk.android.widget.ToolBarView_;

public class ToolBarActivity extends BaseActivity {

    Toolbar toolbar;

    ToolBarView toolBarView;

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // 获取Activity布局内容
        ViewGroup contentContainer = (ViewGroup) findViewById(android.R.id.content);
        // The first child of android.R.id.content is the layout passed to setContentView.
        final ViewGroup rootView = (ViewGroup) contentContainer.getChildAt(0);

        // For example, a FrameLayout root on API 21, or a LinearLayout root on API 19, both take
        // the wrapping branch.
        if (rootView instanceof LinearLayout && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // 支持状态栏沉浸的布局就直接在添加一个ToolBar
            toolBarView = ToolBarView_.build(this);
            rootView.addView(toolBarView, 0);
        } else {
            // 添加一个支持状态栏沉浸的布局, 包含ToolBar
            contentContainer.removeView(rootView);

            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setFitsSystemWindows(true);
            linearLayout.setClipToPadding(true);
            linearLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

            // A root without its own background would show the wrapper's colorPrimaryDark through
            // it, so it gets colorBackground instead.
            if (rootView.getBackground() == null) {
                rootView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
            }

            toolBarView = ToolBarView_.build(this);

            linearLayout.addView(toolBarView, 0);

            // Added after the toolbar, so the original layout fills the space left below it.
            linearLayout.addView(rootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            contentContainer.addView(linearLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // api 23之前通过StatusBarUtil插件实现状态栏纯色
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the status bar colour is applied through StatusBarUtil.
            StatusBarUtil.setColor(this, getResources().getColor(R.color.statusBarColor));
            StatusBarUtil.setTranslucent(this, 50);
        }

        // 设置toolbar到actionBar上
        toolbar = toolBarView.getToolbar();
        // Must run before getSupportActionBar below, which otherwise has no action bar to return.
        setSupportActionBar(toolbar);

        // 默认隐藏Title
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, but the super result is still returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The activity title is mirrored into ToolBarView together with its colour, because the
        // action bar's own title is hidden.
        toolBarView.setTitle(title, color);
    }

    @Override
    protected void onChildTitleChanged(Activity childActivity, CharSequence title) {
        super.onChildTitleChanged(childActivity, title);
    }

    /**
     * Null until onContentChanged has run.
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    public void hiddenNavBottomLine() {
        toolBarView.hideBottomLine();
    }

    public void showNavBottomLine() {
        toolBarView.showBottomLine();
    }

    /**
     * GONE also removes the space the toolbar took in the layout.
     */
    public void hiddenToolbar() {
        toolBarView.setVisibility(View.GONE);
    }

}
