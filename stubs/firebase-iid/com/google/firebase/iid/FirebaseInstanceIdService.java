// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService, which no served firebase-iid
// still has: an empty service base with the method this app overrides.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    /** Called when the instance ID token changes; nothing calls it here. */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
