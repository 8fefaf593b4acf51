/*
 * Stand-in for com.quemb.qmbform.view.FormDetailTextInlineFieldCell (form library); not the real library.
 */
package com.quemb.qmbform.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.quemb.qmbform.R;
import com.quemb.qmbform.descriptor.RowDescriptor;

import java.util.List;

/**
 * Row type detailInline: title plus the value as text (view id detailTextView), with the row hint
 * shown while the value is empty.
 */
public class FormDetailTextInlineFieldCell extends FormTitleFieldCell {

    private TextView detailTextView;

    public FormDetailTextInlineFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();
        TextView fallback = new TextView(getContext());
        fallback.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        detailTextView = findCellView(R.id.detailTextView, fallback, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    @Override
    protected void update() {
        super.update();
        detailTextView.setText(valueText());
        String hint = getRowDescriptor().getHint(getContext());
        if (hint != null) {
            detailTextView.setHint(hint);
        }
    }

    /**
     * The value as text; a list shows its elements (or their names) joined with commas.
     */
    protected String valueText() {
        Object data = getRowDescriptor().getValueData();
        if (data == null) {
            return "";
        }
        if (data instanceof List) {
            StringBuilder text = new StringBuilder();
            for (Object item : (List<?>) data) {
                if (text.length() > 0) {
                    text.append(",");
                }
                text.append(itemText(item));
            }
            return text.toString();
        }
        return data.toString();
    }

    /** A list item with a getName() method (a picked place, say) shows that name. */
    private static Object itemText(Object item) {
        try {
            return item.getClass().getMethod("getName").invoke(item);
        } catch (ReflectiveOperationException | NullPointerException e) {
            return item;
        }
    }
}
