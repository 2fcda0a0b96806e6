/*
 * An IOException whose message is the app's localized network-error text, looked up on each
 * getMessage call.
 */
package com.velrarex.common.util.retrofit;

import com.velrarex.MyApplication;
import com.velrarex.hk.R;

import java.io.IOException;

public class NoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return MyApplication.getContext().getString(R.string.network_error);
    }

}
