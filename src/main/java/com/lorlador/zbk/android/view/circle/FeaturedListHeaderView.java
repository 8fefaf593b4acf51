/*
 * Shows a slider of ad banners and opens a detail screen when one is tapped. refreshAds hands the
 * list to loadAdsEnd, which the AndroidAnnotations subclass runs on the main thread. loadAdsEnd
 * clears the slider and adds one center-cropped slide per item. Tapping a slide reads that item's
 * target type and value. The types "product", "event" and "article" each open a different fragment
 * inside FragmentActivity, passing the id under a matching extra key; any other type does nothing.
 */
package com.lorlador.zbk.android.view.circle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.client.model.AdsListItem;
import com.lorlador.zbk.android.fragment.channel.ChannelDetailFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.ArticleShowDetailFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.TradeDetailFragment_;
import com.lorlador.zbk.android.utils.QiNiuResUtils;
import com.lorlador.zbk.android.view.BaseViewGroup;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_featured_list_header)
public class FeaturedListHeaderView extends BaseViewGroup {

    @ViewById
    public SliderLayout adsSliderLayout;

    public FeaturedListHeaderView(Context context) {
        super(context);
    }

    public FeaturedListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeaturedListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the slider is bound. It has no setup of its own.
     */
    @AfterViews
    void initViews() {

    }

    /**
     * May be called off the main thread, because loadAdsEnd is queued to the UI thread.
     */
    public void refreshAds(List<AdsListItem> adsLists) {
        loadAdsEnd(adsLists);
    }


    @UiThread
    void loadAdsEnd(List<AdsListItem> adsLists) {
        // Clearing first makes each refresh replace the old banners instead of appending to them.
        // An empty list leaves the slider empty.
        adsSliderLayout.removeAllSliders();

        for (AdsListItem item : adsLists) {
            // The type and id are captured per item, so each slide's listener opens its own target
            // and not the last item's.
            final String type = item.getTargetType();
            final Integer id = item.getTargetValue();
            DefaultSliderView sliderView = new DefaultSliderView(getContext());
            sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    // The type is compared with the literal first, so a null type matches nothing
                    // and the tap is ignored.
                    if ("product".equals(type)) {
                        openFragment(TradeDetailFragment_.class, "PRODUCT_ID", id);
                    } else if ("event".equals(type)) {
                        openFragment(ChannelDetailFragment_.class, "EVENT_ID", id);
                    } else if ("article".equals(type)) {
                        openFragment(ArticleShowDetailFragment_.class, "ARTICLE_ID", id);
                    }
                }
            });
            sliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            // The image URL is requested at the home_ads_height dimension in pixels.
            sliderView.image(QiNiuResUtils.fullScreenImage(item.getImage(), getResources().getDimensionPixelSize(R.dimen.home_ads_height)));
            adsSliderLayout.addSlider(sliderView);
        }


    }


    /**
     * Starts FragmentActivity with the fragment's class name. The id extra is added only when it
     * is present and positive, so a null or zero id opens the fragment with no id at all.
     */
    protected void openFragment(Class<? extends Fragment> fragmentClass, String name, Integer id) {
        Intent intent = new Intent(getContext(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, fragmentClass.getName());
        if (id != null && id > 0) {
            intent.putExtra(name, id);
        }
        getContext().startActivity(intent);
    }
}
