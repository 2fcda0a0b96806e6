/*
 * Handles the SMS verification step of registration. A 60-second countdown starts in tv_code_msg
 * as soon as the view is created. When it ends, the message becomes tappable to resend a code, and
 * after three resends a contact dialog opens instead. Confirm sends the account's user id and the
 * typed code to verifyAccountAndMember. Success forwards any stored push registration id and shows
 * the success screen. Without a MemberAccount, confirm goes straight to that success screen, and
 * onDestroy cancels the timer.
 */
package com.velrarex.main.member.login_before;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.MemberRequest;
import com.velrarex.common.model.api_object.member.MemberResponse;
import com.velrarex.common.model.api_object.member.VerifyAccountAndMemberRequest;
import com.velrarex.common.model.api_object.member.VerifyAccountAndMemberResponse;
import com.velrarex.common.model.non_api_object.MainMenu;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.CustomWrapView;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.KeyboardUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.velrarex.main.redeem.SuccessFragment;

import retrofit2.Call;
import retrofit2.Callback;

public class MemberRegisterValidationFragment extends _MainFragment {

    private TextView tv_code_msg;
    CountDownTimer countDownTimer;
    private EdittextWithInfoLayout et_code;
    private TextView tv_confirm;
    private CustomWrapView customWrapView;
    MemberAccount memberAccount;
    /**
     * Counts resend taps. The check comes before the increment, so taps made at counts 0, 1 and 2
     * send a code and every later tap opens the contact dialog.
     */
    int sendCount = 0;

    /**
     * Leaves memberAccount null, which makes confirm skip verification and go straight to the
     * success screen.
     */
    public static _MainFragment newInstance() {
        return new MemberRegisterValidationFragment();
    }

    public static _MainFragment newInstance(MemberAccount memberAccount) {
        MemberRegisterValidationFragment fragment = new MemberRegisterValidationFragment();
        fragment.memberAccount = memberAccount;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.member_register_validation_fragment, null);
        findViewById(root);
        init();
        return root;
    }

    protected void findViewById(ViewGroup root) {
        et_code = root.findViewById(R.id.et_code);
        tv_confirm = root.findViewById(R.id.tv_confirm);
        tv_code_msg = root.findViewById(R.id.tv_code_msg);
        customWrapView = root.findViewById(R.id.customWrapView);
    }

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "SMS_verification");

        customWrapView.setPbPercent(0.8f);
        et_code.setHint(R.string.member_forgot_pw_validation_fragment_et_code_hint);

        // Runs 60000 ms with a tick every 500 ms. Integer division makes 59500 ms display as 59,
        // so each shown second is set about twice.
        countDownTimer = new CountDownTimer(60000, 500) {
            @Override
            public void onTick(long l) {
                tv_code_msg.setText(String.format(getString(R.string.member_register_validation_fragment_timer_label), l / 1000));
            }

            @Override
            public void onFinish() {
                tv_code_msg.setText(getString(R.string.member_register_validation_fragment_timer_finish_label));
                // The resend listener is attached only after the countdown ends, and a successful
                // resend removes it before the timer restarts. Taps are therefore ignored while a
                // countdown runs.
                tv_code_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //最多发送三次
                        if (sendCount < 3) {
                            // Incremented before the request, so a failed send still uses up one
                            // of the three attempts.
                            sendCount = sendCount + 1;
                            sendVerifyCode();
                        } else {
                            openContactDialog(getString(R.string.member_setting_account_fragment_error_message_2), MainMenu.Menu.MEMBER);
                        }
                    }
                });
            }
        }.start();

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtil.hideKeyboard(getView());
                if (memberAccount != null) {
                    if (et_code.isEmpty()) {
                        // An empty code shows an error and sends nothing.
                        et_code.setInfo(R.string.member_register_validation_fragment_et_code_error, null, true);
                    } else {
                        et_code.setInfo(0);
                        verifyAccountAndMember();
                    }
                } else {
                    setFragment(SuccessFragment.newInstance(SuccessFragment.Mode.REGISTER));
                }
            }
        });
    }

    private void sendRegistrationToServer(String registrationId, boolean isRegister) {
        AppUtil.sendRegistrationToServer(getActivity(), registrationId, isRegister, null);
    }

    private void verifyAccountAndMember() {
        DefaultRetrofitCallback<ResponseObject> callback = new DefaultRetrofitCallback<ResponseObject>(context) {
            @Override
            public void onResponse(ResponseObject response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        LogUtils.debug(DefaultRetrofitCallback.class.getSimpleName(), GsonHelper.toJson(response));
                        GAManager.sendScreenView(MyApplication.getInstance(), "Signup_success");

                        //在register成功後找到registrationId並儲存之
                        String registrationId = SharedPreferencesDataManager.getRegistrationId();
                        // Skipped when no registration id has been stored.
                        if (!TextUtils.isEmpty(registrationId)) {
                            sendRegistrationToServer(registrationId, true);
                        }

                        setFragment(SuccessFragment.newInstance(SuccessFragment.Mode.REGISTER));
                    } else {
                        // Any non-zero return code shows a generic retry dialog and stays on this
                        // screen.
                        DialogUtil.showErrorDialog(MemberRegisterValidationFragment.this.context, getString(R.string.member_register_validation_fragment_timer_code_error_title), getString(R.string.please_retry));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseObject> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        VerifyAccountAndMemberRequest request = new VerifyAccountAndMemberRequest(AppUtil.getApiLanguage());
        request.setRequest(memberAccount.getUserId(), et_code.getText(), "VerifyAccount");
        // The double cast through the raw Callback type lets this callback, typed for
        // ResponseObject, be enqueued on the call that returns VerifyAccountAndMemberResponse.
        RetrofitSingleton.getService(callback).verifyAccountAndMember(request)
                .enqueue((Callback<VerifyAccountAndMemberResponse>) (Callback) callback);
    }

    private void sendVerifyCode() {
        // Clears the forget-password flag on the shared account before the request is built from
        // it.
        memberAccount.setForgetPassword(false);
        MemberRequest request = new MemberRequest(AppUtil.getApiLanguage(), memberAccount);

        DefaultRetrofitCallback<MemberResponse> callback = new DefaultRetrofitCallback<MemberResponse>(context) {
            @Override
            public void onResponse(MemberResponse response) {
                LogUtils.debug(DefaultRetrofitCallback.class.getSimpleName(), GsonHelper.toJson(response));
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        tv_code_msg.setOnClickListener(null);
                        // Restarting a CountDownTimer begins again from the full 60 seconds, and
                        // the resend listener is attached again only when it finishes.
                        countDownTimer.start();
                    } else {
                        // The resend listener stays attached after an error, so the user can tap
                        // again while sendCount allows it.
                        DialogUtil.showErrorDialog(MemberRegisterValidationFragment.this.context, getString(R.string.member_register_validation_fragment_timer_finish_error_title), getString(R.string.please_retry));
                    }
                }
            }

            @Override
            public void onFailure(Call<MemberResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        RetrofitSingleton.getService(callback).sendVerifyCode(request).enqueue(callback);
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks so onTick and onFinish do not update views after the fragment is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }


    @Override
    protected boolean showMenu() {
        return false;
    }
}
