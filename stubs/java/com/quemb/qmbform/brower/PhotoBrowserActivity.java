/*
 * Stand-in for com.quemb.qmbform.brower.PhotoBrowserActivity (form library); not the real library.
 */
package com.quemb.qmbform.brower;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen pager of photos. Extras: PHOTOS (ArrayList&lt;String&gt; of urls or local paths) and
 * CURRENT_POSITION (int, the page shown first). The title shows "page/count"; tapping a photo
 * calls pageItemClick(), which shows or hides the action bar. Subclasses add their own views to
 * footerLayout, which lies over the bottom of the pager.
 */
public class PhotoBrowserActivity extends AppCompatActivity {

    public static final String PHOTOS = "PhotoBrowserActivity.PHOTOS";
    public static final String CURRENT_POSITION = "PhotoBrowserActivity.CURRENT_POSITION";

    protected ViewGroup footerLayout;
    private ViewPager viewPager;

    private ArrayList<String> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout footer = new LinearLayout(this);
        footer.setOrientation(LinearLayout.VERTICAL);
        root.addView(footer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        footerLayout = footer;
        setContentView(root);

        // Themes without a window action bar get a toolbar over the top of the pager.
        if (getSupportActionBar() == null) {
            Toolbar toolbar = new Toolbar(this);
            toolbar.setBackgroundColor(0x66000000);
            toolbar.setTitleTextColor(Color.WHITE);
            root.addView(toolbar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra(CURRENT_POSITION, 0));
        updateTitle();
    }

    private void updateTitle() {
        setTitle(photos.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + photos.size());
    }

    /**
     * A photo was tapped.
     */
    protected void pageItemClick() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (actionBar.isShowing()) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoBrowserActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(PhotoBrowserActivity.this).load(photos.get(position)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageItemClick();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
