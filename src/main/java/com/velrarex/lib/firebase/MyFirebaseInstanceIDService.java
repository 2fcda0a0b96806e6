/*
 * Keeps the device's push token registered with the app server and saved in shared preferences. A
 * new token comes in through onTokenRefresh, or from the messaging service through
 * storeAndRegister, which chooses the path. With no stored registration id, the token is sent at
 * once with push turned on. Otherwise an init request goes out first, and its receivePush flag is
 * sent with the token once the reply arrives. The stored id is read before the new token
 * overwrites it.
 */
package com.velrarex.lib.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.velrarex.common.model.api_object.home.GetInitRequest;
import com.velrarex.common.model.api_object.home.GetInitResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.L;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.Date;

import retrofit2.Call;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService################################";

    /**
     * Public no-argument constructor, which Android needs in order to create the service.
     */
    public MyFirebaseInstanceIDService() {
    }

    /**
     * Called if InstanceID token is updated. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        storeAndRegister(this, refreshedToken);
    }

    /**
     * Registers a new token with the app server and stores it. Also called by
     * MyFirebaseMessagingService.onNewToken, where the current Firebase delivers new tokens.
     */
    static void storeAndRegister(Context context, String refreshedToken) {
        L.show("refreshedToken:" + refreshedToken);

        // An empty stored id means no token was registered before, so there is no server setting
        // to fetch. This read must come before the id is replaced below.
        if(TextUtils.isEmpty(SharedPreferencesDataManager.getRegistrationId())){
            sendRegistrationToServer(context, refreshedToken, true);
        }else {
            getUnitIdAndSendRegistrationToServer(context, refreshedToken);
        }

        // The token is saved at once, without waiting for the server, so a failed send or init
        // call still leaves the new token stored.
        SharedPreferencesDataManager.setRegistrationId(refreshedToken);
        LogUtils.debug(TAG, "Refreshed token: " + refreshedToken);
    }
    /**
     * Sends the token to the app server.
     *
     * @param token The new token.
     * @param receivePush Whether the device should receive push messages.
     */
    private static void sendRegistrationToServer(Context context, String token, boolean receivePush) {
        LogUtils.debug(TAG, "AOS token: " + token);
        AppUtil.sendRegistrationToServer(context, token, receivePush, null);
    }

    private static void getUnitIdAndSendRegistrationToServer(final Context context, final String token){
        LogUtils.debug(TAG, "AOS token: " + token);
        // When called from storeAndRegister this always holds, because that path is taken only
        // when an id is stored.
        if(!TextUtils.isEmpty(SharedPreferencesDataManager.getRegistrationId())){
            DefaultRetrofitCallback<GetInitResponse> init = new DefaultRetrofitCallback<GetInitResponse>(null) {

                @Override
                public void onResponse(GetInitResponse response) {
                    LogUtils.debug("DefaultRetrofitCallback", "getInit onResponse: " + GsonHelper.toJson(response));
                    // Only a reply with return code 0 leads to a send. A null reply or any other
                    // code leaves the server without the new token.
                    if(response != null && response.getReturnCode() == 0){
                        boolean receivePush = response.getData().isReceivePush();
                        sendRegistrationToServer(context, token, receivePush);
                    }
                }

                @Override
                public void onFailure(Call<GetInitResponse> call, Throwable t) {
                    super.onFailure(call, t);
                }
            };

            GetInitRequest getInitRequest = new GetInitRequest(AppUtil.getApiLanguage());
            // Without a saved download time, the request carries an empty string in its place.
            if(SharedPreferencesDataManager.getLastDownloadDbTime() != null) {
                getInitRequest.setRequest(SharedPreferencesDataManager.getLastDownloadDbTime(), AppUtil.getDeviceID(context));
            } else {
                getInitRequest.setRequest("", AppUtil.getDeviceID(context));
            }

            Call<GetInitResponse> resultInit = RetrofitSingleton.getService(init).getInit(getInitRequest);
            // Runs asynchronously, so storeAndRegister returns and stores the token before the
            // reply comes back.
            resultInit.enqueue(init);
        }
    }
}
