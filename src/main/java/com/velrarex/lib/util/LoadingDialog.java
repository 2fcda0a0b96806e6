/*
 * Reference-counts one shared loading dialog so that nested show and close calls pair up: show,
 * show, close leaves it visible, and the next close dismisses it.
 */
package com.velrarex.lib.util;

import android.content.Context;

import com.velrarex.common.view.CustomLoadingProgressDialog;

public class LoadingDialog {
    private static CustomLoadingProgressDialog mDialog;
    private static int count;

    public static void show(Context self) {
        show(self, false);
    }

    public static void show(Context self, boolean isCancelable) {

        if (mDialog != null && !mDialog.isShowing()) {
            // The previous dialog was dismissed without close, so start counting again.
            count = 0;
        }
        if ((count++) == 0) {
            mDialog = new CustomLoadingProgressDialog(self);
            mDialog.setCancelable(isCancelable);
            mDialog.show();
        }

    }

    public static void close() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                // Only the close that drops count from 1 to 0 dismisses; a close on a hidden
                // dialog resets count.
                if ( count-- == 1) {
                    mDialog.dismiss();
                }
            } else {
                count = 0;
            }
        }

    }
}
