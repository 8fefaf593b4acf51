/*
 * Search entry screen: the user picks a scope, circle or user, from a dropdown, types a query and
 * submits it with the keyboard's search action. A submitted query is saved to that scope's history
 * in the background through StorageManager, then opens the article or user result screen with the
 * keyword. History rows open the same screens without saving. The scope lives only as the text of
 * searchTypeTextView, compared against two localized labels, and each change of scope, clear or
 * resume redraws the history list.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.fragment.base.BaseFragment;
import com.lorlador.zbk.android.manager.StorageManager;
import com.lorlador.zbk.android.manager.StorageManager_;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search)
public class SearchFragment extends BaseFragment {

    /**
     * Storage keys under which each scope's history list is kept.
     */
    public static final String TYPE_CIRCLE = "circle";
    public static final String TYPE_USER = "user";

    @ViewById
    TextView cancelSearchTextView;
    @ViewById
    EditText searchEditText;
    @ViewById
    LinearLayout historyLinearLayout;
    @ViewById
    LinearLayout clearHistoryLinearLayout;
    @ViewById
    TextView searchLabelTextView;
    @ViewById
    View searchLabelLineView;
    @ViewById
    TextView clearHistoryTextView;
    @ViewById
    TextView searchTypeTextView;
    @ViewById
    LinearLayout searchTypeLinearLayout;
    @ViewById
    TextView searchTypeCircleTextView;
    @ViewById
    TextView searchTypeUserTextView;
    @ViewById
    FrameLayout searchTypeMainFrameLayout;

    private InputMethodManager inputMethodManager;

    private StorageManager storageManager = StorageManager_.getInstance_(QiMaoApplication_.getInstance());

    /**
     * Localized labels loaded in initListViews; the chosen scope is found by comparing them to
     * searchTypeTextView's text.
     */
    private String circleType;
    private String userType;

    @Override
    public void onResume() {
        super.onResume();
        // History is rebuilt on each resume from storage, which addHistory writes on submit.
        refreshHistory();
        openKeyBoard();
    }

    @AfterViews
    void initListViews() {

        circleType = getResources().getString(R.string.search_type_circle);
        userType = getResources().getString(R.string.search_type_user);

        hiddenToolbar();
        inputMethodManager = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Circle is the starting scope.
        searchTypeTextView.setText(circleType);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; other editor actions return false and keep
                // their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchString = searchEditText.getText().toString().trim();
                    // The trimmed query must be non-empty; a blank one shows a toast instead and
                    // is still reported as handled.
                    if (!StringUtil.isEmpty(searchString)) {
                        addHistory(searchString);
                        Bundle bundle = new Bundle();
                        // Both result screens get the query under
                        // SearchArticleListFragment.KEY_WORD.
                        bundle.putString(SearchArticleListFragment.KEY_WORD, searchString);

                        // If the label matches neither scope, the query is saved but no screen
                        // opens.
                        if (circleType.equals(searchTypeTextView.getText().toString())) {

                            openFragment(SearchArticleListFragment_.class, bundle);

                        } else if (userType.equals(searchTypeTextView.getText().toString())) {

                            openFragment(SearchUserListFragment_.class, bundle);

                        }

                    } else {
                        showToast(getResources().getString(R.string.toast_search));
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void openKeyBoard() {
        // show keyboard after a short delay
        searchEditText.postDelayed(new Runnable() {
            public void run() {
                inputMethodManager.showSoftInput(searchEditText, 0);
            }
        }, 300);
    }

    @Background
    void addHistory(String searchString) {

        String type;
        // Any label other than the circle one is stored as user history.
        if (circleType.equals(searchTypeTextView.getText().toString())) {
            type = TYPE_CIRCLE;
        } else {
            type = TYPE_USER;
        }

        // The stored list is read back as a raw ArrayList of strings; a missing or empty one is
        // replaced by a new list holding just this query.
        ArrayList<String> strings = storageManager.getObject(type, ArrayList.class);
        if (strings == null || strings.size() < 1) {

            strings = new ArrayList<>();
            strings.add(searchString);

        } else {

            // Moves a repeated query to the front instead of storing it twice: [a, b, c] searched
            // for b becomes [b, a, c].
            for (int i = 0; i < strings.size(); i++) {
                if (strings.get(i).equals(searchString)) {
                    strings.remove(i);
                    break;
                }
            }
            strings.add(0, searchString);

            // Caps the list at 20, newest first: 20 stored plus a new query gives 21, and the
            // entry at index 20, the oldest, is removed.
            if (strings.size() > 20) {
                for (int i = 20; i < strings.size(); i++) {
                    strings.remove(i);
                }
            }

        }

        storageManager.setObject(type, strings);
    }

    private void refreshHistory() {
        String type;
        if (circleType.equals(searchTypeTextView.getText().toString())) {
            type = TYPE_CIRCLE;
        } else {
            type = TYPE_USER;
        }

        ArrayList<String> strings = storageManager.getObject(type, ArrayList.class);

        if (strings != null && strings.size() > 0) {

            // Sizes and colours are looked up once, before the loop.
            int space = getResources().getDimensionPixelSize(R.dimen.space_normal);
            int colorA6 = getResources().getColor(R.color.colorA6);
            int colorCommonLine = getResources().getColor(R.color.commonLine);
            // getDimensionPixelSize already gives pixels, so the size is applied with
            // COMPLEX_UNIT_PX to avoid scaling it again as sp.
            float textSize = getResources().getDimensionPixelSize(R.dimen.text_size_normal);

            // Clearing first stops rows piling up, since this runs on every resume and scope
            // change.
            historyLinearLayout.removeAllViews();
            // One shared params object gives each divider full width and a height of 1 pixel.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

            for (String string : strings) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_search_textview, null);
                TextView textView = (TextView) view.findViewById(R.id.textView);

                textView.setText(string);
                textView.setTextColor(colorA6);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                // A final copy lets the click listener keep this row's query.
                final String searchKeyWord = string;

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString(SearchArticleListFragment.KEY_WORD, searchKeyWord);
                        // The scope is read at click time; rows are rebuilt on every scope change,
                        // so it matches the scope the row was drawn for.
                        if (circleType.equals(searchTypeTextView.getText().toString())) {

                            // Reopening from history does not call addHistory, so the order of the
                            // list is unchanged.
                            openFragment(SearchArticleListFragment_.class, bundle);

                        } else if (userType.equals(searchTypeTextView.getText().toString())) {

                            openFragment(SearchUserListFragment_.class, bundle);
                        }

                    }
                });

                historyLinearLayout.addView(view);

                View viewLine = new View(getContext());
                viewLine.setLayoutParams(layoutParams);
                viewLine.setBackgroundColor(colorCommonLine);

                historyLinearLayout.addView(viewLine);
            }

            clearHistoryTextView.setText(getResources().getString(R.string.search_history_clear));
            // With history, the footer offers clearing and is clickable; without it, below, it
            // shows the no-records text and ignores taps.
            clearHistoryLinearLayout.setClickable(true);
            searchLabelTextView.setVisibility(View.VISIBLE);
            searchLabelLineView.setVisibility(View.VISIBLE);

        } else {
            historyLinearLayout.removeAllViews();
            clearHistoryTextView.setText(getResources().getString(R.string.search_history_no_records));
            clearHistoryLinearLayout.setClickable(false);
            searchLabelTextView.setVisibility(View.GONE);
            searchLabelLineView.setVisibility(View.GONE);
        }

    }

    @Click
    void clearHistoryLinearLayout() {
        // Only the current scope's history is removed; the other scope keeps its list.
        String type = circleType.equals(searchTypeTextView.getText().toString()) ? TYPE_CIRCLE : TYPE_USER;
        storageManager.removeValue(type);
        refreshHistory();
    }

    @Click
    void cancelSearchTextView() {
        finish();
    }

    @Click
    void searchTypeTextView() {
        // Tapping the scope label toggles the dropdown between shown and gone.
        if (searchTypeLinearLayout.getVisibility() == View.GONE) {
            searchTypeLinearLayout.setVisibility(View.VISIBLE);
        } else {
            searchTypeLinearLayout.setVisibility(View.GONE);
        }
    }

    @Click
    void searchTypeCircleTextView() {
        // History is only redrawn when the scope actually changes; the dropdown is closed either
        // way.
        if (!circleType.equals(searchTypeTextView.getText().toString())) {
            searchTypeTextView.setText(circleType);
            refreshHistory();
        }

        if (searchTypeLinearLayout.getVisibility() != View.GONE) {
            searchTypeLinearLayout.setVisibility(View.GONE);
        }

    }

    @Click
    void searchTypeUserTextView() {
        if (!userType.equals(searchTypeTextView.getText().toString())) {
            searchTypeTextView.setText(userType);
            refreshHistory();
        }

        refreshHistory();

        if (searchTypeLinearLayout.getVisibility() != View.GONE) {
            searchTypeLinearLayout.setVisibility(View.GONE);
        }

    }

    @Click
    void searchTypeMainFrameLayout() {
        // A tap on the surrounding frame closes an open dropdown.
        if (searchTypeLinearLayout.getVisibility() != View.GONE) {
            searchTypeLinearLayout.setVisibility(View.GONE);
        }
    }

}
