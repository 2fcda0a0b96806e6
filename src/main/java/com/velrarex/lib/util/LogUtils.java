/*
 * Accepts debug messages and drops them, since the body is empty.
 */
package com.velrarex.lib.util;

public class LogUtils {

    public static void debug(String tag, String s) {
    }
}
