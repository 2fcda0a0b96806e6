// Stand-in for Google Analytics (play-services-analytics): the only served SDK, 8.4.0, needs
// play-services-basement 8.4.0, which can't stand beside the basement 17 that Firebase needs.
// Only what this app calls; hits are sent nowhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
