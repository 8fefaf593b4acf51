package com.lorlador.zbk.android.fragment.sales;

import com.lorlador.zbk.android.fragment.base.BaseFragment;

/**
 * 添加商品
 */
public class AddProductFragment extends BaseFragment {

}
