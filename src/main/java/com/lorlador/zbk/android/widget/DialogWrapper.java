/*
 * Static helpers for the app's dialogs and toasts: one-button alerts, two-button confirms, a list
 * picker, a text input dialog and a blocking progress dialog. Each alert and confirm overload
 * resolves string resources and a default title, then calls one String-based method, which uses
 * the OK or cancel strings when StringUtil.isEmpty finds a button text empty. Progress dialogs
 * live in static fields shared by the whole app, so showProgress and hideProgress act on one
 * dialog at a time whatever context calls them.
 */
package com.lorlador.zbk.android.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;

public class DialogWrapper {

    /**
     * hideProgress dismisses and clears both fields, and showProgress stores its dialog in
     * alertDialog.
     */
    private static MaterialDialog progressMaterialDialog;
    private static AlertDialog alertDialog;

    /**
     * Receives which button or item was chosen: the alert's raw button code, 1 or 0 from confirm,
     * or the list index from multiSelect.
     */
    public interface OnClickListener {
        void onClick(int which);
    }

    /**
     * The single button is the negative button and the dialog can't be cancelled, so the button is
     * the only way to close it. It dismisses first and then calls the listener, if there is one,
     * with the button code it received.
     */
    public static void alert(Context context, String title, String message, String buttonText, final OnClickListener clickListener) {
        new AlertDialogWrapper.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(StringUtil.isEmpty(buttonText) ? context.getString(R.string.OK) : buttonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (clickListener != null) {
                        clickListener.onClick(which);
                    }
                }
            }).show();
    }

    /**
     * The overloads below turn resource ids into strings; those without a title use alert_title,
     * and those without button text pass null so the default OK text is used.
     */
    public static void alert(Context context, @StringRes int title, @StringRes int message, OnClickListener clickListener) {
        alert(context, context.getString(title), context.getString(message), null, clickListener);
    }

    public static void alert(Context context, @StringRes int title, @StringRes int message, @StringRes int buttonText, OnClickListener clickListener) {
        alert(context, context.getString(title), context.getString(message), context.getString(buttonText), clickListener);
    }

    public static void alert(Context context, @StringRes int title, @StringRes int message) {
        alert(context, context.getString(title), context.getString(message), null, null);
    }

    public static void alert(Context context, @StringRes int title, @StringRes int message, @StringRes int buttonText) {
        alert(context, context.getString(title), context.getString(message), context.getString(buttonText), null);
    }

    public static void alert(Context context, @StringRes int message) {
        alert(context, context.getString(R.string.alert_title), context.getString(message), null, null);
    }

    public static void alert(Context context, String message) {
        alert(context, context.getString(R.string.alert_title), message, null, null);
    }

    public static void alert(Context context, @StringRes int message, OnClickListener clickListener) {
        alert(context, context.getString(R.string.alert_title), context.getString(message), null, clickListener);
    }

    /**
     * The right text labels the positive button, reported as 1, and the left text labels the
     * negative one, reported as 0. A null listener is allowed, and because the dialog is not
     * cancelable it closes only through a button.
     */
    public static void confirm(Context context, String title, String message, String rightButtonText, String leftButtonText, final OnClickListener clickListener) {
        new MaterialDialog.Builder(context)
            .title(title)
            .content(message)
            .cancelable(false)
            .positiveText(StringUtil.isEmpty(rightButtonText) ? context.getString(R.string.OK) : rightButtonText)
            .negativeText(StringUtil.isEmpty(leftButtonText) ? context.getString(R.string.cancel) : leftButtonText)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    if (clickListener != null) {
                        clickListener.onClick(1);
                    }
                }
            })
            .onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    if (clickListener != null) {
                        clickListener.onClick(0);
                    }
                }
            })
            .show();
    }

    /**
     * Like the alert overloads, these resolve resources and fall back to alert_title and the
     * default button texts.
     */
    public static void confirm(Context context, @StringRes int title, @StringRes int message, OnClickListener clickListener) {
        confirm(context, context.getString(title), context.getString(message), null, null, clickListener);
    }

    public static void confirm(Context context, @StringRes int title, @StringRes int message, @StringRes int rightButtonText, @StringRes int leftButtonText, OnClickListener clickListener) {
        confirm(context, context.getString(title), context.getString(message), context.getString(rightButtonText), context.getString(leftButtonText), clickListener);
    }

    public static void confirm(Context context, @StringRes int title, @StringRes int message) {
        confirm(context, context.getString(title), context.getString(message), null, null, null);
    }

    public static void confirm(Context context, @StringRes int title, @StringRes int message, @StringRes int rightButtonText, @StringRes int leftButtonText) {
        confirm(context, context.getString(title), context.getString(message), context.getString(rightButtonText), context.getString(leftButtonText), null);
    }

    public static void confirm(Context context, @StringRes int message) {
        confirm(context, context.getString(R.string.alert_title), context.getString(message), null, null, null);
    }

    public static void confirm(Context context, @StringRes int message, OnClickListener clickListener) {
        confirm(context, context.getString(R.string.alert_title), context.getString(message), null, null, clickListener);
    }

    public static void confirm(Context context, String message, OnClickListener clickListener) {
        confirm(context, context.getString(R.string.alert_title), message, null, null, clickListener);
    }

    public static void showProgress(Context context, String message) {
        // Dismissing any earlier dialog first keeps the static field from losing track of one that
        // is still on screen.
        DialogWrapper.hideProgress();
        // The dialog uses the loading layout and can't be cancelled, so it stays until
        // hideProgress is called.
        alertDialog = new AlertDialog.Builder(context, R.style.ProgressAlertDialog).setView(R.layout.view_custom_loading).setCancelable(false).show();
    }

    public static void showProgress(Context context, @StringRes int message) {
        showProgress(context, context.getString(message));
    }

    public static void showProgress(Context context) {
        showProgress(context, null);
    }

    public static void hideProgress() {
        // Each field is dismissed only if it is showing and cleared only after that; a dialog that
        // isn't showing stays referenced.
        if (progressMaterialDialog != null && progressMaterialDialog.isShowing()) {
            progressMaterialDialog.dismiss();
            progressMaterialDialog = null;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            try {
                alertDialog.dismiss();
                alertDialog = null;
            } catch (Exception e) {
                return;
            }
        }
    }

    public static void toast(Context context, @StringRes int message) {
        toast(context, context.getString(message));
    }

    public static void toast(Context context, String message) {
        // Toasts always use the short duration.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 多选
     *
     * @param titles
     */
    public static void multiSelect(Context context, String[] titles, final OnClickListener clickListener) {
        new MaterialDialog.Builder(context)
            .items(titles)
            .itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    // which is the zero-based position of the tapped item in titles.
                    clickListener.onClick(which);
                }
            })
            .show();
    }

    /**
     * Opens a text input dialog with person-name, word-capitalizing input. The field shows hint and
     * starts with content. Empty input is not accepted, and the positive callback reads the text
     * from the dialog.
     */
    public static void inputDialog(Context context, String title, String content, String hint, MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(context)
            .title(title)
            .inputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PERSON_NAME |
                InputType.TYPE_TEXT_FLAG_CAP_WORDS)
            .positiveText(R.string.OK)
            .negativeText(R.string.cancel)
            .alwaysCallInputCallback()
            .onPositive(callback)
            .input(hint, content, false, new MaterialDialog.InputCallback() {
                @Override
                public void onInput(MaterialDialog dialog, CharSequence input) {

                }
            }).show();
    }
}
