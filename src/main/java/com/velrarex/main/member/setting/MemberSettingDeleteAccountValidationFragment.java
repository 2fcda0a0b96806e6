/*
 * Runs the SMS-code step of deleting an account. On creation it asks the server to send a code for
 * the given MemberAccount. A 60-second CountDownTimer then shows the seconds left and, once it
 * ends, turns the message into a resend link. Resends are capped by a per-day counter in the
 * "VelrarexData" SharedPreferences, which addCount raises and readCount resets when the stored day
 * changes. Tapping confirm checks the typed code with the server, and return code 0 opens the
 * deletion confirm screen with the same account. sendVerifyCode dereferences memberAccount, so the
 * code-sending path needs the instance built by newInstance(MemberAccount).
 */
package com.velrarex.main.member.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.MemberRequest;
import com.velrarex.common.model.api_object.member.MemberResponse;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.model.api_object.member.VerifyAccountAndMemberRequest;
import com.velrarex.common.model.non_api_object.MainMenu;
import com.velrarex.common.util.GsonHelper;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;

public class MemberSettingDeleteAccountValidationFragment extends _MainFragment {
    private EdittextWithInfoLayout et_code;
    private TextView tv_confirm;
    private TextView tv_code_msg;
    private CustomWrapView customWrapView;
    /**
     * Assigned in init after the first send request is queued. That request's success callback
     * restarts it, and onDestroy cancels it.
     */
    CountDownTimer countDownTimer;
    /**
     * Account the code is sent for. It is null only when the fragment comes from the no-argument
     * newInstance, and then confirm skips verification and opens the register success screen.
     */
    MemberAccount memberAccount;

    public static _MainFragment newInstance() {
        return new MemberSettingDeleteAccountValidationFragment();
    }
    /**
     * The account is held in a field, not in the fragment arguments.
     */
    public static _MainFragment newInstance(MemberAccount memberAccount) {
        MemberSettingDeleteAccountValidationFragment fragment = new MemberSettingDeleteAccountValidationFragment();
        fragment.memberAccount = memberAccount;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.member_setting_deleteaccount_validation_fragment, null);
        findViewById(view);
        init();
        return view;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    protected void findViewById(ViewGroup view) {
        et_code = (EdittextWithInfoLayout) view.findViewById(R.id.et_code);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_code_msg = (TextView) view.findViewById(R.id.tv_code_msg);
        customWrapView = (CustomWrapView) view.findViewById(R.id.customWrapView);
    }

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "SMS_verification");
        customWrapView.setPbPercent(0.8f);

        et_code.setHint(R.string.member_forgot_pw_validation_fragment_et_code_hint);
        // The send is queued before countDownTimer is assigned below. This works because its
        // callback, which calls countDownTimer.start(), runs only after the response arrives, once
        // init has returned.
        sendVerifyCode();

        // Counts 60 seconds with a refresh every 500 ms. The label shows whole seconds by integer
        // division, so 59,600 ms left shows as 59.
        countDownTimer = new CountDownTimer(60000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_code_msg.setText(String.format(getString(R.string.member_register_validation_fragment_timer_label), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tv_code_msg.setText(getString(R.string.member_register_validation_fragment_timer_finish_label));
                // The message acts as a resend link only once the countdown has ended, and a
                // successful resend removes this listener again.
                tv_code_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is counted before the limit is read, and each non-null send
                        // response adds one more. With the day already stored and one send done
                        // (count 1), the first tap makes 2 and resends (3), and the next tap makes
                        // 4 and resends (5). The third tap makes 6, which is not below 5, so the
                        // contact dialog opens instead.
                        addCount();
                        if (readCount() < 5){
                            sendVerifyCode();
                        }else{
                            openContactDialog(getString(R.string.member_setting_account_fragment_error_message_2), MainMenu.Menu.MEMBER);
                        }
                    }
                });
            }
        }.start();

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(getView());
                // Without an account there is nothing to verify, so the tap goes straight to the
                // register success screen.
                if (memberAccount != null) {
                    if (et_code.isEmpty()) {
                        et_code.setInfo(R.string.member_register_validation_fragment_et_code_error, null, true);
                    } else {
                        et_code.setInfo(0);
                        verifyAccountAndMember();
                    }
                }else{
                    setFragment(SuccessFragment.newInstance(SuccessFragment.Mode.REGISTER));
                }
            }
        });
    }

    /**
     * Posts the stored account ID, the typed code and the operation tag "DelectAccount". Only
     * return code 0 moves on, by adding the confirm fragment on top with the same memberAccount.
     * Any other code shows a retry dialog and leaves this screen and its timer as they are. A null
     * response does nothing.
     */
    private void verifyAccountAndMember() {
        DefaultRetrofitCallback retrofitCallback = new DefaultRetrofitCallback<ResponseObject>(context) {
            @Override
            public void onResponse(ResponseObject responseObject) {
                if (responseObject != null) {
                    if (responseObject.getReturnCode() == 0) {
                        LogUtils.debug("DefaultRetrofitCallback", GsonHelper.toJson(responseObject));
                        addFragment(MemberSettingDeleteAccountValidationConfirmFragment.newInstance(memberAccount));
                    } else {
                        DialogUtil.showErrorDialog(context, getString(R.string.member_register_validation_fragment_timer_code_error_title), getString(R.string.please_retry));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseObject> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        VerifyAccountAndMemberRequest request = new VerifyAccountAndMemberRequest(AppUtil.getApiLanguage());
        String tokenId = Token.getStoredToken().getAccountID();
        request.setRequest(tokenId, et_code.getText(),"DelectAccount");

        RetrofitSingleton.getService(retrofitCallback)
                .verifyAccountAndMember(request)
                .enqueue(retrofitCallback);
    }

    /**
     * Marks memberAccount as a delete-account request and not a forgot-password one before
     * wrapping it in MemberRequest. The flags are set on the shared object, so they are still set
     * when that object is handed to the confirm fragment.
     */
    private void sendVerifyCode() {
        memberAccount.setForgetPassword(false);
        memberAccount.setDeleteAccount(true);
        MemberRequest request = new MemberRequest(AppUtil.getApiLanguage(), memberAccount);
        DefaultRetrofitCallback<MemberResponse> retrofitCallback = new DefaultRetrofitCallback<MemberResponse>(context) {
            @Override
            public void onResponse(MemberResponse response) {
                LogUtils.debug("DefaultRetrofitCallback", GsonHelper.toJson(response));
                if (response != null) {
                    // Any non-null response counts as a send, even one with an error code, so
                    // failed sends also use up the daily limit.
                    addCount();
                    if (response.getReturnCode() == 0) {
                        // Success disables the resend link again and starts the 60-second
                        // countdown over on the existing timer.
                        tv_code_msg.setOnClickListener(null);
                        countDownTimer.start();
                    } else {
                        DialogUtil.showErrorDialog(context, getString(R.string.member_register_validation_fragment_timer_finish_error_title), getString(R.string.please_retry));
                    }
                }
            }

            @Override
            public void onFailure(Call<MemberResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        RetrofitSingleton.getService(retrofitCallback)
                .sendVerifyCode(request)
                .enqueue(retrofitCallback);
    }

    /**
     * Returns today's SendCount, or 0 when a new day begins. The stored date is written only here,
     * so until readCount first runs, any count addCount has built up is thrown away by the next
     * readCount call.
     */
    private int readCount() {
        // The same "yyyyMMdd" day the confirm screen stores; a fresh store never equals the
        // "19800101" default, so it takes the reset branch and returns 0.
        SimpleDateFormat sdf_datetime = new SimpleDateFormat("yyyyMMdd");
        Date dt_datetime = new Date();
        String str_datetime = sdf_datetime.format(dt_datetime);
        // Mode 0 is Context.MODE_PRIVATE. addCount and clear use the same file and keys.
        SharedPreferences sp = context.getSharedPreferences("VelrarexData", 0);
        int int_Count = 0;

        if (str_datetime.equals(sp.getString("Today", "19800101"))){
            sp.edit().putString("Today",str_datetime).apply();
            int_Count = sp.getInt("SendCount",0);
        }else{
            // New day: reset the stored data and the send counter
            clear();
            // clear() wipes every key in "VelrarexData", not just the counter. It is applied before
            // this editor, so the new date and the zero survive it.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("Today",str_datetime);
            editor.putInt("SendCount",0);
            editor.apply();
        }
        return int_Count;
    }

    /**
     * A read-then-write increment of SendCount. It never touches "Today", so the day check happens
     * only in readCount.
     */
    private void addCount() {
        SharedPreferences sp = context.getSharedPreferences("VelrarexData", 0);
        int int_Count = sp.getInt("SendCount",0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("SendCount",int_Count + 1);
        editor.apply();
    }

    /**
     * Empties the whole "VelrarexData" file, including any other keys kept there.
     */
    private void clear() {
        SharedPreferences settings = context.getSharedPreferences("VelrarexData", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.apply();
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks and onFinish, which would otherwise write to tv_code_msg after the
        // fragment is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
