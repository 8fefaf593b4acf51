/*
 * Pairs a countdown's view with the event whose start and end times drive it. The view is either a
 * TextView alone, or a Button together with the product's stock, seller id and product id.
 */
package com.lorlador.zbk.android.model;

import android.widget.Button;
import android.widget.TextView;

/*
* 倒计时item
* */
public class ChannelTimer {

    public TextView textView;
    //活动的开始时间和结束时间
    public EventVO eventVO;

    public Button button;
    //库存数量
    public Integer qty;
    //卖家id
    public Integer userId;
    //商品id
    public Integer productId;


    public ChannelTimer(TextView textView, EventVO eventVO) {
        // Text-only countdown; button, qty, userId and productId stay null.
        this.textView = textView;
        this.eventVO = eventVO;
    }

    public ChannelTimer(Integer productId,Button button, Integer qty, Integer userId, EventVO eventVO) {
        // Button countdown; textView stays null, so code reading an instance must check which view
        // was set.
        this.productId = productId;
        this.button = button;
        this.qty = qty;
        this.userId = userId;
        this.eventVO = eventVO;
    }
}
