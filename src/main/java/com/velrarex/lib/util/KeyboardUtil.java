/*
 * Hides the soft keyboard for the window holding the given view through the application context's
 * input method service; a null view does nothing.
 */
package com.velrarex.lib.util;

import android.app.Service;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velrarex.MyApplication;

public class KeyboardUtil {

    public static void hideKeyboard(View v){
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
