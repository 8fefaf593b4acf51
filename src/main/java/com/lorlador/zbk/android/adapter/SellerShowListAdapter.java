/*
 * Reuses ShowListAdapter's binding with item_seller_show_list as the row layout and the home-page
 * flag false, so rows show publish time, profile links and delete for the user's own posts.
 */
package com.lorlador.zbk.android.adapter;

import android.content.Context;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.model.ArticleItem;
import com.lorlador.zbk.android.model.ShowListViewHolder;

import java.util.ArrayList;

public class SellerShowListAdapter extends ShowListAdapter {

    public SellerShowListAdapter(Context context, ArrayList<ArticleItem> list, Class<ShowListViewHolder> holderClass) {
        super(context, list, holderClass, false);
    }

    @Override
    public int itemViewRes() {
        return R.layout.item_seller_show_list;
    }
}
