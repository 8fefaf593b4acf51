/*
 * Lists the express options from GeneralData as a pick list and returns the tapped one to the host
 * activity. loadExpresses runs on a background thread, converts each response item to an
 * ExpressVO, replaces the list contents and refreshes the list. A tap ends the screen with
 * RESULT_OK.
 */
package com.lorlador.zbk.android.fragment.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.GeneralData;
import com.lorlador.zbk.android.client.model.ExpressesGetResponseItems;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.model.ExpressVO;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

@EFragment
public class ExpressSelectFragment
        extends BriefListFragment<ExpressVO> {
    @Override
    protected void setupViews() {
        super.setupViews();
        setTitle(getString(R.string.hint_select_express));
        loadExpresses();
    }

    @Override
    protected int itemViewRes() {
        return R.layout.form_cell_detail_text_inline;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder sparseArrayViewHolder, ExpressVO expressVO, int position) {
        sparseArrayViewHolder.setText(R.id.textView, expressVO.name);
    }

    @Override
    protected void onItemClick(View clickedView, int position) {
        super.onItemClick(clickedView, position);
        // select value return
        Intent intent = new Intent();
        // The result is a list holding exactly one ExpressVO under SELECTED_VALUES, passed as a
        // Serializable extra.
        ArrayList<ExpressVO> ls = new ArrayList<>();
        ls.add(getItem(position));
        intent.putExtra("SELECTED_VALUES", ls);
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Background
    void loadExpresses() {
        showProgress();
        // The list holds whatever GeneralData.getExpresses returns at this moment; an empty result
        // leaves the screen with no rows.
        List<ExpressesGetResponseItems> items = GeneralData.getExpresses();
        List<ExpressVO> expressVOs = new ArrayList<>();
        for (ExpressesGetResponseItems item : items) {
            expressVOs.add(new ExpressVO(item));
        }
        // Clearing first makes each load replace the current items rather than append to them.
        getItems().clear();
        getItems().addAll(expressVOs);
        refreshList();
        hideProgress();
    }
}
