/*
 * Runs the member login screen: if an account is already logged in, it swaps straight to
 * MemberFragment; otherwise it wires the buttons for Facebook login, username/password login,
 * registration, forgotten password and settings. Both login paths post a map to the same login
 * call, differing only in grant_type and credentials, and handle the Token reply the same way:
 * "Active" stores the token, swaps to MemberFragment and then fires push-token registration,
 * SyncUpdate and an ODS report, while "Pending" asks the server to send a verification code and
 * opens the validation screen. Facebook login shares the accessToken and callbackManager fields:
 * init registers a callback on callbackManager, onActivityResult must forward activity results to
 * it, and its onSuccess sets accessToken before loginWithFacebook reads the user id and token from
 * it.
 */
package com.velrarex.main.member.login_before;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.model.api_object.home.GetInitRequest;
import com.velrarex.common.model.api_object.home.GetInitResponse;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.MemberRequest;
import com.velrarex.common.model.api_object.member.MemberResponse;
import com.velrarex.common.model.api_object.member.SyncUpdateRequest;
import com.velrarex.common.model.api_object.member.SyncUpdateResponse;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.FacebookButton;
import com.velrarex.common.view.NotoSansEditText;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.ASECrypt;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.KeyboardUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;
import com.velrarex.main.member.login_after.MemberFragment;
import com.velrarex.main.member.setting.MemberSettingFragment;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberLoginFragment extends _MainFragment {

    /**
     * Factory returning a fresh login fragment typed as the base _MainFragment.
     */
    public static _MainFragment newInstance() {
        return new MemberLoginFragment();
    }


    @BindView(R.id.view_register_with_card)
    View view_register_with_card;
    @BindView(R.id.view_register_with_name)
    View view_register_with_name;
    @BindView(R.id.btn_facebook)
    FacebookButton btn_facebook;
    @BindView(R.id.et_login_name)
    NotoSansEditText et_login_name;
    @BindView(R.id.et_login_pw)
    NotoSansEditText et_login_pw;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_forgot_pw)
    TextView tv_forgot_pw;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.tv_empty_username_error)
    TextView tv_empty_username_error;
    @BindView(R.id.tv_empty_password_error)
    TextView tv_empty_password_error;

    /**
     * Set either from the SDK's current token on click or from the LoginResult in onSuccess;
     * loginWithFacebook reads it, so it must be assigned first.
     */
    AccessToken accessToken;
    /**
     * Created in init only on the not-logged-in branch; onActivityResult hands it every result so
     * the Facebook SDK can deliver the login outcome to the registered callback.
     */
    CallbackManager callbackManager;

    @Override
    protected boolean showMenu() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.member_login_fragment, null);
        // Binding must happen before init, which dereferences every bound view.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "Login");

        // A stored login skips all listener setup and replaces this screen with the member page.
        if (MemberAccount.isLogin()) {

            setFragment(MemberFragment.newInstance());
        } else {

            // The name field turns off suggestions; the password field uses the password variation
            // so its text is masked.
            et_login_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            et_login_pw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            // The manager has to exist before registerCallback below is given it.
            callbackManager = CallbackManager.Factory.create();
            btn_facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accessToken = AccessToken.getCurrentAccessToken();
                    // With no token or an expired one, the SDK login flow starts and its result
                    // returns through onActivityResult to onSuccess; a still-valid token goes to
                    // the server directly.
                    if (accessToken == null || accessToken.isExpired()) {
                        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("email", "public_profile"));
                    } else {
                        loginWithFacebook();
                    }
                }
            });

            // Registered on the LoginManager singleton; only onSuccess continues the flow, while
            // cancel and error are just logged and show nothing to the user.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    LogUtils.debug(TAG, "Login Success");
                    accessToken = loginResult.getAccessToken();
                    loginWithFacebook();

                }

                @Override
                public void onCancel() {
                    LogUtils.debug(TAG, "Login Cancel");

                }

                @Override
                public void onError(FacebookException e) {
                    LogUtils.debug(TAG, "Login Error: " + e.toString());
                }
            });


            view_register_with_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtil.hideKeyboard(getView());
                    addFragment(MemberRegisterWithCardStep1Fragment.newInstance());

                }
            });

            view_register_with_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtil.hideKeyboard(getView());
                    addFragment(MemberRegisterFragment.newInstance());

                }
            });

            tv_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtil.hideKeyboard(getView());
                    login();
                }
            });

            tv_forgot_pw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtil.hideKeyboard(getView());
                    addFragment(MemberForgotPwFragment.newInstance());
                }
            });

            iv_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtil.hideKeyboard(getView());
                    // The settings fragment is added first and its listener attached afterwards;
                    // on a language change this fragment is refreshed and the main menu
                    // relabelled.
                    _MainFragment mf = MemberSettingFragment.newInstance();
                    addFragment(mf);
                    ((MemberSettingFragment) mf).setListener(new MemberSettingFragment.Listener() {
                        @Override
                        public void onChangeLanguage() {
                            refreshFragment(MemberLoginFragment.this);
                            getMainActivity().updateMenuLanguage();
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the Facebook user id and token from accessToken to the login call and acts on the
     * Token reply asynchronously.
     */
    private void loginWithFacebook() {

        DefaultRetrofitCallback retrofitCallback = new DefaultRetrofitCallback<Token>(context) {
            @Override
            public void onResponse(Token response) {

                if (response != null) {
                    LogUtils.debug("DefaultRetrofitCallback", "login onResponse: " + response.getStatus());

                    // Any status other than "Active" or "Pending" is ignored without feedback.
                    if (response.getStatus().equals("Active")) {
                        // The token is stored before SyncUpdate runs, because SyncUpdate reads the
                        // account id back through Token.getStoredToken().
                        SharedPreferencesDataManager.setToken(response);
                        AppUtil.restartValue();

                        setFragment(MemberFragment.newInstance());
                        getUnitIdAndSendPushTokenToServer();

                        SyncUpdate();

                        String servicecardNo = response.getServiceCardNo();
                        String servicecardKind = response.getServiceCardKind();
                        SendOds("login", servicecardNo, servicecardKind);

                    } else if (response.getStatus().equals("Pending")) {

                        // Only id, birthday and email are copied into the account passed on to
                        // sendVerifyCode and then to the validation screen.
                        MemberAccount memberAccount = new MemberAccount();
                        memberAccount.setUserId(response.getAccountID());
                        memberAccount.setBirthday(response.getBirthday());
                        memberAccount.setEmail(response.getEmail());

                        sendVerifyCode(memberAccount);
                    }

                } else {

                    // A null reply with no current Facebook token ends silently with no dialog.
                    if (AccessToken.getCurrentAccessToken() == null) {
                        return; // already logged out
                    }
                    // Revokes the app's permissions with a Graph DELETE and logs out of the SDK
                    // once that completes; the error dialog below is shown at once without waiting
                    // for it.
                    new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                            .Callback() {
                        @Override
                        public void onCompleted(GraphResponse graphResponse) {
                            LoginManager.getInstance().logOut();
                        }
                    }).executeAsync();
                    DialogUtil.showErrorDialog(MemberLoginFragment.this.context, getString(R.string.member_login_fragment_error_title), getString(R
                            .string.member_login_fragment_error_content_with_fb));
                }
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        // Same keys as the password login except grant_type "facebook" and the two Facebook
        // credentials in place of username and password.
        Map<String, String> map = new HashMap<>();

        map.put("grant_type", "facebook");
        map.put("facebookUserId", accessToken.getUserId());
        map.put("facebookToken", accessToken.getToken());
        map.put("DeviceId", "d");
        map.put("language", AppUtil.getApiLanguage());

        Call<Token> call = RetrofitSingleton.getService(retrofitCallback, false).login(map);
        call.enqueue(retrofitCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Without this forwarding the SDK login callback registered in init never fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Validates both fields before returning, so both error labels update in one tap; e.g. empty
     * name with password "x" shows only the username error and sends nothing.
     */
    private void login() {

        if (et_login_name.isEmpty()) {
            tv_empty_username_error.setVisibility(View.VISIBLE);
        } else {
            tv_empty_username_error.setVisibility(View.GONE);
        }

        if (et_login_pw.isEmpty()) {
            tv_empty_password_error.setVisibility(View.VISIBLE);
        } else {
            tv_empty_password_error.setVisibility(View.GONE);
        }

        if (et_login_name.isEmpty() || et_login_pw.isEmpty()) {
            return;
        }

        // Mirrors the Facebook callback, except a null reply simply shows the error dialog with
        // the non-Facebook message.
        DefaultRetrofitCallback retrofitCallback = new DefaultRetrofitCallback<Token>(context) {
            @Override
            public void onResponse(Token response) {

                if (response != null) {
                    LogUtils.debug("DefaultRetrofitCallback", "login onResponse: " + response.getStatus());

                    if (response.getStatus().equals("Active")) {
                        SharedPreferencesDataManager.setToken(response);
                        AppUtil.restartValue();

                        setFragment(MemberFragment.newInstance());
                        getUnitIdAndSendPushTokenToServer();

                        SyncUpdate();

                        String servicecardNo = response.getServiceCardNo();
                        String servicecardKind = response.getServiceCardKind();
                        SendOds("login", servicecardNo, servicecardKind);
                    } else if (response.getStatus().equals("Pending")) {

                        MemberAccount memberAccount = new MemberAccount();
                        memberAccount.setUserId(response.getAccountID());
                        memberAccount.setBirthday(response.getBirthday());
                        memberAccount.setEmail(response.getEmail());

                        sendVerifyCode(memberAccount);
                    }
                } else {
                    DialogUtil.showErrorDialog(MemberLoginFragment.this.context, getString(R.string.member_login_fragment_error_title), getString(R.string.member_login_fragment_error_content));
                }
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        Map<String, String> map = new HashMap<>();

        map.put("grant_type", "app");
        map.put("username", et_login_name.getText().toString());
        // The username goes as typed, while the password is passed through ASECrypt.encrypt before
        // it goes into the map.
        map.put("password", ASECrypt.encrypt(et_login_pw.getText().toString()));
        map.put("DeviceId", "d");
        map.put("language", AppUtil.getApiLanguage());

        Call<Token> call = RetrofitSingleton.getService(retrofitCallback, false).login(map);
        call.enqueue(retrofitCallback);


    }


    /**
     * Sends a sync request for the stored account id; the reply is only logged, so callers get no
     * result from it.
     */
    private void SyncUpdate() {
        DefaultRetrofitCallback retrofitCallback = new DefaultRetrofitCallback<SyncUpdateResponse>(context) {

            @Override
            public void onResponse(SyncUpdateResponse response) {
                if (response != null) {
                    if (response.getReturnCode() != 0 && response.getMessage() != null) {
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "SyncUpdate onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<SyncUpdateResponse> call, Throwable t) {
                super.onFailure(call, t);


            }
        };

        SyncUpdateRequest request = new SyncUpdateRequest(AppUtil.getApiLanguage());
        request.setRequest(Token.getStoredToken().getAccountID());

        Call<SyncUpdateResponse> call = RetrofitSingleton.getService(retrofitCallback).SyncUpdate(request);
        call.enqueue(retrofitCallback);
    }

    /**
     * Reports an action with the service card number and kind to a separate base URL; the reply is
     * only logged.
     */
    private void SendOds(final String action, String servicecardNo, String servicecardKind) {
        DefaultRetrofitCallback retrofitCallback = new DefaultRetrofitCallback<ResponseObject>(context) {


            @Override
            public void onResponse(Call<ResponseObject> call, Response<ResponseObject> response) {
                if (response != null) {
                    LogUtils.debug("DefaultRetrofitCallback", "ODS onResponse: " + GsonHelper.toJson(response));
                }

            }

            @Override
            public void onFailure(Call<ResponseObject> call, Throwable t) {
                super.onFailure(call, t);


            }
        };

        LogUtils.debug(TAG, "ODS onRequest: " + action + ":" + servicecardNo + ":" + servicecardKind);
        String serverurl = "https://memberapigw.example/";
        Call<ResponseBody> call = RetrofitSingleton.getService(serverurl, retrofitCallback).ods(action, servicecardNo, servicecardKind);
        // The call is typed for ResponseBody while the callback is declared for ResponseObject, so
        // it is cast through the raw Callback type to compile.
        call.enqueue((Callback<ResponseBody>) (Callback) retrofitCallback);
    }

    /**
     * Requests a verification code for a pending account and, when returnCode is 0, opens the
     * validation screen with that same account object; other codes show a retry dialog and a null
     * reply does nothing.
     */
    private void sendVerifyCode(final MemberAccount memberAccount) {

        // Marks the request as a registration check rather than a forgotten-password one.
        memberAccount.setForgetPassword(false);

        MemberRequest memberRequest = new MemberRequest(AppUtil.getApiLanguage(), memberAccount);

        DefaultRetrofitCallback<MemberResponse> retrofitCallback = new DefaultRetrofitCallback<MemberResponse>(context) {
            @Override

            public void onResponse(MemberResponse response) {
                LogUtils.debug("DefaultRetrofitCallback", GsonHelper.toJson(response));

                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        addFragment(MemberRegisterValidationFragment.newInstance(memberAccount));

                    } else {
                        DialogUtil.showErrorDialog(MemberLoginFragment.this.context, getString(R.string.member_register_validation_fragment_timer_finish_error_title), getString(R.string.please_retry));
                    }
                }
            }

            @Override
            public void onFailure(Call<MemberResponse> call, Throwable t) {
                super.onFailure(call, t);

            }
        };

        Call<MemberResponse> call = RetrofitSingleton.getService(retrofitCallback).sendVerifyCode(memberRequest);
        call.enqueue(retrofitCallback);
    }

    private void sendRegistrationToServer(String token, boolean receivePush) {

        AppUtil.sendRegistrationToServer(getActivity(), token, receivePush, null);
    }

    /**
     * Returns early when no registration id is stored; otherwise fetches init data and registers
     * the push token with the server's receive-push flag.
     */
    private void getUnitIdAndSendPushTokenToServer() {

        if (TextUtils.isEmpty(SharedPreferencesDataManager.getRegistrationId())) {
            return;
        }
        final String token = SharedPreferencesDataManager.getRegistrationId();
        LogUtils.debug(TAG, "AOS token: " + token);

        if (!TextUtils.isEmpty(SharedPreferencesDataManager.getRegistrationId())) { // 傳到server註冊
            // Built with a null context, unlike the other callbacks, which get the fragment's
            // context.
            DefaultRetrofitCallback<GetInitResponse> retrofitCallback = new DefaultRetrofitCallback<GetInitResponse>(null) {
                @Override
                public void onResponse(GetInitResponse response) {
                    LogUtils.debug("DefaultRetrofitCallback", "getInit onResponse: " + GsonHelper.toJson(response));
                    if (response != null && response.getReturnCode() == 0) {
                        // Registration happens only on returnCode 0, using the server's
                        // isReceivePush value as the flag.
                        boolean isReceivePush = response.getData().isReceivePush();
                        sendRegistrationToServer(token, isReceivePush);
                    }
                }

                @Override
                public void onFailure(Call<GetInitResponse> call, Throwable t) {
                    super.onFailure(call, t);
                }
            };
            GetInitRequest getInitRequest = new GetInitRequest(AppUtil.getApiLanguage());
            // A missing last-download time is sent as an empty string, with the device id in both
            // cases.
            if (SharedPreferencesDataManager.getLastDownloadDbTime() != null) {
                getInitRequest.setRequest(SharedPreferencesDataManager.getLastDownloadDbTime(), AppUtil.getDeviceID(getActivity()));
            } else {
                getInitRequest.setRequest("", AppUtil.getDeviceID(getActivity()));
            }
            Call<GetInitResponse> call = RetrofitSingleton.getService(retrofitCallback).getInit(getInitRequest);
            call.enqueue(retrofitCallback);
        }
    }
}
