/*
 * Builds and shows MaterialDialog pop-ups with an OK button for errors, confirmations and version
 * updates, passing the caller's button callbacks straight to the builder. No dialog here closes on
 * a touch outside it. The single-message error dialog first runs the text through checkError,
 * which swaps the generic server error phrase for the app's localized message.
 */
package com.velrarex.lib.util;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velrarex.hk.R;

public class DialogUtil {

    public static void showErrorDialog(Context context, String errorMsg) {
        // The message is shown as the title with empty content, so short error text gets the
        // title's larger style.
        String msg = checkError(context, errorMsg);
        new MaterialDialog.Builder(context)
                .title(msg)
                .content("")
                .positiveText(R.string.OK)
                .canceledOnTouchOutside(false)
                .show();
    }

    public static void showErrorDialog(Context context, String title, String content) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(R.string.OK)
                .canceledOnTouchOutside(false)
                .show();
    }

    public static void showErrorDialog(Context context, String title, String content, MaterialDialog.SingleButtonCallback singleButtonCallback) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(R.string.OK)
                .onPositive(singleButtonCallback)
                .canceledOnTouchOutside(false)
                .show();
    }

    /**
     * 確認 dialog
     */
    public static void showMsgDialog(Context context, String msg, MaterialDialog.SingleButtonCallback onDismiss) {
        new MaterialDialog.Builder(context)
                .content(msg)
                .positiveText(R.string.OK)
                .onPositive(onDismiss)
                .canceledOnTouchOutside(false)
                .show();
    }

    /**
     * 確認 dialog
     */
    public static void showMsgDialog(Context context, String msg, String negativeText, MaterialDialog.SingleButtonCallback negativeCallBack, String positiveText, MaterialDialog.SingleButtonCallback positiveCallBack) {
        new MaterialDialog.Builder(context)
                .content(msg)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .onPositive(positiveCallBack)
                .onNegative(negativeCallBack)
                .canceledOnTouchOutside(false)
                .show();
    }

    public static void showUpdateVersionDialog(Context context, String title, String content, boolean isForceUpdate,
                                               MaterialDialog.SingleButtonCallback positiveCallback,
                                               MaterialDialog.SingleButtonCallback negativeCallback) {

        // autoDismiss(false) keeps the dialog open after a button is pressed, so the callbacks
        // must dismiss it themselves; cancelable(false) also blocks the back button.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(R.string.OK)
                .onPositive(positiveCallback)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .cancelable(false);

        // The title is set only when one is given, so an empty or null title leaves a content-only
        // dialog.
        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }
        // A forced update gets no cancel button, which leaves OK as the only way out.
        if (!isForceUpdate) {
            builder
                    .negativeText(R.string.cancel)
                    .onNegative(negativeCallback);
        }

        builder.show();
    }

    private static String checkError(Context context, String errorMsg) {
        // Any message containing the generic server phrase is replaced by the localized general
        // error string; all other messages pass through unchanged.
        return errorMsg.contains("Sorry, an error has occurred") ? context.getString(R.string.general_error_msg) : errorMsg;
    }
}
