/*
 * Static logging helper over android.util.Log, with one shared tag and an on/off switch that
 * initDebug sets and every call reads. show logs at info level and e at error level. Messages over
 * 2048 characters go out as consecutive 2048-character pieces, each its own entry.
 */
package com.velrarex.common.util;

import android.util.Log;

public class L {

    private static String TAG = "aaa";
    private static boolean showLog = true;

    /**
     * A null or blank tag is ignored, which leaves the current tag ("aaa" until set) in place.
     */
    public static void initDebug(String tag){
        if(tag != null && !tag.trim().equals("")){
            TAG = tag;
        }
    }

    public static void initDebug(String tag, boolean showLog){
        if(tag != null && !tag.trim().equals("")){
            TAG = tag;
        }
        L.showLog = showLog;
    }

    public static void show(String msg){
        if(!showLog) return;
        long length = msg.length();
        int maxSize = 1024 * 2;
        // The test reduces to length > 2048. For example, a 5000-character message is logged as
        // pieces of 2048, 2048 and 904 characters.
        if (length >= maxSize && length != maxSize){
            while(msg.length() > maxSize){
                String subMsg = msg.substring(0, maxSize);
                msg = msg.substring(maxSize);
                Log.i(TAG, subMsg);
            }
            Log.i(TAG, msg);
        } else {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg){
        if(!showLog) return;
        long length = msg.length();
        int maxSize = 1024 * 2;
        if (length >= maxSize && length != maxSize){
            while(msg.length() > maxSize){
                String subMsg = msg.substring(0, maxSize);
                msg = msg.substring(maxSize);
                Log.e(TAG, subMsg);
            }
            Log.e(TAG, msg);
        } else {
            Log.e(TAG, msg);
        }
    }
}
