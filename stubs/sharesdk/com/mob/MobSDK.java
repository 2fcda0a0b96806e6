// Stand-in for the unserved MobSDK (share SDK) library: only what this app calls, written from its callers.
package com.mob;

import android.content.Context;

/** The share SDK needs no setting up here: sharing goes through the system share sheet. */
public final class MobSDK {
    private MobSDK() {
    }

    public static void init(Context context) {
    }
}
