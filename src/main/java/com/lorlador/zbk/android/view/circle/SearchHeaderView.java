/*
 * A search bar header that shows the search type label, the keyword and a no-results message, and
 * reports close requests to an optional callback. The back button and a released touch on the
 * search field both go through onCloseClick, which does nothing until a callback is set. bindData
 * picks the label from the type string and installs a fresh touch listener each time.
 */
package com.lorlador.zbk.android.view.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.view.BaseViewGroup;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_item_search_header)
public class SearchHeaderView extends BaseViewGroup {

    /**
     * These are the type strings bindData recognizes for choosing the label.
     */
    public static final String TYPE_CIRCLE = "circle";
    public static final String TYPE_USER = "user";

    @ViewById
    EditText searchEditText;

    @ViewById
    TextView searchTypeTextView;

    @ViewById
    ImageView backImageView;

    @ViewById
    TextView noDataTextView;

    /**
     * An optional listener. While it is null, close requests are dropped.
     */
    SearchHeaderViewCallback searchHeaderViewCallback;

    public SearchHeaderView(Context context) {
        super(context);
    }

    public SearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Click
    void backImageView() {
        onCloseClick();
    }

    /**
     * 设置回调
     */
    public void setSearchHeaderViewCallback(
            SearchHeaderViewCallback searchHeaderViewCallback) {
        this.searchHeaderViewCallback = searchHeaderViewCallback;
    }

    /**
     * Routes both the back button and the search-field tap into the single callback method.
     */
    private void onCloseClick() {
        if (searchHeaderViewCallback != null) {
            searchHeaderViewCallback.onCloseClick();
        }
    }


    public void bindData(String type, String keyWord) {

        // An empty type or "circle" shows the circle label, and "user" shows the user label. Any
        // other value leaves the previous label in place.
        if (StringUtil.isEmpty(type) || TYPE_CIRCLE.equals(type)){
            searchTypeTextView.setText(getResources().getString(R.string.search_type_circle));
        } else if (!StringUtil.isEmpty(type) ) {
            if (TYPE_USER.equals(type)){
                searchTypeTextView.setText(getResources().getString(R.string.search_type_user));
            }
        }

        searchEditText.setText(keyWord);
        // Clearing focus after the text is set keeps binding from leaving the field active.
        searchEditText.clearFocus();

        // A tap on the field reports one close, on its release. Returning false lets the EditText
        // still handle the touch itself. Each bind replaces the previous listener.
        searchEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onCloseClick();
                }
                return false;
            }
        });
    }


    /**
     * true shows the no-data message, and false sets it to GONE, which removes it from the layout
     * instead of leaving an empty gap.
     */
    public void showNoDataTextView(boolean isShowNodata) {
        noDataTextView.setVisibility(isShowNodata ? VISIBLE : GONE);
    }


    /**
     * 向外回调接口
     */
    public interface SearchHeaderViewCallback {
        /**
         * Called each time the back button is tapped or a touch on the search field is released.
         */
        public void onCloseClick();
    }
}
