/*
 * Wraps a Toolbar with its own title text view and a bottom line, and after its children are bound
 * appends one more one-pixel line at its end. The title color and the layout's line can be changed
 * afterwards, but hideBottomLine and showBottomLine do not affect the appended line.
 */
package com.lorlador.zbk.android.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlador.zbk.android.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_toolbar)
public class ToolBarView extends LinearLayout {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView titleTextView;
    @ViewById
    View lineView;

    /**
     * Runs once the child views are bound; the new view is full width, 1 pixel high, colored with
     * commonLine, and added after all layout children.
     */
    @AfterViews
    void initViews() {
        View view = new View(getContext());
        view.setBackgroundResource(R.color.commonLine);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(view);
    }

    public ToolBarView(Context context) {
        super(context);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * A color of 0, the activity's default when no title color was set, keeps the layout's color.
     */
    public void setTitle(CharSequence title, int color) {
        titleTextView.setText(title);
        if (color != 0) {
            titleTextView.setTextColor(color);
        }
    }

    public void hideBottomLine() {
        lineView.setVisibility(GONE);
    }

    public void showBottomLine() {
        lineView.setVisibility(VISIBLE);
    }

}
