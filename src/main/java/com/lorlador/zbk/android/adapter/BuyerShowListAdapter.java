/*
 * Specialises ShowListAdapter for buyer show articles by supplying item_buyer_show_list as the row
 * layout and passing false as the base constructor's fourth argument; all binding stays in
 * ShowListAdapter.
 */
package com.lorlador.zbk.android.adapter;

import android.content.Context;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.model.ArticleItem;
import com.lorlador.zbk.android.model.ShowListViewHolder;

import java.util.ArrayList;

public class BuyerShowListAdapter extends ShowListAdapter {

    public BuyerShowListAdapter(Context context, ArrayList<ArticleItem> articleItems, Class<ShowListViewHolder> viewHolder) {
        super(context, articleItems, viewHolder, false);
    }

    @Override
    public int itemViewRes() {
        return R.layout.item_buyer_show_list;
    }
}
