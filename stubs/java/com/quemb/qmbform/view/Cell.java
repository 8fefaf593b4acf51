/*
 * Stand-in for com.quemb.qmbform.view.Cell (form library); not the real library.
 */
package com.quemb.qmbform.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A view of the form. init() builds the views once (inflating getResource() when it names a
 * layout), update() shows the current state and may run many times.
 */
public class Cell extends LinearLayout {

    public Cell(Context context) {
        super(context);
    }

    protected void init() {
        if (getResource() > 0) {
            inflate(getContext(), getResource(), this);
        }
    }

    protected void update() {
    }

    /**
     * Layout inflated by init(); 0 when the cell builds its views in code.
     */
    protected int getResource() {
        return 0;
    }
}
