/*
 * Builds the settings screen and wires each row to its next screen. The account, password and
 * logout rows and the Facebook button appear only while a member is logged in. The Facebook button
 * switches between bind and unbind by isBindFacebook, which init seeds from the Facebook SDK's
 * current access token and facebookBinding updates after the server answers. Login results reach
 * the SDK callback through onActivityResult. The push switch is synced from the server's GetInit
 * answer on each resume and after logout, and its listener reports each user toggle through
 * sendRegistrationToServer.
 */
package com.velrarex.main.member.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.model.api_object.home.GetInitRequest;
import com.velrarex.common.model.api_object.home.GetInitResponse;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.model.api_object.member.facebook.FacebookBindingRequest;
import com.velrarex.common.model.api_object.member.facebook.FacebookBindingResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.L;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.FacebookButton;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;
import com.velrarex.main.member.login_before.MemberLoginFragment;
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

import retrofit2.Call;
import retrofit2.Response;

public class MemberSettingFragment extends _MainFragment {
    @BindView(R.id.btn_facebook)
    FacebookButton btn_facebook;

    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.switch_push)
    SwitchCompat switch_push;
    @BindView(R.id.tv_member_info)
    TextView tv_member_info;
    @BindView(R.id.tv_change_pw)
    TextView tv_change_pw;
    @BindView(R.id.tv_contact)
    TextView tv_contact;
    @BindView(R.id.tv_logout)
    TextView tv_logout;
    @BindView(R.id.tv_terms)
    TextView tv_terms;
    @BindView(R.id.tv_lang)
    TextView tv_lang;

    @BindView(R.id.rl_change_password)
    RelativeLayout rl_change_password;
    @BindView(R.id.rl_member_account)
    RelativeLayout rl_member_account;

    /**
     * Rebuilt on each successful GetInit answer and attached to switch_push only after setChecked
     * has run.
     */
    private CompoundButton.OnCheckedChangeListener notificationOnChangeListener;

    /**
     * Starts true only when the SDK holds a current token whose string is non-null. After that it
     * holds whatever the last successful bind or unbind set, and it picks the button's title and
     * click action.
     */
    boolean isBindFacebook = false;
    /**
     * Created in init. updateFacebookButton registers the login callback on it, and
     * onActivityResult passes it the login activity's result.
     */
    CallbackManager callbackManager;
    AccessToken accessToken;

    /**
     * Told onChangeLanguage on every back press from this screen, whether or not the language was
     * changed.
     */
    Listener listener;

    public interface Listener {
        void onChangeLanguage();
    }

    public static _MainFragment newInstance() {
        return new MemberSettingFragment();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.member_setting_fragment, null);

        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "Settings");

        callbackManager = CallbackManager.Factory.create();
        tv_version.setText("" + AppUtil.getVersion(getActivity()));
        // A missing token object and a token with a null string both count as not bound.
        if (AccessToken.getCurrentAccessToken() == null) {
            isBindFacebook = false;
        } else if (AccessToken.getCurrentAccessToken().getToken() == null) {
            isBindFacebook = false;
        } else {
            isBindFacebook = true;
        }

        if (MemberAccount.isLogin()) {
            updateFacebookButton();
            rl_member_account.setVisibility(View.VISIBLE);
            rl_change_password.setVisibility(View.VISIBLE);
            tv_logout.setVisibility(View.VISIBLE);
            tv_member_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFragment(MemberSettingAccountFragment.newInstance());
                }
            });
            tv_change_pw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the validation fragment with 1 and the logged-in user. Its
                    // onBackSetting callback then opens the change-password screen, and
                    // onLoginClick is ignored here.
                    _MainFragment fragment = MemberSettingValidationFragment.newInstance(1, MemberAccount.loginUser());
                    addFragment(fragment);

                    ((MemberSettingValidationFragment) fragment).setListener(new MemberSettingValidationFragment.Listener() {
                        @Override
                        public void onBackSetting() {
                            addFragment(MemberSettingChangePasswordFragment.newInstance());
                        }

                        @Override
                        public void onLoginClick(int index) {

                        }
                    });
                }
            });
        } else {
            rl_member_account.setVisibility(View.GONE);
            rl_change_password.setVisibility(View.GONE);
            tv_logout.setVisibility(View.GONE);
            // For guests the button stays hidden, and init never calls updateFacebookButton, so no
            // login callback is registered.
            btn_facebook.setVisibility(View.GONE);
        }

        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in members get the contact form, whose goSettingPage callback closes the
                // top fragment to come back here. Guests get a contact dialog with no menu target.
                if (MemberAccount.isLogin()) {
                    _MainFragment fragment = MemberSettingContactFragment.newInstance();
                    addFragment(fragment);
                    ((MemberSettingContactFragment) fragment).setListener(new MemberSettingContactFragment.Listener() {
                        @Override
                        public void goSettingPage() {
                            closeTopFragment();
                        }
                    });
                } else {
                    openContactDialog(getString(R.string.member_setting_account_fragment_error_message_2), null);
                }
            }
        });

        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card number and kind are read from the stored token before removeToken runs
                // on the next step.
                if (MemberAccount.isLogin()) {
                    String serviceCardNo = Token.getStoredToken().getServiceCardNo();
                    String serviceCardKind = Token.getStoredToken().getServiceCardKind();
                    SendOds("logout", serviceCardNo, serviceCardKind); //登出
                }
                AppUtil.removeToken(getMainActivity(), false);
                setFragment(MemberLoginFragment.newInstance());
                // After logout, getUnitId runs with isTokenUpdate true, so the push registration
                // is sent again with the server's current push flag.
                final String token = SharedPreferencesDataManager.getRegistrationId();
                if (!TextUtils.isEmpty(token)) {
                    getUnitId(token, true);
                }

            }
        });


        tv_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms screen is opened with the "tnc" key.
                addFragment(MemberSettingTermsFragment.newInstance("tnc"));
            }
        });

        tv_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _MainFragment fragment = MemberSettingLanguageFragment.newInstance();
                addFragment(fragment);
                ((MemberSettingLanguageFragment) fragment).setListener(new MemberSettingLanguageFragment.Listener() {
                    @Override
                    public void onChangeLanguage() {
                        // When the language changes, this fragment is handed to refreshFragment.
                        refreshFragment(MemberSettingFragment.this);
                    }
                });
            }
        });
    }

    /**
     * Reports a member event (here only "logout") together with the card number and kind. The call
     * goes to its own gateway base URL given to getService. Its callback overrides the raw
     * Retrofit onResponse(call, response), so the reply is only logged and its return code is
     * never checked.
     */
    private void SendOds(String status, String account, String serviceCardKind) {
        DefaultRetrofitCallback retrofitCallback = new DefaultRetrofitCallback<ResponseObject>(null) {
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

        LogUtils.debug(TAG, "ODS onRequest: " + status + ":" + account + ":" + serviceCardKind);

        RetrofitSingleton.getService("https://memberapigw.example/", retrofitCallback)
                .ods(status, account, serviceCardKind)
                .enqueue(retrofitCallback);
    }

    /**
     * A non-null token means bind and null means unbind. The callback branches on the token, not
     * on the operation string.
     */
    private void facebookBinding(String operation, final String token) {
        DefaultRetrofitCallback retrofitCallback = new DefaultRetrofitCallback<FacebookBindingResponse>(context) {
            @Override
            public void onResponse(FacebookBindingResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        if (token != null) {
                            isBindFacebook = true;
                        } else {
                            isBindFacebook = false;
                            // After an unbind on the server, if the SDK has no session left, only
                            // the button is refreshed. Otherwise the app's Facebook permissions
                            // are revoked with a Graph DELETE on /me/permissions/, and the SDK is
                            // logged out once that request completes.
                            if (AccessToken.getCurrentAccessToken() == null) {
                                updateFacebookButton();
                                return;
                            }
                            new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
                                @Override
                                public void onCompleted(GraphResponse graphResponse) {
                                    LoginManager.getInstance().logOut();
                                }
                            }).executeAsync();
                        }
                        // Shows the new bind state on the button, which also sets its next click
                        // action.
                        updateFacebookButton();
                        LogUtils.debug("DefaultRetrofitCallback", "facebookBinding onResponse: " + GsonHelper.toJson(response));
                    } else {
                        // A failed bind logs the SDK out again, so the next tap starts a fresh
                        // Facebook login, and the server's message is shown.
                        if (token != null)
                            LoginManager.getInstance().logOut();
                        DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                }
            }
        };

        FacebookBindingRequest request = new FacebookBindingRequest(AppUtil.getApiLanguage());
        // The account and Facebook IDs are filled in only while the fragment is attached. The
        // Facebook user ID comes from the SDK's current token, which after a successful login is
        // the one just granted.
        if (isAdded()) {
            request.setRequest(operation, Token.getStoredToken().getAccountID(), AccessToken.getCurrentAccessToken().getUserId(), token);
        }
        RetrofitSingleton.getService(retrofitCallback)
                .manageFacebookBinding(request)
                .enqueue(retrofitCallback);

    }

    /**
     * Sets the title and click action from isBindFacebook. When unbound it also registers the
     * login callback on callbackManager. That callback's onSuccess stores the new token and calls
     * facebookBinding("bind", ...), which calls this method again once the server answers.
     */
    private void updateFacebookButton() {
        if (isBindFacebook) {
            btn_facebook.setTitle(getString(R.string.member_setting_fragment_button_facebook_unbind_title));
            btn_facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    facebookBinding("unbind", null);
                }
            });
        } else {
            btn_facebook.setTitle(getString(R.string.member_setting_fragment_button_facebook_title));

            btn_facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks only for the email and public_profile read permissions. The outcome
                    // comes back through onActivityResult.
                    LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("email", "public_profile"));
                }
            });
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            LogUtils.debug(TAG, "Login Success");
                            accessToken = loginResult.getAccessToken();
                            facebookBinding("bind", loginResult.getAccessToken().getToken());
                        }

                        @Override
                        public void onCancel() {
                            LogUtils.debug(TAG, "Login Cancel");
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            LogUtils.debug(TAG, "Login Error: " + exception.toString());
                        }
                    });
        }
    }


    @Override
    public boolean onBackPressed() {
        if (listener != null)
            listener.onChangeLanguage();
        return false;
    }

    /**
     * facebook設定
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the activity result is what delivers the Facebook login outcome to the
        // callback registered in updateFacebookButton. Without it, that callback never runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the push registration token with the wanted on/off flag. It serves both the
     * re-registration after logout and each toggle of the switch.
     */
    private void sendRegistrationToServer(String token, boolean isNew) {
        // The application context, because after logout this fragment is no longer attached when
        // GetInit answers.
        AppUtil.sendRegistrationToServer(MyApplication.getInstance(), token, isNew, null);
    }


    /**
     * 通知開關設定
     */
    private void getUnitId(final String token, final boolean isTokenUpdate) {
        // Fetches GetInit to learn whether this device receives push. The stored registration ID
        // is checked again here, so no request is made when it is empty, even though both callers
        // already check it.
        LogUtils.debug(TAG, "AOS token: " + token);
        if (TextUtils.isEmpty(SharedPreferencesDataManager.getRegistrationId())) {
            return;
        }

        DefaultRetrofitCallback<GetInitResponse> retrofitCallback = new DefaultRetrofitCallback<GetInitResponse>(null) {
            @Override
            public void onResponse(GetInitResponse getInitResponse) {
                LogUtils.debug("DefaultRetrofitCallback", "getInit onResponse: " + GsonHelper.toJson(getInitResponse));
                L.show("============onResponse========================");
                if (getInitResponse == null)
                    return;
                if (getInitResponse.getReturnCode() != 0)
                    return;
                // isReceivePush is the server's current setting. After logout (isTokenUpdate true)
                // it is sent back unchanged, while onResume only shows it on the switch.
                boolean isNewPush = getInitResponse.getData().isReceivePush();


                if (isTokenUpdate) {            //更新後更新打開或關閉
                    sendRegistrationToServer(token, isNewPush);
                }
                //先註銷再更新，不然setChecked會影響
                switch_push.setOnCheckedChangeListener(null);
                switch_push.setChecked(isNewPush);
                // A new listener is attached on each answer. It reports the user's toggles with
                // the token captured when getUnitId was called.
                notificationOnChangeListener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        L.show("============aaaaa========================");
                        sendRegistrationToServer(token, isChecked);
                    }
                };
                switch_push.setOnCheckedChangeListener(notificationOnChangeListener);


            }

            @Override
            public void onFailure(Call<GetInitResponse> call, Throwable t) {
                super.onFailure(call, t);
                L.show("============onFailure========================");
            }
        };
        GetInitRequest request = new GetInitRequest(AppUtil.getApiLanguage());
        // When no DB download time is recorded, an empty string is sent instead of null.
        if (SharedPreferencesDataManager.getLastDownloadDbTime() != null) {
            request.setRequest(SharedPreferencesDataManager.getLastDownloadDbTime(), AppUtil.getDeviceID(getActivity()));
        } else {
            request.setRequest("", AppUtil.getDeviceID(getActivity()));
        }
        RetrofitSingleton.getService(retrofitCallback)
                .getInit(request)
                .enqueue(retrofitCallback);

    }

    @Override
    public void onResume() {
        super.onResume();
        //判斷是否有接收到push
        final String token = SharedPreferencesDataManager.getRegistrationId();
        // Each resume reads the push setting again with isTokenUpdate false, so the switch is
        // refreshed without sending a registration.
        if (!TextUtils.isEmpty(token)) {
            getUnitId(token, false);
        }
    }
}
