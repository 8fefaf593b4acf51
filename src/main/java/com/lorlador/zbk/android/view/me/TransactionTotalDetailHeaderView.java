/*
 * Header for a transaction detail list that shows a total amount, a label and an optional no-data
 * message. The caller pushes each value through its own setter. The setters use views that the
 * generated subclass binds during inflation, so they work only after the view has been built.
 */
package com.lorlador.zbk.android.view.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.view.BaseViewGroup;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_transaction_total_detail)
public class TransactionTotalDetailHeaderView extends BaseViewGroup {

    @ViewById
    TextView transactionTotalAmountTextView;

    @ViewById
    TextView transactionDetailLabelTextView;

    @ViewById
    TextView noDataTextView;

    public TransactionTotalDetailHeaderView(Context context) {
        super(context);
    }

    public TransactionTotalDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransactionTotalDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData(String amount) {
        // The amount string is displayed as given, with no formatting or parsing here.
        transactionTotalAmountTextView.setText(amount);
    }

    public void bindLabel(String label) {
        transactionDetailLabelTextView.setText(label);
    }

    public void showNoDataTextView(boolean isShowNodata){
        // GONE is used rather than INVISIBLE, so a hidden message takes no layout space.
        noDataTextView.setVisibility(isShowNodata ? View.VISIBLE : View.GONE);
    }

}
