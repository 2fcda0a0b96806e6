/*
 * Sends screen views and events to Google Analytics through the application's app tracker. Both
 * paths do nothing when the IS_LOG_GA switch is off or no application is given. The four-argument
 * sendEvent forwards an empty value, which is sent as 0.
 */
package com.velrarex.lib.ga;

import android.text.TextUtils;

import com.velrarex.MyApplication;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.LogUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GAManager {

    public static void sendScreenView(MyApplication myApplication, String screenName) {
        if (!AppUtil.IS_LOG_GA)
            return;

        if (myApplication == null) return;
        LogUtils.debug("GAManager", "sendScreenView screenName: " + screenName);
        Tracker t = myApplication.getTracker(MyApplication.TrackerName.APP_TRACKER);

        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void sendEvent(MyApplication myApplication, String category, String action, String label) {
        sendEvent(myApplication, category, action, label, "");
    }

    public static void sendEvent(MyApplication myApplication, String category, String action, String label, String value) {
        if (!AppUtil.IS_LOG_GA)
            return;

        // Logged before the null check, so the event is logged even when no application is given.
        LogUtils.debug("GAManager", "sendEvent : " + category + ", " + action + ", " + label + ", " + value);

        if (myApplication == null) return;
        // A non-empty value must be a decimal long, or Long.parseLong throws
        // NumberFormatException; for example "12" sends 12 and "" sends 0.
        long longValue = !TextUtils.isEmpty(value) ? Long.parseLong(value) : 0;
        Tracker t = myApplication.getTracker(MyApplication.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(longValue)
                .build());
    }
}
