/*
 * One tag chip: a button showing the tag text and a delete button. The owning cell sets the delete
 * button's click handler and visibility.
 */
package com.lorlador.zbk.android.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.view.BaseViewGroup;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_form_tag)
public class FormTagView extends BaseViewGroup {

    public FormTagView(Context context) {
        super(context);

    }

    public FormTagView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Bound by FormTagView_.onViewChanged after inflation, so they are null until build has run.
     * The setters below must only be called on a built instance.
     */
    @ViewById
    Button tagButton;
    @ViewById
    ImageButton deleteButton;

    /**
     * An overload of View.setTag(Object). Called with a String, it sets the button text rather
     * than the view's tag object.
     */
    public void setTag(String tag) {
        tagButton.setText(tag);
    }

    public void setOnDelClickListener(View.OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }

    /**
     * Disabled hides the delete button completely (GONE), so the chip takes no space for it.
     */
    public void setDisabled(boolean disabled){
        if(disabled){
            deleteButton.setVisibility(GONE);
        }else {
            deleteButton.setVisibility(VISIBLE);
        }
    }

}
