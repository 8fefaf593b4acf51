/*
 * Shows one text field for editing a single value, configured entirely by the fragment arguments
 * keyed by the string constants below, and returns the accepted text to the host activity.
 * setupViews fills in the title, hint and default text, replaces the toolbar's up arrow with a
 * cancel label, and opens the keyboard. The text watcher and onCreateOptionsMenu share
 * saveMenuItem to keep Save disabled until the field holds text. Tapping Save trims the text and
 * checks its length and characters, then either finishes the activity with RESULT_OK or shows a
 * validation toast.
 */
package com.lorlador.zbk.android.fragment.common;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.ToolBarActivity;
import com.lorlador.zbk.android.fragment.base.BaseFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_edittext)
public class EditTextFragment extends BaseFragment {
    /**
     * Argument keys; DEFAULT_CONTENT also keys the accepted text in the result intent.
     */
    public static final String TITLE = "EditTextFragment.TITLE";
    public static final String DEFAULT_CONTENT = "EditTextFragment.DEFAULT_CONTENT";
    public static final String HINT = "EditTextFragment.DEFAULT_HINT";
    public static final String SINGLE_LINE = "EditTextFragment.SINGLE_LINE";
    public static final String MAX_LENGTH = "EditTextFragment.MAX_LENGTH";
    public static final String MIN_LENGTH = "EditTextFragment.MIN_LENGTH";
    public static final String HAS_SPECIAL_CHARACTER = "EditTextFragment" +
            ".HAS_SPECIAL_CHARACTER";

    @ViewById
    EditText contentEditText;

    /**
     * Null until onCreateOptionsMenu runs; the text watcher skips its update while it is null.
     */
    private MenuItem saveMenuItem;

    @Override
    protected void setupViews() {
        super.setupViews();
        setTitle(getArguments().getString(TITLE, ""));
        contentEditText.setHint(getArguments().getString(HINT, ""));
        contentEditText.setText(getArguments().getString(DEFAULT_CONTENT, ""));
        setHasOptionsMenu(true);

        // The host activity must be a ToolBarActivity, or this cast throws ClassCastException.
        ToolBarActivity toolBarActivity = ((ToolBarActivity) getActivity());
        toolBarActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The cancel label is added to the toolbar in place of the up arrow and closes the screen
        // through finish() without setting a result here.
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_cancel_text, null);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBarActivity.getToolbar().addView(textView);

        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();
        contentEditText.setSingleLine(getArguments().getBoolean(SINGLE_LINE, false));
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables Save, including text that is only spaces. Trimming
                // and validation happen only when Save is tapped. The default content is set
                // before this watcher is added, so it does not enable Save. Text restored after a
                // rotation arrives before the menu exists; onCreateOptionsMenu then starts Save
                // disabled.
                if (saveMenuItem == null) {
                    return;
                }
                if (StringUtil.isEmpty(s.toString())) {
                    saveMenuItem.setEnabled(false);
                } else {
                    saveMenuItem.setEnabled(true);
                }
            }
        });

        // The keyboard request runs on the UI thread 300 ms later rather than immediately.
        contentEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) contentEditText.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.showSoftInput(contentEditText, 0);
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.save_menu, menu);
        saveMenuItem = menu.findItem(R.id.save);
        // Save starts disabled each time the menu is built; only a later text change enables it.
        saveMenuItem.setEnabled(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            String currentText = contentEditText.getText().toString().trim();

            // Missing bounds default to 0, so the length check passes only when both MIN_LENGTH
            // and MAX_LENGTH are given with min below max.
            int min = getArguments().getInt(MIN_LENGTH, 0);
            int max = getArguments().getInt(MAX_LENGTH, 0);
            boolean hasSpecialCharacter = getArguments().getBoolean(HAS_SPECIAL_CHARACTER, false);

            // Both bounds are inclusive and apply to the trimmed text: with min 2 and max 10, the
            // input " ab " trims to "ab", has length 2, and passes.
            if (currentText != null && min < max && min <= currentText.length() && max >= currentText.length()) {
                // Allows only ASCII letters, digits and the CJK unified ideograph range, with at
                // least one character.
                String reg = "^[a-zA-Z0-9\\u4e00-\\u9fa5]+$";

                // Setting HAS_SPECIAL_CHARACTER to true skips the character check entirely.
                if (hasSpecialCharacter || currentText.matches(reg)) {
                    Intent intent = new Intent();
                    intent.putExtra(DEFAULT_CONTENT, currentText);

                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    showToast(getResources().getString(R.string.string_validate_no_special_character, min, max));
                }

            } else {
                // The message for a length failure depends on whether special characters are
                // allowed; both messages are formatted with min and max.
                if (hasSpecialCharacter) {
                    showToast(getResources().getString(R.string.string_validate_special_character, min, max));
                } else {
                    showToast(getResources().getString(R.string.string_validate_no_special_character, min, max));
                }

            }
        } else {
            return super.onOptionsItemSelected(item);
        }

        // Save is reported as handled even when validation fails and the screen stays open.
        return true;
    }
}
