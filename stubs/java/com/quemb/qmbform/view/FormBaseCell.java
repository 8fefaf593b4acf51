/*
 * Stand-in for com.quemb.qmbform.view.FormBaseCell (form library); not the real library.
 */
package com.quemb.qmbform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.OnFormRowValueChangedListener;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.Value;

/**
 * The cell of one row. Cells are made by CellViewFactory with the (Context, RowDescriptor)
 * constructor; setupCell() then runs init() and update(), after the subclass fields exist.
 * The layout is the row's resource id unless a subclass names its own; without one the cell
 * builds a one-line row in code.
 */
public abstract class FormBaseCell extends Cell {

    private final RowDescriptor rowDescriptor;
    private boolean waitingActivityResult;

    public FormBaseCell(Context context, RowDescriptor rowDescriptor) {
        super(context);
        this.rowDescriptor = rowDescriptor;
        setOrientation(VERTICAL);
    }

    /**
     * Called once by CellViewFactory right after construction.
     */
    public void setupCell() {
        init();
        update();
    }

    @Override
    protected void init() {
        super.init();
        if (getResource() <= 0) {
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setMinimumHeight(dp(48));
            setPadding(dp(16), dp(8), dp(16), dp(8));
        }
    }

    @Override
    protected int getResource() {
        return rowDescriptor.getResourceId();
    }

    public RowDescriptor getRowDescriptor() {
        return rowDescriptor;
    }

    /**
     * Stores the new value in the row and reports the change to the form's listener.
     */
    public void onValueChanged(Value<?> newValue) {
        Value<?> oldValue = rowDescriptor.getValue();
        rowDescriptor.setValue(newValue);
        if (rowDescriptor.getSectionDescriptor() != null) {
            FormDescriptor form = rowDescriptor.getSectionDescriptor().getFormDescriptor();
            if (form != null) {
                OnFormRowValueChangedListener listener = form.getOnFormRowValueChangedListener();
                if (listener != null) {
                    listener.onValueChanged(rowDescriptor, oldValue, newValue);
                }
            }
        }
    }

    /**
     * Shows the row's value again after it was set from outside the cell.
     */
    public void valueUpdate() {
        update();
    }

    /**
     * The row was tapped.
     */
    public void onCellSelected() {
    }

    /**
     * Results of activities started while the cell waits for one (see setWaitingActivityResult).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * While set, FormManager.onActivityResult hands every result to this cell.
     */
    public void setWaitingActivityResult(boolean waitingActivityResult) {
        this.waitingActivityResult = waitingActivityResult;
    }

    public boolean isWaitingActivityResult() {
        return waitingActivityResult;
    }

    /**
     * Starts the activity from the row's fragment (or the activity without one), so that the
     * result comes back through FormManager.onActivityResult.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        setWaitingActivityResult(true);
        Fragment fragment = rowDescriptor.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            ((Activity) getContext()).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The view with the given id in the inflated layout; without a layout the fallback is added
     * to the cell and returned.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findCellView(int id, T fallback, ViewGroup.LayoutParams params) {
        if (getResource() > 0) {
            return (T) findViewById(id);
        }
        addView(fallback, params);
        return fallback;
    }

    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
