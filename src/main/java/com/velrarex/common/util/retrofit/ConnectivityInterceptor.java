/*
 * An OkHttp interceptor that checks the device's active network before each call goes on down the
 * chain. When no connected network is found, it throws NoConnectivityException and the request is
 * never passed on.
 */
package com.velrarex.common.util.retrofit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails the call with NoConnectivityException before it is sent when the device has no network.
 */
public class ConnectivityInterceptor implements Interceptor {

    /**
     * Used only to look up the connectivity service on each call.
     */
    private Context context;

    public ConnectivityInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!isOnline()) {
            throw new NoConnectivityException();
        }
        return chain.proceed(chain.request());
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline, so the call fails.
        if (cm == null) return false;
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected yet, also counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
