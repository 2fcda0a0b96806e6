/*
 * Asks the member to re-enter their password before account management or a password change.
 * validate rejects an empty field, then sends a login request with the account's user name and the
 * encrypted password. On a token response it saves the token, resets app values, hides the
 * keyboard and closes itself. It then tells the listener which screen to open, according to mode.
 * A null response shows an error dialog; a failed call is left to the default callback handling.
 */
package com.velrarex.main.member.setting;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.hk.R;
import com.velrarex.lib.util.ASECrypt;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.KeyboardUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class MemberSettingValidationFragment extends _MainFragment {

    /**
     * Chosen at newInstance; these decide which listener callback follows a successful check.
     */
    public static final int MODE_MANAGE_ACCOUNT = 0;
    public static final int MODE_CHANGE_PASSWORD = 1;

    public interface Listener {
        /**
         * Called with 1 after a successful check in account-management mode.
         */
        void onLoginClick(int loginState);

        void onBackSetting();
    }

    Listener listener;
    /**
     * Stays 0, MODE_MANAGE_ACCOUNT, when the factory without a mode is used.
     */
    int mode;
    /**
     * May be null; then an empty user name is sent.
     */
    MemberAccount memberAccount;


    EdittextWithInfoLayout et_password;
    TextView tv_confirm;

    TextView tv_forgot_pw;

    /**
     * Leaves mode at MODE_MANAGE_ACCOUNT and memberAccount null.
     */
    public static _MainFragment newInstance() {
        MemberSettingValidationFragment fragment = new MemberSettingValidationFragment();
        return fragment;
    }

    public static _MainFragment newInstance(int mode, MemberAccount memberAccount) {
        MemberSettingValidationFragment fragment = new MemberSettingValidationFragment();
        fragment.mode = mode;
        fragment.memberAccount = memberAccount;
        return fragment;
    }


    public static _MainFragment newInstance(int mode) {
        MemberSettingValidationFragment fragment = new MemberSettingValidationFragment();
        fragment.mode = mode;
        return fragment;
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.member_setting_validation_fragment, null);

        findViewById(layout);

        init();

        return layout;
    }


    protected void findViewById(ViewGroup layout) {
        et_password = (EdittextWithInfoLayout) layout.findViewById(R.id.et_password);
        tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
        tv_forgot_pw = (TextView) layout.findViewById(R.id.tv_forgot_pw);
    }

    protected void init() {


        // The combined flags give a plain text field whose input is shown masked as a password.
        et_password.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_password.setHint(R.string.member_login_fragment_et_login_pw_hint);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

        // Hidden, so this screen offers no forgot-password path.
        tv_forgot_pw.setVisibility(View.GONE);
    }


    private void validate() {

        et_password.setInfo(0);

        // An empty field stops here with an inline error, and no request is sent.
        if (TextUtils.isEmpty(et_password.getText().toString())) {
            et_password.setInfo(R.string.member_setting_change_password_fragment_current_password_empty, null, true);
            return;
        }

        DefaultRetrofitCallback<Token> callback = new DefaultRetrofitCallback<Token>(context) {
            @Override
            public void onResponse(Token response) {
                // A call can succeed with no body; that case is treated as a failed check and
                // shown in a login error dialog.
                if (null != response) {
                    LogUtils.debug("DefaultRetrofitCallback", "validate onResponse");
                    // The token is stored before restartValue and the listener run, so code that
                    // runs after this sees the new token.
                    SharedPreferencesDataManager.setToken(response);
                    AppUtil.restartValue();
                    KeyboardUtil.hideKeyboard(getView());

                    closeTopFragment();
                    // The pop is carried out now, so that a screen the listener opens hides the
                    // page below instead of this closing one.
                    getMainActivity().getSupportFragmentManager().executePendingTransactions();
                    if (listener != null) {

                        // Any other mode value closes the page without calling the listener.
                        if (mode == MODE_MANAGE_ACCOUNT) {
                            listener.onLoginClick(1);
                        } else if (mode == MODE_CHANGE_PASSWORD) {
                            listener.onBackSetting();
                        }
                    }
                } else {
                    DialogUtil.showErrorDialog(MemberSettingValidationFragment.this.context, getString(R.string.member_login_fragment_error_title), getString(R.string.member_login_fragment_error_content));
                }
            }


            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                // Only the default failure handling runs, and no inline message is set.
                super.onFailure(call, t);

            }
        };


        Map<String, String> params = new HashMap<String, String>();

        params.put("grant_type", "app");
        // An empty string is sent when there is no account or its user name is empty.
        params.put("username", memberAccount != null && !TextUtils.isEmpty(memberAccount.getUserName()) ? memberAccount.getUserName() : "");
        // The password is sent through ASECrypt.encrypt, not as typed.
        params.put("password", ASECrypt.encrypt(et_password.getText()));
        params.put("DeviceId", "d");
        params.put("language", AppUtil.getApiLanguage());

        Call<Token> call = RetrofitSingleton.getService(callback, false).login(params);
        // The request runs asynchronously, so validate returns before any result arrives.
        call.enqueue(callback);
    }


    @Override
    protected boolean showMenu() {
        return false;
    }
}
