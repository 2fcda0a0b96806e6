/*
 * Callback reporting success or failure with a point balance string.
 */
package com.velrarex.common;

public interface ResultCallBack {
    void onResult(boolean status, String pointBalance);
}
