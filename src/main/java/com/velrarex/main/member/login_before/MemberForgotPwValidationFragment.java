/*
 * Runs the code-check step of a forgot-password flow. The confirm tap posts the entered code, the
 * account id and the purpose "ForgotPassword" to verifyAccountAndMember. On return code 0, the
 * reply's user name is copied into memberAccount and the reset fragment is opened with it. A
 * 60-second countdown starts when the view is built, and when it ends the message view becomes a
 * resend button. A successful resend removes that button and restarts the countdown.
 */
package com.velrarex.main.member.login_before;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.MemberRequest;
import com.velrarex.common.model.api_object.member.MemberResponse;
import com.velrarex.common.model.api_object.member.VerifyAccountAndMemberRequest;
import com.velrarex.common.model.api_object.member.VerifyAccountAndMemberResponse;
import com.velrarex.common.model.non_api_object.MainMenu;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;

import retrofit2.Call;

public class MemberForgotPwValidationFragment extends _MainFragment {

    @BindView(R.id.et_code)
    EdittextWithInfoLayout et_code;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.tv_code_msg)
    TextView tv_code_msg;

    MemberAccount memberAccount;
    CountDownTimer countDownTimer;
    Listener listener;
    /**
     * Incremented before each resend request, whatever its outcome: taps at 0, 1 and 2 send (three
     * resends), and a tap at 3 shows the contact dialog instead.
     */
    int sendCount = 0;

    public static _MainFragment newInstance(MemberAccount memberAccount) {
        MemberForgotPwValidationFragment fragment = new MemberForgotPwValidationFragment();
        fragment.memberAccount = memberAccount;
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.member_forgot_pw_validation_fragment, null);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    protected void init() {
        // 60 * 1000 ms in total with 500 ms ticks; the label shows whole seconds by integer
        // division, e.g. 59999 / 1000 = 59.
        countDownTimer = new CountDownTimer(60 * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_code_msg.setText(String.format(getString(R.string.member_register_validation_fragment_timer_label), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tv_code_msg.setText(getString(R.string.member_register_validation_fragment_timer_finish_label));
                // The resend action is attached only once a countdown has ended.
                tv_code_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count is checked before incrementing, so the limit is reached after
                        // the third resend.
                        if (sendCount < 3) {
                            sendCount++;
                            sendVerifyCode();
                        } else openContactDialog(getString(R.string.member_setting_account_fragment_error_message_2), MainMenu.Menu.MEMBER);
                    }
                });
            }
        }.start();

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked locally; the code's content is judged by the server.
                if (et_code.isEmpty()) et_code.setInfo(R.string.member_register_validation_fragment_et_code_error, null, true);
                else {
                    et_code.setInfo(0);
                    verifyAccountAndMember();
                }
            }
        });
    }

    private void verifyAccountAndMember() {
        DefaultRetrofitCallback c = new DefaultRetrofitCallback<VerifyAccountAndMemberResponse>(context) {
            @Override
            public void onResponse(VerifyAccountAndMemberResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        LogUtils.debug("DefaultRetrofitCallback", GsonHelper.toJson(response));
                        // memberAccount is mutated in place, so the reset fragment receives the
                        // same object with the user name now set for its label.
                        memberAccount.setUserName(response.getData().getUserName());
                        _MainFragment goFragment = MemberForgotPwResetFragment.newInstance(memberAccount);
                        addFragment(goFragment);
                        ((MemberForgotPwResetFragment) goFragment).setListener(new MemberForgotPwResetFragment.Listener() {
                            @Override
                            public void backValidation() {
                                closeTopFragment();
                                if (MemberForgotPwValidationFragment.this.listener != null) MemberForgotPwValidationFragment.this.listener.backValidation();
                            }
                        });
                    } else {
                        // On a non-zero code the user stays here and can edit the code and confirm
                        // again.
                        DialogUtil.showErrorDialog(MemberForgotPwValidationFragment.this.context, getString(R.string.member_register_validation_fragment_timer_code_error_title), getString(R.string.please_retry));
                    }
                }
            }

            @Override
            public void onFailure(Call<VerifyAccountAndMemberResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        VerifyAccountAndMemberRequest request = new VerifyAccountAndMemberRequest(AppUtil.getApiLanguage());
        request.setRequest(memberAccount.getId(), et_code.getText(), "ForgotPassword");

        RetrofitSingleton.getService(c).verifyAccountAndMember(request).enqueue(c);
    }

    private void sendVerifyCode() {
        // The shared account is flagged as a forgot-password request before it is wrapped, on
        // every resend.
        memberAccount.setForgetPassword(true);
        MemberRequest request = new MemberRequest(AppUtil.getApiLanguage(), memberAccount);

        DefaultRetrofitCallback c = new DefaultRetrofitCallback<MemberResponse>(context) {
            @Override
            public void onResponse(MemberResponse response) {
                LogUtils.debug("DefaultRetrofitCallback", GsonHelper.toJson(response));
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        // Removing the click action stops further resends while the restarted
                        // countdown runs, and onFinish attaches it again.
                        tv_code_msg.setOnClickListener(null);
                        countDownTimer.start();
                    } else {
                        DialogUtil.showErrorDialog(MemberForgotPwValidationFragment.this.context, getString(R.string.member_register_validation_fragment_timer_finish_error_title), getString(R.string.please_retry));
                    }
                }
            }

            @Override
            public void onFailure(Call<MemberResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        RetrofitSingleton.getService(c).sendVerifyCode(request).enqueue(c);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending ticks from writing to tv_code_msg after the fragment is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    public interface Listener {
        void backValidation();
    }
}
