/*
 * Links the signed-in member's account to a Facebook login. Each constructor call stores the new
 * helper in a static slot that getInstance returns, so the most recently built instance wins.
 * Callers set a BindResult listener, then call bindFacebook with the CallbackManager that receives
 * the login results. A successful login sends a bind request carrying the account id and the
 * Facebook access token. The server's return code then decides between notifying the listener and
 * showing an error dialog, while cancelled or failed logins are only logged.
 */
package com.velrarex.common.model.api_object.member.facebook;

import android.content.Context;

import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class BindFacebookHelper
{
    /**
     * Overwritten by every constructor call and null until the first helper is built.
     */
    public static BindFacebookHelper bindFacebookHelper;
    /**
     * The bind response calls this listener directly, so setListener has to run before a login
     * succeeds.
     */
    private BindResult bindResult;
    private Context context;
    public static final String TAG = "BindFacebookHelper";

    public static BindFacebookHelper getInstance()
    {
        return bindFacebookHelper;
    }

    public interface BindResult
    {
        void onFacebookBind(boolean is_success);
    }

    public void setListener(BindResult bindResult)
    {
        this.bindResult = bindResult;
    }

    public BindFacebookHelper(Context context)
    {
        BindFacebookHelper.bindFacebookHelper = this;
        this.context = context;
    }

    /**
     * Only registers the callback on the shared LoginManager and does not start a login, so the
     * caller still has to trigger one and pass its results into this same CallbackManager.
     */
    public void bindFacebook(CallbackManager callbackManager)
    {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult loginResult)
            {
                LogUtils.debug(TAG, "Login Success");
                // The listener is read when the login succeeds, not when bindFacebook ran, so a
                // later setListener still takes effect.
                facebookBinding(FacebookBindingRequest.ACTION_BIND, loginResult.getAccessToken().getToken(), bindResult);
            }

            @Override
            public void onCancel()
            {
                LogUtils.debug(TAG, "Login Cancel");
            }

            @Override
            public void onError(FacebookException exception)
            {
                LogUtils.debug(TAG, "Login Error: " + exception.toString());
            }
        });
    }

    /**
     * The only caller passes ACTION_BIND. A return code of 0 counts as success, and the listener
     * gets true when a token was sent and false otherwise. A nonzero code shows the server message
     * in a dialog and leaves the listener uncalled, and a null body does nothing.
     */
    private void facebookBinding(String type, final String accessToken, final BindResult facebookCallback)
    {
        DefaultRetrofitCallback<FacebookBindingResponse> retrofitCallback = new DefaultRetrofitCallback<FacebookBindingResponse>(context)
        {
            @Override
            public void onResponse(FacebookBindingResponse facebookBindingResponse)
            {
                if (facebookBindingResponse != null)
                {
                    if (facebookBindingResponse.getReturnCode() == 0)
                    {
                        //Facebook登入並取得Token
                        if (accessToken != null)
                        {
                            facebookCallback.onFacebookBind(true);
                        }
                        else
                        {
                            facebookCallback.onFacebookBind(false);
                        }
                        LogUtils.debug("DefaultRetrofitCallback", "facebookBinding onResponse: " + GsonHelper.toJson(facebookBindingResponse));
                    }
                    else
                    {
                        //回傳錯誤
                        DialogUtil.showErrorDialog(BindFacebookHelper.this.context, facebookBindingResponse.getMessage());
                    }
                }
            }
        };

        FacebookBindingRequest request = new FacebookBindingRequest(AppUtil.getApiLanguage());
        // The account id comes from the stored login token, so a member must already be signed in.
        // The fourth argument is filled from the fb_app_id string resource.
        request.setRequest(type, Token.getStoredToken().getAccountID(), context.getString(R.string.fb_app_id), accessToken);

        // The same callback object both selects the service and receives the asynchronous result.
        RetrofitSingleton.getService(retrofitCallback).manageFacebookBinding(request).enqueue(retrofitCallback);
    }
}
