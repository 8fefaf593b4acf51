/*
 * Shows an order's price summary: a product total and, only when the discount amount is positive,
 * a discount row written with a leading minus sign. Its three text views are bound by id after
 * inflation, so setupPrice can be called only once the layout is in place.
 */
package com.lorlador.zbk.android.view.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.utils.StringFormat;
import com.lorlador.zbk.android.view.BaseViewGroup;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_order_price)
public class OrderPriceView extends BaseViewGroup {

    @ViewById
    TextView zsbTextView;
    @ViewById
    TextView productTotalPriceTextView;
    @ViewById
    TextView zsbPriceTextView;

    public OrderPriceView(Context context) {
        super(context);
    }

    public OrderPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: a zsb of 0 or below hides both the label and the amount; a zsb of 5 shows both,
     * with the amount as "-" followed by the formatted 5.
     */
    public void setupPrice(double zsb, double productPrice) {
        if (zsb > 0) {
            zsbPriceTextView.setVisibility(View.VISIBLE);
            zsbTextView.setVisibility(View.VISIBLE);
            zsbPriceTextView.setText("-" + StringFormat.price(zsb));
        } else {
            zsbPriceTextView.setVisibility(View.GONE);
            zsbTextView.setVisibility(View.GONE);
        }

        productTotalPriceTextView.setText(StringFormat.price(productPrice));
    }

}
