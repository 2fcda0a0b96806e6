/*
 * Persists one tutorial flag in the private VELRAREX_DATA shared preferences through the
 * application context; commit() writes synchronously, and the flag reads false until set.
 */
package com.velrarex.common.util;

import android.content.Context;

import com.velrarex.MyApplication;

public class SP {
    public static final String SP_NAME = "VELRAREX_DATA";

    public static void setTutorialLoaded(boolean b) {
        MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean("isTutorialLoaded", b).commit();
    }

    public static boolean isTutorialLoaded() {
        return MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean("isTutorialLoaded", false);
    }
}
