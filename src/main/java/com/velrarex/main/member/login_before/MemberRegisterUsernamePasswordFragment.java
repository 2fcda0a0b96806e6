/*
 * Collects the name, gender, address and optional invitation code for a member account being
 * registered, then submits them to create the account. Tapping next disables the button and first
 * checks any entered invitation code with the server; an empty code skips that call. The check's
 * result tells next whether it may proceed. Only when the name and gender are valid and the code
 * passed does next copy the form into the shared MemberAccount and call register. The register
 * request carries a key that md5 builds from today's date and a fixed token string. On a zero
 * return code the account receives its card and user ids and the flow moves to the Facebook
 * binding screen, while failure paths re-enable the next button.
 */
package com.velrarex.main.member.login_before;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.CheckRecommendCodeReponse;
import com.velrarex.common.model.api_object.member.CheckRecommendCodeRequest;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.MemberRequest;
import com.velrarex.common.model.api_object.member.MemberResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.L;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.CustomSpinner;
import com.velrarex.common.view.CustomWrapView;
import com.velrarex.common.view.EditTextLengthFilter;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.KeyboardUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.liulishuo.magicprogresswidget.MagicProgressBar;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class MemberRegisterUsernamePasswordFragment extends _MainFragment {

    MagicProgressBar pb_step;
    TextView tv_next;
    EdittextWithInfoLayout et_name;
    EdittextWithInfoLayout et_addr;
    CustomSpinner spin_gender;
    TextView tv_gender_error;
    CustomWrapView customWrapView;
    EdittextWithInfoLayout et_invitation_code;
    /**
     * Account passed in through newInstance and handed on to the binding screen; next and register
     * write the form values and server ids into this same object.
     */
    MemberAccount memberAccount;
    private String recommendCode = "";

    /**
     * Keeps a direct reference to the caller's account object instead of copying it, so later
     * changes here are visible to whoever holds it.
     */
    public static _MainFragment newInstance(MemberAccount memberAccount) {
        MemberRegisterUsernamePasswordFragment fragment = new MemberRegisterUsernamePasswordFragment();
        fragment.memberAccount = memberAccount;
        return fragment;
    }

    public MemberRegisterUsernamePasswordFragment setRecommendCode(String code){
        this.recommendCode = code;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached here; the returned root is
        // attached by the fragment framework.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.member_register_username_password_fragment, null);
        // Must run before init, because init configures the views this call looks up.
        findViewById(root);
        init();
        return root;
    }

    protected void findViewById(ViewGroup root){
        pb_step = root.findViewById(R.id.pb_step);
        tv_next = root.findViewById(R.id.tv_next);
        et_name = root.findViewById(R.id.et_name);
        spin_gender = root.findViewById(R.id.spin_gender);
        tv_gender_error = root.findViewById(R.id.tv_gender_error);
        et_addr = root.findViewById(R.id.et_addr);
        et_invitation_code = root.findViewById(R.id.et_invitation_code);
        customWrapView = root.findViewById(R.id.customWrapView);
    }

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "Signup_newmem_2");
        customWrapView.showPb(true);
        // The progress bar shows 0.4 on this step; the validation step that follows sets 0.8.
        customWrapView.setPbPercent(0.4f);

        et_name.setHint(R.string.member_register_fragment_et_name_label);
        et_name.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        et_name.setLines(1);
        et_name.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field clears the error so a blank name is not flagged while typing;
                // blank names are reported only when next runs.
                if(AppUtil.isValidName(charSequence) || charSequence.length() == 0)
                    et_name.setInfo(0);
                else
                    et_name.setInfo(R.string.member_register_fragment_et_name_label, null, true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        setSpinnerData();

        et_addr.setHint(R.string.member_register_fragment_et_addr_label);
        et_addr.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        et_addr.setLines(3);

        et_invitation_code.setHint(R.string.member_register_fragment_et_invitation_code);
        et_invitation_code.setLines(1);

        et_invitation_code.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });

        initRecommendEditText();

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled to block repeated taps while requests are in flight; every callback
                // path or next re-enables it.
                tv_next.setEnabled(false);
                checkRecommendCode(true);
            }
        });
    }

    /**
     * Always refreshes the name and gender error displays, then registers only if isNext is true
     * and both fields are valid. For example, a valid name and chosen gender with isNext false
     * (the invitation code was rejected) only re-enable the button.
     */
    private void next(boolean isNext){
        if(et_name.isEmpty()) {
            et_name.setInfo(0
                    , String.format(getString(R.string.cannot_blank), et_name.getHint())
                    , true);
        } else if(AppUtil.isValidName(et_name.getText())){
            et_name.setInfo(0);
        }else{
            et_name.setInfo(R.string.member_register_fragment_et_name_label, null, true);
        }

        if(spin_gender.isEmpty()) {
            tv_gender_error.setVisibility(View.VISIBLE);
            spin_gender.setError(true);
        } else {
            tv_gender_error.setVisibility(View.GONE);
            spin_gender.setError(false);
        }

        // Any failed check, or a rejected code, ends here with the button re-enabled and no
        // request sent.
        if(et_name.isEmpty() || !AppUtil.isValidName(et_name.getText()) || spin_gender.isEmpty() || !isNext)
            tv_next.setEnabled(true);
        else {
            memberAccount.setName(et_name.getText());
            // selectedGender is written only by the spinner listener; the isEmpty check above
            // keeps an unselected spinner from reaching this line.
            memberAccount.setSex(selectedGender);
            memberAccount.setAddress(et_addr.getText());
            // Trimmed the same way as in checkRecommendCode, so the code that is stored matches
            // the code the server checked.
            String invitationCode = et_invitation_code.getEditText().getText().toString().trim();
            memberAccount.setRecommendCode(invitationCode);

            register();
        }
    }

    //將推薦碼長度和類型做限制
    private void initRecommendEditText() {
        // DigitsKeyListener with its own accepted characters admits only ASCII letters and digits.
        // Overriding getInputType makes a text keyboard appear instead of the listener's numeric
        // default.
        et_invitation_code.getEditText().setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            }

            @Override
            protected char[] getAcceptedChars() {
                return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
            }
        });
        // Replaces any existing filters on the field with a single length filter built with 6.
        InputFilter[] filter = new InputFilter[]{new EditTextLengthFilter(6)};
        et_invitation_code.getEditText().setFilters(filter);
    }

    /**
     * Checks the typed invitation code with the server. When isNext is true, the result decides
     * whether next may submit.
     */
    private void checkRecommendCode(final boolean isNext) {
        String code = et_invitation_code.getEditText().getText().toString().trim();

        // No code entered: the info line is cleared and, without a network call, next proceeds as
        // if the code passed.
        if (TextUtils.isEmpty(code)) {
            et_invitation_code.setInfo(0, "", false);
            if(isNext) {
                next(true);
            }
            return;
        }

        DefaultRetrofitCallback<CheckRecommendCodeReponse> callback = new DefaultRetrofitCallback<CheckRecommendCodeReponse>(null) {
            @Override
            public void onFailure(Call<CheckRecommendCodeReponse> call, Throwable t) {
                super.onFailure(call, t);
                tv_next.setEnabled(true);
            }

            @Override
            public void onResponse(CheckRecommendCodeReponse response) {
                LogUtils.debug("AAA", "验证推荐码结果：" + GsonHelper.toJson(response));

                if (response != null) {
                    // A false data.Bool shows the server's message under the field plus a toast,
                    // and next(false) re-enables the button without registering.
                    if (!response.data.Bool) {
                        et_invitation_code.setInfo(0, response.data.Message, true);
                        showToast("" + getString(R.string.recommend_code_error));
                        if(isNext)
                            next(false);
                    } else {
                        et_invitation_code.setInfo(0, "", false);
                        if(isNext)
                            next(true);
                    }
                } else {
                    // A null response re-enables the button without calling next, so error
                    // displays are not refreshed.
                    tv_next.setEnabled(true);
                }
            }
        };

        CheckRecommendCodeRequest request = new CheckRecommendCodeRequest(AppUtil.getApiLanguage());
        request.setRecommendCode(code);
        LogUtils.debug("AAA", "验证推荐码：" + GsonHelper.toJson(request));
        // Asynchronous; the outcome arrives only through the callback above.
        RetrofitSingleton.getService(callback).checkRecommendCode(request).enqueue(callback);
    }

    private void register() {
        DefaultRetrofitCallback<MemberResponse> callback = new DefaultRetrofitCallback<MemberResponse>(context) {
            @Override
            public void onResponse(MemberResponse response) {
                KeyboardUtil.hideKeyboard(getView());
                if (response != null) {
                    LogUtils.debug(DefaultRetrofitCallback.class.getSimpleName(), GsonHelper.toJson(response));
                    // Zero is the success code; any other value shows the server's message and
                    // keeps the user on this screen.
                    if (response.getReturnCode() == 0) {
                        memberAccount.setCardKind(response.getData().getCardKind());
                        memberAccount.setCardNo(response.getData().getCardNo());
                        memberAccount.setCustNo(response.getData().getCustNo());
                        memberAccount.setUserId(response.getData().getUserId());

                        // The account now carries the card kind, card number, customer number and
                        // user id. The validation screen later uses the user id when it verifies
                        // the account.
                        setFragment(MemberFacebookBindingFragment.newInstance(memberAccount));
                    } else {
                        DialogUtil.showErrorDialog(MemberRegisterUsernamePasswordFragment.this.context, response.getMessage());
                    }
                }
                // Runs for every non-failure response, including success and a null body.
                tv_next.setEnabled(true);
            }

            @Override
            public void onFailure(Call<MemberResponse> call, Throwable t) {
                super.onFailure(call, t);
                tv_next.setEnabled(true);
            }
        };

        MemberRequest request = new MemberRequest(AppUtil.getApiLanguage(), memberAccount);
        L.show("注册request：" + GsonHelper.toJson(request));
        // Request key: MD5 of the current date (yyyyMMdd) followed by a shared token
        String tokenInfo = "YOUR_TOKEN_SALT";
        // SimpleDateFormat uses the device's default time zone, so the key changes at local
        // midnight rather than on a server clock.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String datetime = format.format(new Date());
        // The key is md5 of the eight-digit day string followed by tokenInfo; both sides must form
        // the same string for the same day.
        String key = md5(datetime + tokenInfo);
        RetrofitSingleton.getService(callback).createAccountAndMember(key, request).enqueue(callback);
    }

    /**
     * Returns the lowercase hex MD5 of the string, 32 characters for the 16-byte digest, or an
     * empty string for null or empty input. String.getBytes uses the platform default charset.
     */
    public static String md5(String string) {

        if (TextUtils.isEmpty(string)) {
            return "";
        }

        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {

                // Masking with 0xff turns a signed byte into 0..255; for example, byte -5 becomes
                // 251 and yields "fb" instead of a sign-extended value.
                String temp = Integer.toHexString(b & 0xff);
                // Single-digit results are left-padded, so byte 0x0A gives "0a" and every byte
                // contributes exactly two characters.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }

                result += temp;
            }
            return result;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable; the caller then sends an empty key.
        return "";
    }

    /**
     * Holds the key of the last spinner choice, not its displayed label.
     */
    String selectedGender = "";
    public void setSpinnerData() {
        spin_gender.setHint(R.string.member_register_fragment_et_gender_label_hint);
        List<String> keys = new ArrayList<>();
        keys.add(CustomSpinner.MALE);
        keys.add(CustomSpinner.FEMALE);
        keys.add(CustomSpinner.UNDEF);
        List<String> values = new ArrayList<>();
        values.add("男");
        values.add("女");
        values.add("未提供");
        // Keys and labels are paired by index: the first label maps to MALE, the second to FEMALE
        // and the third to UNDEF.
        spin_gender.setKeys(keys);
        spin_gender.setStringDataSource(values);
        spin_gender.setListener(new CustomSpinner.Listener() {
            @Override
            public void onSpinnerPositionSelected(int position) {
            }

            @Override
            public void onSpinnerKeySelected(String key) {
                LogUtils.debug(TAG, "Gender: " + key);
                selectedGender = key;
                // Re-evaluates the gender error on every selection, so an error shown by next
                // disappears once a choice is made.
                if(spin_gender.isEmpty()) {
                    tv_gender_error.setVisibility(View.VISIBLE);
                    spin_gender.setError(true);
                } else {
                    tv_gender_error.setVisibility(View.GONE);
                    spin_gender.setError(false);
                }
            }

            @Override
            public void onDateChanged(String day, String month, String year) {
            }
        });
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

}
