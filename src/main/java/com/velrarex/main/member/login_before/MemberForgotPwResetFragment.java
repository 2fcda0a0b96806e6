/*
 * Runs the last step of a forgot-password flow. It shows the account's user name and takes a new
 * password twice. Both fields are checked when confirm is tapped, and the encrypted password is
 * sent with the account id to the changePassword service. memberAccount must be set through
 * newInstance before onCreateView, because init reads its user name and changePassword reads its
 * id. A reply with return code 0 closes all fragments, and any other code opens a contact dialog.
 */
package com.velrarex.main.member.login_before;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.MemberRequest;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.hk.R;
import com.velrarex.lib.util.ASECrypt;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.KeyboardUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;

import retrofit2.Call;

public class MemberForgotPwResetFragment extends _MainFragment {

    @BindView(R.id.et_new_pw)
    EdittextWithInfoLayout et_new_pw;
    @BindView(R.id.et_confirm_pw)
    EdittextWithInfoLayout et_confirm_pw;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.tv_username)
    TextView tv_username;

    /**
     * Shared with the validation fragment, which fills in the user name before handing it over;
     * read but not changed here.
     */
    MemberAccount memberAccount;
    Listener listener;

    /**
     * The account is stored only in a field, not in the fragment arguments.
     */
    public static _MainFragment newInstance(MemberAccount memberAccount) {
        MemberForgotPwResetFragment fragment = new MemberForgotPwResetFragment();
        fragment.memberAccount = memberAccount;
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.member_forgot_pw_reset_fragment, null);
        // Binding has to come before init, because init dereferences every bound view.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    protected void init() {
        tv_username.setText(String.format(getString(R.string.member_forgot_pw_reset_fragment_username), memberAccount.getUserName()));
        et_new_pw.setHint(R.string.member_setting_change_password_fragment_new_password);
        // The class and variation flags combine so the text is entered and shown as a password.
        et_new_pw.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        et_new_pw.setLines(1);
        et_confirm_pw.setHint(R.string.member_setting_change_password_fragment_confirm_password);
        et_confirm_pw.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        et_confirm_pw.setLines(1);

        et_new_pw.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The live check flags a format error only for non-empty text, so clearing the
                // field also removes the warning, and setInfo(0) is the no-error case.
                if (!AppUtil.isValidUsername(s) && s.length() != 0)
                    et_new_pw.setInfo(R.string.member_register_fragment_et_password_format_error, null, true);
                else et_new_pw.setInfo(0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field sets its own message independently, so both errors can show at once,
                // and a blank field takes precedence over format or mismatch errors.
                if (et_new_pw.isEmpty()) et_new_pw.setInfo(0, String.format(getString(R.string.cannot_blank), et_new_pw.getHint()), true);
                else if (!AppUtil.isValidUsername(et_new_pw.getText())) et_new_pw.setInfo(R.string.member_register_fragment_et_password_format_error, null, true);
                else et_new_pw.setInfo(0);

                // The confirmation is checked only for presence and equality with the new
                // password, not for format.
                if (et_confirm_pw.isEmpty()) et_confirm_pw.setInfo(0, String.format(getString(R.string.cannot_blank), et_confirm_pw.getHint()), true);
                else if (!et_confirm_pw.getText().equals(et_new_pw.getText())) et_confirm_pw.setInfo(R.string.member_register_with_card_fragment_step_2_account_setting_password_error, null, true);
                else et_confirm_pw.setInfo(0);

                // The same four conditions are evaluated again to decide whether to send, so any
                // shown error stops here before a request is made.
                if (et_new_pw.isEmpty() || !AppUtil.isValidUsername(et_new_pw.getText()) || et_confirm_pw.isEmpty() || !et_confirm_pw.getText().equals(et_new_pw.getText())) return;

                changePassword();
            }
        });
    }

    private void changePassword() {
        // Hiding the keyboard before the request uses the fragment's current root view.
        KeyboardUtil.hideKeyboard(getView());
        DefaultRetrofitCallback c = new DefaultRetrofitCallback<ResponseObject>(context) {
            @Override
            public void onResponse(ResponseObject response) {
                // A null response is ignored: nothing closes, no dialog appears and nothing is
                // logged.
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        closeAllFragment();
                    } else {
                        openContactDialog(getString(R.string.member_setting_account_fragment_error_message), null);
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "changePassword onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<ResponseObject> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        // A fresh MemberAccount carries only the encrypted new password and the id, not the other
        // fields of the account passed in.
        MemberAccount model = new MemberAccount();
        model.setNewPassword(ASECrypt.encrypt(et_new_pw.getText()));
        model.setId(memberAccount.getId());
        MemberRequest request = new MemberRequest(AppUtil.getApiLanguage(), model);

        // The same callback object is given both to getService and to enqueue.
        RetrofitSingleton.getService(c).changePassword(request).enqueue(c);
    }

    /**
     * The validation fragment sets one after adding this fragment; its implementation closes the
     * top fragment and forwards to the validation fragment's own listener.
     */
    public interface Listener {
        void backValidation();
    }
}
