/*
 * Runs process-wide setup once at start. It initialises Firebase, logging and MobSDK, configures
 * Prefs, applies any saved language, stores the screen size in AppUtil and fills Constant's menu
 * map. The application context is kept in a static field; getContext, getNoPicDrawable and
 * setLanguage read it, so they rely on onCreate having run. It also caches a placeholder drawable
 * and one analytics Tracker per TrackerName, each created on first request.
 */
package com.velrarex;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.velrarex.common.Constant;
import com.velrarex.common.util.L;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.main.MainActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.mob.MobSDK;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.HashMap;

public class MyApplication extends MultiDexApplication {
    /**
     * Application context assigned in onCreate; null before that.
     */
    private static Context context;

    public static MainActivity mainActivity;

    private static MyApplication myApplication;
    private static Drawable noPicDrawable;


    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);

        // Stored before anything else reads it, so getInstance returns this framework-created
        // object instead of building one.
        myApplication = this;

        L.initDebug("Bookstore AAA", false);

        MultiDex.install(this);
        MobSDK.init(this);
        context = getApplicationContext();

        // initialize
        new Prefs.Builder()
                .setContext(this)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

        // Called after the static context is assigned, because setLanguage passes that context to
        // AppUtil.changeLanguage.
        setLanguage();

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // Either branch stores the default display's width and height in pixels into AppUtil's
        // static fields.
        if (Build.VERSION.SDK_INT < 13) {
            Point size = new Point();
            display.getSize(size);
            AppUtil.screenWidth = size.x;
            AppUtil.screenHeight = size.y;

        } else {
            AppUtil.screenWidth = display.getWidth();
            AppUtil.screenHeight = display.getHeight();
        }

        // Builds the five main-menu entries in Constant.MAP_SECTION_FRAGMENT at process start.
        com.velrarex.common.Constant.init();
    }

    /**
     * Normally returns the instance saved in onCreate; the synchronized block is reached only
     * while that field is still null.
     */
    public static MyApplication getInstance() {
        if (myApplication == null)
            synchronized (MyApplication.class) {
                if (myApplication == null) {
                    myApplication = new MyApplication();
                }
            }
        return myApplication;
    }

    private void setLanguage() {

        // When no language has been saved, nothing is changed and the current configuration stays
        // as it is.
        if (SharedPreferencesDataManager.getLanguage() != null) {
            AppUtil.changeLanguage(context, SharedPreferencesDataManager.getLanguage());
        }
    }

    public static Drawable getNoPicDrawable() {
        // Loaded from resources on the first request, then the same Drawable is returned on every
        // later call.
        if (noPicDrawable == null)
            noPicDrawable = context.getResources().getDrawable(R.drawable.no_pic);
        return noPicDrawable;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Caches one Tracker per TrackerName, so repeated getTracker calls share the same object.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     */
    public enum TrackerName {
        APP_TRACKER,

    }

    /**
     * Synchronized so two threads asking at once cannot both create and store a tracker for one
     * name. A name with no matching case stores nothing and returns null.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = null;
            switch (trackerId) {
                case APP_TRACKER:
                    // The tracker's settings come from the ga_tracker XML resource.
                    t = analytics.newTracker(R.xml.ga_tracker);
                    break;

                default:
                    break;
            }
            if (t != null) {
                mTrackers.put(trackerId, t);
            }

        }
        return mTrackers.get(trackerId);
    }
}
