/*
 * Shows the categories from GeneralData and lets the user pick one, descending a level when the
 * tapped category has children. loadCategories runs on a background thread and turns each
 * top-level item into a CategoryVO. A tap looks up the matching top-level item by id; if it has
 * children, the list is replaced with them. Otherwise the tapped item is returned to the activity
 * as a one-element list under "SELECTED_VALUES" with RESULT_OK.
 */
package com.lorlador.zbk.android.fragment.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.GeneralData;
import com.lorlador.zbk.android.client.model.AllCategoryItem;
import com.lorlador.zbk.android.client.model.AllCategoryItemChildren;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.model.CategoryVO;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

@EFragment
public class CategorySelectFragment extends BriefListFragment<CategoryVO> {

    /**
     * Top-level items from the last load, kept so a tapped row can be mapped back to its children;
     * null until loadCategories has run.
     */
    List<AllCategoryItem> categories;

    @Override
    protected void setupViews() {
        super.setupViews();
        setTitle(getResources().getString(R.string.title_choose_category));
        loadCategories();
    }

    @Background
    void loadCategories() {
        // Progress shows for as long as the items are being rebuilt, and is hidden once the list
        // is refreshed.
        showProgress();
        categories = GeneralData.getCategories();
        List<CategoryVO> categoryVOs = new ArrayList<>();
        for (AllCategoryItem categoryItem : categories) {
            categoryVOs.add(CategoryVO.newInstance(categoryItem));
        }
        getItems().clear();
        getItems().addAll(categoryVOs);
        refreshList();
        hideProgress();
    }

    /**
     * Maps a row to the top-level item with an equal categoryId, or returns null when no top-level
     * id matches.
     */
    AllCategoryItem findAllCategoryItem(int position) {
        CategoryVO categoryVO = getItem(position);
        AllCategoryItem result = null;
        for (AllCategoryItem categoryItem : categories) {
            // equals compares the two id objects by value, so equal ids match even when they are
            // separate instances.
            if (categoryItem.getCategoryId().equals(categoryVO.getCategoryId())) {
                result = categoryItem;
                break;
            }
        }
        return result;
    }

    @Override
    protected int itemViewRes() {
        return R.layout.form_cell_detail_text_inline;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder sparseArrayViewHolder, CategoryVO item, int position) {
        sparseArrayViewHolder.setText(R.id.textView, item.getName());
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        AllCategoryItem categoryItem = findAllCategoryItem(position);
        // For example, a tapped category with three children replaces the list with those three
        // rows; a null result or an empty child list ends the pick instead.
        if (categoryItem != null && categoryItem.getChildren().size() > 0) {
            List<AllCategoryItemChildren> children = categoryItem.getChildren();
            List<CategoryVO> categoryVOs = new ArrayList<>();
            for (AllCategoryItemChildren child : children) {
                categoryVOs.add(CategoryVO.newInstance(child));
            }
            // Only the shown items change; categories still holds the top level, so lookups keep
            // matching against it.
            getItems().clear();
            getItems().addAll(categoryVOs);
            refreshList();
        } else {
            Intent intent = new Intent();
            ArrayList<CategoryVO> ls = new ArrayList<>();
            // The tapped CategoryVO itself is returned, whether it came from the top level or from
            // a child list.
            ls.add(getItem(position));
            intent.putExtra("SELECTED_VALUES", ls);
            getActivity().setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
