/*
 * Shows a registration step where the member can link a Facebook account or skip ahead. Tapping
 * the Facebook button starts a Facebook login that asks for the email and public_profile read
 * permissions. The login result reaches the registered callback only because onActivityResult
 * passes activity results to the shared CallbackManager. On success the token goes to the server
 * in a "bind" request. Return code 0 stores the token on the member account and opens the
 * validation fragment, the same step the skip link opens; any other code logs out of Facebook and
 * shows the server message.
 */
package com.velrarex.main.member.login_before;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.facebook.FacebookBindingRequest;
import com.velrarex.common.model.api_object.member.facebook.FacebookBindingResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.FacebookButton;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.liulishuo.magicprogresswidget.MagicProgressBar;

import java.util.Arrays;

public class MemberFacebookBindingFragment extends _MainFragment {

    MagicProgressBar pb_step;
    NotoSansTextView tv_skip;

    FacebookButton btn_facebook;

    boolean isBindFacebook = false;
    AccessToken accessToken;
    /**
     * Set only by newInstance(MemberAccount) and null after the no-argument factory; next()
     * chooses the validation fragment's factory by checking this.
     */
    MemberAccount memberAccount;
    /**
     * Created in init() and fed by onActivityResult; the Facebook login callback fires only
     * through it.
     */
    CallbackManager callbackManager;

    public static _MainFragment newInstance() {
        return new MemberFacebookBindingFragment();
    }

    /**
     * @param memberAccount 會員之帳號資料
     */
    public static _MainFragment newInstance(MemberAccount memberAccount) {
        MemberFacebookBindingFragment fragment = new MemberFacebookBindingFragment();
        fragment.memberAccount = memberAccount;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.member_facebook_binding_fragment, null);
        // Views must be bound before init(), because init() dereferences pb_step, tv_skip and
        // btn_facebook.
        findViewById(root);
        init();
        return root;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    protected void findViewById(ViewGroup root) {
        pb_step = root.findViewById(R.id.pb_step);
        tv_skip = root.findViewById(R.id.tv_skip);
        btn_facebook = root.findViewById(R.id.btn_facebook);
    }

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "FB_binding");

        // Fills the step progress bar to 0.6 for this stage of the flow.
        pb_step.setPercent(0.6f);

        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });


        // Must exist before registerCallback below and before any activity result arrives, since
        // onActivityResult calls it without a null check.
        callbackManager = CallbackManager.Factory.create();

        btn_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logInWithReadPermissions(getActivity(),
                        Arrays.asList("email", "public_profile"));
            }
        });

        // Registered on the LoginManager singleton. Cancel and error only log, so the user stays
        // on this screen and can retry or skip.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        LogUtils.debug(TAG, "Login Success");
                        accessToken = loginResult.getAccessToken();
                        // The token string is sent to the server and, on success, kept on the
                        // member account; the AccessToken object is also kept in the field.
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

    private void facebookBinding(final String type, final String facebook_token) {
        // Only non-null responses are handled. A return code of 0 counts as a successful binding.
        DefaultRetrofitCallback<FacebookBindingResponse> bindingCb = new DefaultRetrofitCallback<FacebookBindingResponse>(context) {

            @Override
            public void onResponse(FacebookBindingResponse responseData) {
                if (responseData != null) {
                    if (responseData.getReturnCode() == 0) {
                        memberAccount.setFacebookToken(facebook_token);
                        next();
                        LogUtils.debug("DefaultRetrofitCallback", "facebookBinding onResponse: " + GsonHelper.toJson(responseData));
                    } else {
                        // Ending the Facebook session means the next tap starts a fresh login, not
                        // one that reuses the rejected token.
                        LoginManager.getInstance().logOut();
                        DialogUtil.showErrorDialog(context, responseData.getMessage());
                    }
                }
            }
        };
        FacebookBindingRequest request = new FacebookBindingRequest(AppUtil.getApiLanguage());
        if (isAdded()) {
            // The request carries the member's user id, the Facebook user id from the current
            // access token, and the token itself.
            request.setRequest(type, memberAccount.getUserId(), AccessToken.getCurrentAccessToken().getUserId(), facebook_token);
        }
        RetrofitSingleton
                .getService(bindingCb)
                .manageFacebookBinding(request)
                .enqueue(bindingCb);
    }


    /**
     * Both the skip link and a successful binding lead here, and the member account is passed on
     * whenever one is present.
     */
    private void next() {
        if (memberAccount != null) {
            addFragment(MemberRegisterValidationFragment.newInstance(memberAccount));

        } else {
            addFragment(MemberRegisterValidationFragment.newInstance());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Without this forwarding, the Facebook login activity's result never reaches the
        // FacebookCallback registered in init().
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returning true consumes the back press, so the user can leave only by binding or skipping.
     */
    @Override
    public boolean onBackPressed() {
        //disable back button
        return true;
    }

}
