/*
 * Reuses ShowListAdapter's binding with item_user_home_show_list as the row layout, a white
 * background and the home-page flag true, so rows show a type label instead of the publish time.
 */
package com.lorlador.zbk.android.adapter;

import android.content.Context;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.model.ArticleItem;
import com.lorlador.zbk.android.model.ShowListViewHolder;

import java.util.ArrayList;

public class UserHomeShowListAdapter extends ShowListAdapter {

    public UserHomeShowListAdapter(Context context, ArrayList<ArticleItem> list, Class<ShowListViewHolder> holderClass) {
        super(context, list, holderClass, true);
    }

    @Override
    public int itemViewRes() {
        return R.layout.item_user_home_show_list;
    }

    @Override
    protected int itemViewBackground() {
        return R.color.white;
    }

}
