/*
 * Shows one product line of an order: cover image, name, an optional return-days note, price and
 * an optional quantity, and can make the whole row open the product's trade detail when tapped.
 * bind fills every part from a ProductVO and sets visibility, the centering rule and click state
 * on each call, so a reused row carries nothing over from an earlier bind. setNumber later changes
 * just the quantity.
 */
package com.lorlador.zbk.android.view.order;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.circle.detail.TradeDetailFragment_;
import com.lorlador.zbk.android.model.ProductVO;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.utils.StringFormat;
import com.lorlador.zbk.android.view.BaseViewGroup;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_order_product_item)
public class OrderProductItemView extends BaseViewGroup {

    @ViewById
    ImageView productImageView;
    @ViewById
    TextView productDescTextView;
    @ViewById
    TextView productMetaTextView;
    @ViewById
    TextView productPriceTextView;
    @ViewById
    TextView productCountTextView;
    @ViewById
    LinearLayout priceLayout;

    public OrderProductItemView(Context context) {
        super(context);
    }

    public OrderProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows both the return-days note, when the product has one, and the quantity.
     */
    public void bind(final ProductVO product, boolean isClickable) {
        bind(product, isClickable, false, false);
    }

    public void bind(final ProductVO product, boolean isClickable, boolean isHiddenReturnDays, boolean isHiddenOrderCount) {
        //加载产品封面
        ImageLoader.loadSmallCover(product.image, productImageView);
        //描述
        productDescTextView.setText(product.name);
        //无理由退货时间
        if (product.returnDays != null && !isHiddenReturnDays) {
            // Only a value of 3 gives the three-day wording; any other non-null value, such as 5
            // or 7, shows seven days. The comparison unboxes returnDays, which is why the null
            // check comes first.
            productMetaTextView.setText((product.returnDays == 3 ? "三" : "七") + "天无理由退货");
            productMetaTextView.setVisibility(VISIBLE);
        } else {
            productMetaTextView.setVisibility(GONE);
        }
        //价格
        productPriceTextView.setText(StringFormat.price(product.price));
        // Hiding the count also centers the price block vertically, and showing it undoes that.
        // The cast requires priceLayout's parent to be a RelativeLayout.
        if (isHiddenOrderCount) {
            productCountTextView.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) priceLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Assigning the params again makes the view lay itself out with the changed rule.
            priceLayout.setLayoutParams(layoutParams);
        } else {
            productCountTextView.setVisibility(VISIBLE);
            //数量
            productCountTextView.setText("x" + product.qty);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) priceLayout.getLayoutParams();
            // A subject of 0 removes the centering rule.
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            priceLayout.setLayoutParams(layoutParams);
        }
        // Tapping opens trade detail for this product, passing its id under the key PRODUCT_ID.
        // Otherwise a tap does nothing here, whatever an earlier bind set.
        if (isClickable) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    //跳转到交易详情
                    bundle.putInt("PRODUCT_ID", product.productId);
                    openFragment(TradeDetailFragment_.class, bundle);
                }
            });
        } else {
            setOnClickListener(null);
            // Setting a listener makes the view clickable and clearing it does not undo that, so
            // clickability is reset by hand.
            setClickable(false);
        }
    }

    /**
     * Example: 0 hides the quantity and 2 shows "x2". Unlike bind, this leaves the price block's
     * centering rule as it was, and any nonzero value, negative included, is shown.
     */
    public void setNumber(int number) {
        if (number == 0) {
            productCountTextView.setVisibility(GONE);
        } else {
            productCountTextView.setText("x" + number);
            productCountTextView.setVisibility(VISIBLE);
        }
    }
}
