/*
 * Lets the signed-in member set a new password in two entry fields. The first field gives live
 * feedback on its format, and the button checks both fields before sending anything. When both
 * pass, changePassword sends only the ASECrypt-encrypted new password and the stored account id; a
 * success dialog then closes all fragments, and any other return code opens the contact dialog.
 */
package com.velrarex.main.member.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.MemberRequest;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.hk.R;
import com.velrarex.lib.util.ASECrypt;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;

import retrofit2.Call;

public class MemberSettingChangePasswordFragment extends _MainFragment {

    EdittextWithInfoLayout et_new_pw;
    EdittextWithInfoLayout et_confirm_pw;
    TextView tv_change_pw;
    
    /**
     * newInstance points this at the instance itself.
     */
    MemberSettingChangePasswordFragment fragment;

    public static _MainFragment newInstance() {
        MemberSettingChangePasswordFragment fragment = new MemberSettingChangePasswordFragment();

        fragment.fragment = fragment;
        return fragment;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.member_setting_change_password_fragment, null);
        findViewById(view);
        // Called after findViewById because it uses the bound views.
        init();

        return view;
    }

    protected void findViewById(ViewGroup v) {
        et_new_pw = (EdittextWithInfoLayout) v.findViewById(R.id.et_new_pw);
        et_confirm_pw = (EdittextWithInfoLayout) v.findViewById(R.id.et_confirm_pw);
        tv_change_pw = (TextView) v.findViewById(R.id.tv_change_pw);
    }

    protected void init() {
        et_new_pw.setHint(R.string.member_setting_change_password_fragment_new_password);
        // The password variation masks the typed characters; the fields allow one line each.
        et_new_pw.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_new_pw.setLines(1);
        et_confirm_pw.setHint(R.string.member_setting_change_password_fragment_confirm_password);
        et_confirm_pw.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_confirm_pw.setLines(1);
        et_new_pw.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The format is checked with AppUtil.isValidUsername, and an empty field clears
                // the message instead of showing an error.
                if (!AppUtil.isValidUsername(s) && s.length() != 0) {
                    et_new_pw.setInfo(R.string.member_register_fragment_et_password_format_error, null, true);
                } else {
                    et_new_pw.setInfo(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_change_pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked before any return, so a blank new password and a blank
                // confirmation both show their messages on the same tap.
                if (et_new_pw.isEmpty()) {
                    et_new_pw.setInfo(0, String.format(getString(R.string.cannot_blank), et_new_pw.getHint()), true);
                } else if (!AppUtil.isValidUsername(et_new_pw.getText())) {
                    et_new_pw.setInfo(R.string.member_register_fragment_et_password_format_error, null, true);
                } else {
                    et_new_pw.setInfo(0);
                }

                if (et_confirm_pw.isEmpty()) {
                    et_confirm_pw.setInfo(0, String.format(getString(R.string.cannot_blank), et_confirm_pw.getHint()), true);
                } else if (!et_confirm_pw.getText().equals(et_new_pw.getText())) {
                    et_confirm_pw.setInfo(R.string.member_register_with_card_fragment_step_2_account_setting_password_error, null, true);
                } else {
                    et_confirm_pw.setInfo(0);
                }

                // Repeats the checks to decide whether to send; for example, a valid new password
                // with a different confirmation stops here, with only the mismatch message shown.
                if (et_new_pw.isEmpty() || !AppUtil.isValidUsername(et_new_pw.getText())
                        || et_confirm_pw.isEmpty() || !et_confirm_pw.getText().equals(et_new_pw.getText())) {
                    return;
                }
                changePassword();


            }
        });
    }

    private void changePassword() {
        DefaultRetrofitCallback<ResponseObject> callback = new DefaultRetrofitCallback<ResponseObject>(context) {
            @Override
            public void onResponse(ResponseObject data) {
                if (data != null) {
                    if (data.getReturnCode() == 0) {
                        // On a zero return code, confirming the success dialog closes all
                        // fragments.
                        DialogUtil.showMsgDialog(getActivity(), getString(R.string.member_setting_change_password_fragment_confirm_password_success),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        closeAllFragment();
                                    }
                                });
                    } else {
                        openContactDialog(getString(R.string.member_setting_account_fragment_error_message), null);
                    }
                    // Logged for every non-null response, whether it succeeded or not.
                    LogUtils.debug("DefaultRetrofitCallback", "getMemberAccount onResponse: " + GsonHelper.toJson(data));
                }
            }

            @Override
            public void onFailure(Call<ResponseObject> call, Throwable error) {
                super.onFailure(call, error);
            }
        };
        // A fresh MemberAccount carries only the id and the new password, so no other account
        // fields are sent with this request.
        MemberAccount memberAccount = new MemberAccount();
        // The password is encrypted with ASECrypt on the client, so the request never carries it
        // in plain text.
        memberAccount.setNewPassword(ASECrypt.encrypt(et_new_pw.getText()));
        // The account id comes from the stored login token, not from any field on this screen.
        memberAccount.setId(Token.getStoredToken().getAccountID());

        MemberRequest memberRequest = new MemberRequest(AppUtil.getApiLanguage(), memberAccount);
        RetrofitSingleton.getService(callback).changePassword(memberRequest).enqueue(callback);
    }
}
