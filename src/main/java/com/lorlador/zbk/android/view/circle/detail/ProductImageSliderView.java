/*
 * A slide for the image slider that inflates its own layout and lets BaseSliderView bind the image
 * and click events. It shows a play icon if showPlay was called first.
 */
package com.lorlador.zbk.android.view.circle.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.lorlador.zbk.android.R;

public class ProductImageSliderView extends BaseSliderView {
    /**
     * Read only in getView, so showPlay must be called before the slider asks for the view.
     */
    boolean showPlay = false;

    public ProductImageSliderView(Context context){
        super(context);
    }

    @Override
    public View getView() {
        // With a null parent a new view is inflated on each call and attached later by the slider.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_product_image_slider,null);
        ImageView target = (ImageView)v.findViewById(R.id.slider_image);
        bindEventAndShow(v, target);
        // Only the visible case is set; otherwise the icon keeps the visibility given in the
        // layout.
        if(showPlay){
            v.findViewById(R.id.playImageView).setVisibility(View.VISIBLE);
        }
        return v;
    }

    public void showPlay(){
        this.showPlay = true;
    }
}
