/*
 * Ties a loading dialog and session-expiry handling to one Retrofit call. As the OnRequestListener
 * given to RetrofitSingleton.getService, it shows the dialog when the client creates the call. As
 * the call's Callback, it closes the dialog after every response or failure. A 401 clears the
 * stored token and sends the user to the member section. Any other response body goes to the
 * onResponse(T) hook.
 */
package com.velrarex.common.util.retrofit;

import android.content.Context;
import android.util.Log;

import com.velrarex.MyApplication;
import com.velrarex.common.model.non_api_object.MainMenu;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LoadingDialog;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DefaultRetrofitCallback<T> implements Callback<T>, RetrofitSingleton.OnRequestListener {

    public final String TAG = "DefaultRetrofitCallback";
    /**
     * May be null; then no dialog is shown, though LoadingDialog.close is still called at the end.
     */
    Context mContext;

    public DefaultRetrofitCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onRequest(Request request) {
        if (mContext != null) LoadingDialog.show(mContext);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.raw().code() == 401){
            // Token expired: clear it and send the user back to the member section to log in again
            if (MyApplication.mainActivity != null){
                AppUtil.removeToken(MyApplication.mainActivity,true);
                MyApplication.mainActivity.goToSection(MainMenu.Menu.MEMBER);
                DialogUtil.showErrorDialog(MyApplication.mainActivity,MyApplication.mainActivity.getString(R.string.login_again));
            }
            LoadingDialog.close();
        }else{
            // Retrofit gives a null body for non-2xx statuses other than 401 too, so overrides
            // must accept null.
            onResponse(response.body());
            LoadingDialog.close();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, "Request failed", t);
        LoadingDialog.close();
    }

    public void onResponse(T responseObject){

    }

}
