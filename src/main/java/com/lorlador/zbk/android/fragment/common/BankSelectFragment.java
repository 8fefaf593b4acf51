/*
 * Lists the banks fetched from the API and returns the tapped one to the calling activity.
 * initViews sets the title and starts loadBanks on a background thread; that method replaces the
 * items and refreshes the list. A tap wraps the item in a BankVO inside a one-element list under
 * "SELECTED_VALUES", sets RESULT_OK on the activity and finishes.
 */
package com.lorlador.zbk.android.fragment.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.GeneralApi;
import com.lorlador.zbk.android.client.model.BanksGetResponse;
import com.lorlador.zbk.android.client.model.BanksGetResponseItems;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.model.BankVO;
import com.lorlador.zbk.android.utils.ImageLoader;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

@EFragment
public class BankSelectFragment extends BriefListFragment<BanksGetResponseItems>{
    /**
     * One API client per fragment instance, used only by loadBanks.
     */
    GeneralApi generalApi = new GeneralApi();

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(getResources().getString(R.string.withdraw_bind_choose_bank));
        loadBanks();
    }


    @Override
    protected int itemViewRes() {
        return R.layout.form_cell_bank_text_inline;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder sparseArrayViewHolder, BanksGetResponseItems item, int position) {
        sparseArrayViewHolder.setText(R.id.textView, item.getName());
        ImageView view = sparseArrayViewHolder.getView(R.id.imageView);
        // The bank icon is loaded into the row's image view at 60 by 60.
        ImageLoader.loadImage(item.getIcon(), view, 60, 60);

    }

    @Background
    void loadBanks() {
        try {
            BanksGetResponse banksGetResponse = generalApi.banksGet();
            if (banksGetResponse != null) {
                // Clearing before adding replaces the list, so loading again does not duplicate
                // banks.
                getItems().clear();
                getItems().addAll(banksGetResponse.getItems());
                refreshList();
            }
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        Intent intent = new Intent();
        // A list holding exactly one element, the same shape the other selectors put under this
        // key.
        ArrayList<BankVO> ls = new ArrayList<>();
        ls.add(new BankVO(getItem(position)));
        intent.putExtra("SELECTED_VALUES", ls);
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
