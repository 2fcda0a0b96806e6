/*
 * Shows the signed-in member's account details, lets them switch into an edit mode where email and
 * address can be changed, and shares their recommendation code. onCreateView binds the views, then
 * init styles the fields, starts two independent requests (account data and recommendation code)
 * and wires the delete, manage and share buttons. The display state lives in the static mode
 * field, and updateLayout reads it to swap the read-only texts for the editable fields or back.
 * Edit mode is entered only through MemberSettingValidationFragment, whose listener sets mode and
 * redraws. Saving sends the edited account; on success the data is reloaded and view mode
 * restored, and on failure the previous values are copied back.
 */
package com.velrarex.main.member.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.AndroidShare;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.RequestObject;
import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.MemberRequest;
import com.velrarex.common.model.api_object.member.MemberResponse;
import com.velrarex.common.model.api_object.member.UserRecommendCodeResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.CustomWrapView;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.KeyboardUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;

import java.util.Date;

import retrofit2.Call;

public class MemberSettingAccountFragment extends _MainFragment {
    /**
     * updateLayout handles only these two values; any other value written to mode leaves the
     * layout as it was.
     */
    public static final int EDIT_MODE = 1;
    public static final int VIEW_MODE = 0;
    /**
     * Static, so every instance shares one value and it outlives this fragment. init sets it to
     * VIEW_MODE, the layout's state; the delete-confirm and validation listeners also set it.
     */
    public static int mode = 0;
    CustomWrapView cwv_title;

    /**
     * Set only by a successful getMemberAccount response, so it is null until the first load
     * returns. The delete and validation fragments receive this same reference, and the save path
     * edits it in place before sending it.
     */
    MemberAccount memberAccount;

    /**
     * Stays empty until the recommendation-code request returns, and oneKeyShare does nothing
     * while it is empty, so an early tap on share has no effect.
     */
    private String shareCode = "";

    NotoSansTextView tv_header;
    NotoSansTextView tv_username;
    NotoSansTextView tv_name;
    NotoSansTextView tv_phone_number;
    NotoSansTextView tv_email;
    NotoSansTextView tv_address;
    NotoSansTextView tv_birth_year;
    NotoSansTextView tv_birth_month;
    NotoSansTextView tv_manage_account;
    NotoSansTextView tv_delete_account;

    /**
     * Declared as a text view rather than an input layout, so in edit mode the phone number is
     * shown but cannot be changed, and the save request keeps the phone value already in
     * memberAccount.
     */
    NotoSansTextView et_phone_number;
    EdittextWithInfoLayout et_email;
    EdittextWithInfoLayout et_address;

    private NotoSansTextView tvRecommendCode;
    private TextView tvShare;


    public static _MainFragment newInstance() {
        MemberSettingAccountFragment fragment = new MemberSettingAccountFragment();
        return fragment;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.member_setting_account_fragment, null);
        // Must run before init, because init dereferences every view field that this call assigns.
        findViewById(view);
        init(view);
        return view;
    }

    protected void findViewById(ViewGroup v) {

        tv_header = (NotoSansTextView) v.findViewById(R.id.tv_header);
        tv_username = (NotoSansTextView) v.findViewById(R.id.tv_username);
        tv_name = (NotoSansTextView) v.findViewById(R.id.tv_name);
        tv_phone_number = (NotoSansTextView) v.findViewById(R.id.tv_phone_number);
        tv_email = (NotoSansTextView) v.findViewById(R.id.tv_email);
        tv_address = (NotoSansTextView) v.findViewById(R.id.tv_address);
        tv_birth_year = (NotoSansTextView) v.findViewById(R.id.tv_birth_year);
        tv_birth_month = (NotoSansTextView) v.findViewById(R.id.tv_birth_month);
        tv_manage_account = (NotoSansTextView) v.findViewById(R.id.tv_manage_account);
        tv_delete_account = (NotoSansTextView) v.findViewById(R.id.tv_delete_account);

        et_phone_number = (NotoSansTextView) v.findViewById(R.id.et_phone_number);
        et_email = (EdittextWithInfoLayout) v.findViewById(R.id.et_email);
        et_address = (EdittextWithInfoLayout) v.findViewById(R.id.et_address);

        cwv_title = (CustomWrapView) v.findViewById(R.id.customWrapView);

        tvRecommendCode = (NotoSansTextView) v.findViewById(R.id.tv_recommend_code);
        tvShare = (TextView) v.findViewById(R.id.tvShare);
    }

    protected void init(ViewGroup v) {
        GAManager.sendScreenView(MyApplication.getInstance(), "UpdatePersonalData");
        // Because mode is static it may still hold EDIT_MODE from an earlier instance; resetting
        // it here keeps it in step with the freshly inflated layout.
        mode = VIEW_MODE;

        setMediumFont(new NotoSansTextView[]{
                tv_username,
                tv_name,
                tv_phone_number,
                tv_email,
                tv_address,
                tv_birth_year,
                tv_birth_month,
        });

        et_email.setTextSize(18);
        et_email.setTextMedium();

        // The email keyboard variant only changes the soft keyboard; the format itself is checked
        // by AppUtil.isValidEmail on each text change and on save.
        et_email.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_email.setLines(1);


        et_phone_number.setTextSize(18);
        et_phone_number.setLines(1);
        et_address.setHint(R.string.member_register_fragment_et_addr_label);
        et_address.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        et_address.setLines(3);
        et_address.setTextMedium();
        et_address.setTextSize(18);

        // Both requests are asynchronous and fill different views, so they can answer in either
        // order.
        getMemberAccount();

        getUserRecommendCode();

        tv_delete_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever memberAccount holds at tap time, which is null before the
                // account load succeeds.
                _MainFragment fragment = MemberSettingDeleteAccountConfirmFragment.newInstance(memberAccount);
                ((MemberSettingDeleteAccountConfirmFragment) fragment).setListener(new MemberSettingDeleteAccountConfirmFragment.Listener() {
                    @Override
                    public void onBackSetting() {
                    }

                    @Override
                    public void onLoginClick(int status) {
                        // Only records the status; the layout is not redrawn here, so the change
                        // shows on the next updateLayout call.
                        mode = status;
                    }
                });
                addFragment(fragment);

            }
        });

        tv_manage_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button saves in edit mode and starts verification in view mode;
                // updateLayout changes its label to match.
                if (mode == EDIT_MODE) {

                    KeyboardUtil.hideKeyboard(getView());
                    // Shows the field message first, so the user can see why the save stops when
                    // the check below returns.
                    displayInfoStyle();

                    // Repeats the displayInfoStyle checks; on a blank or malformed email it
                    // returns without a request, and mode stays EDIT_MODE.
                    if (et_email.isEmpty() || !AppUtil.isValidEmail(et_email.getText())) {
                        return;
                    }
                    // Edits the shared memberAccount in place; if the request fails, the callbacks
                    // restore these two fields from the still-unchanged read-only texts.
                    memberAccount.setEmail(et_email.getText());
                    memberAccount.setAddress(et_address.getText());
                    manageMemberAccount(memberAccount);
                    // Stays in edit mode until the server answers. The success callback switches
                    // to view mode and reloads the data.
                } else {
                    int verificationMode = 0;
                    _MainFragment fragment = MemberSettingValidationFragment.newInstance(verificationMode, memberAccount);
                    ((MemberSettingValidationFragment) fragment).setListener(new MemberSettingValidationFragment.Listener() {
                        @Override
                        public void onLoginClick(int status) {
                            // The validation fragment supplies the new mode; for example,
                            // EDIT_MODE (1) makes updateLayout hide the read-only texts and copy
                            // their values into the editable fields.
                            mode = status;
                            updateLayout();
                        }

                        @Override
                        public void onBackSetting() {
                        }
                    });
                    addFragment(fragment);
                }
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oneKeyShare(shareCode);
            }
        });


    }

    /**
     * Puts the email field in one of three states: a blank message built from cannot_blank with
     * the email label, the format-error message, or no message (0).
     */
    private void displayInfoStyle() {
        if (et_email.isEmpty()) {
            et_email.setInfo(0, String.format(getString(R.string.cannot_blank), getString(R.string.member_setting_account_fragment_email)), true);
        } else if (!AppUtil.isValidEmail(et_email.getText())) {
            et_email.setInfo(R.string.member_register_fragment_et_email_label_format_error, null, true);
        } else {
            et_email.setInfo(0);
        }
    }

    /**
     * 会员推荐码分享
     */
    private void oneKeyShare(String shareCode) {
        String googleStoreUrl = getString(R.string.app_google_store_url);
        String title = getString(R.string.app_name);
        String downloadUrl = "";
        // The share text is the share_doc format filled with the code and the store address;
        // downloadUrl stays empty.
        String share_text = String.format(getString(R.string.share_doc), shareCode, googleStoreUrl);
        // With no code yet, nothing is shared and no feedback is given.
        if (!TextUtils.isEmpty(shareCode))
        {
            AndroidShare as = AndroidShare.getInstance(context);
            as.shareText(title,downloadUrl,share_text);
        }
    }

    private void getMemberAccount() {
        // Built with context, so the base callback has a context for its default handling; this
        // class overrides onResponse only for the answer itself.
        DefaultRetrofitCallback<MemberResponse> callback = new DefaultRetrofitCallback<MemberResponse>(context) {
            @Override
            public void onResponse(MemberResponse data) {
                if (data != null) {
                    if (data.getReturnCode() == 0) {
                        LogUtils.debug("DefaultRetrofitCallback", GsonHelper.toJson(data));
                        // A zero return code with no data changes nothing, so the views keep their
                        // previous contents.
                        if (data.getData() != null) {
                            memberAccount = data.getData();
                            // Caches the account in SharedPreferences before drawing it, so the
                            // stored copy is replaced on each successful load, including the
                            // reload after a save.
                            SharedPreferencesDataManager.setMemberAccount(memberAccount);
                            displayReadModeData(memberAccount);
                        }
                    } else {
                        // Any nonzero return code shows the server's message in an error dialog
                        // and leaves memberAccount unchanged.
                        DialogUtil.showErrorDialog(context, data.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<MemberResponse> call, Throwable error) {
                super.onFailure(call, error);
            }
        };

        RequestObject requestObject = new RequestObject(AppUtil.getApiLanguage());
        RetrofitSingleton.getService(callback).getMemberAccount(requestObject).enqueue(callback);
    }

    private void getUserRecommendCode(){
        // Unlike the other requests, this callback gets null instead of context, and onResponse
        // closes the loading dialog itself.
        DefaultRetrofitCallback<UserRecommendCodeResponse> callback = new DefaultRetrofitCallback<UserRecommendCodeResponse>(null) {
            @Override
            public void onResponse(UserRecommendCodeResponse data) {
                closeLoadingDialog();
                if (data != null) {
                    UserRecommendCodeResponse.UserRecommendCode dataObject = data.getData();
                    if (dataObject != null) {
                        LogUtils.debug("AAA","会员推荐码："+dataObject.Code);
                        // Kept for the share button and also displayed, so what the user sees is
                        // the code that oneKeyShare sends.
                        shareCode = dataObject.Code;
                        tvRecommendCode.setText(dataObject.Code);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserRecommendCodeResponse> call, Throwable error) {
                super.onFailure(call, error);
            }
        };

        RequestObject requestObject = new RequestObject(AppUtil.getApiLanguage());
        RetrofitSingleton.getService(callback).getUserRecommendCode(requestObject).enqueue(callback);
    }

    private void displayReadModeData(MemberAccount memberAccount) {
        if (memberAccount != null) {
            // The birthday string is parsed once, and the month and year texts are both taken from
            // that one Date.
            Date date = TimeUtil.getDate(memberAccount.getBirthday());
            tv_birth_month.setText(TimeUtil.getMonthFromDate(date));
            tv_birth_year.setText(TimeUtil.getYearFromDate(date));
            tv_username.setText(memberAccount.getUserName());
            tv_name.setText(memberAccount.getName());
            tv_phone_number.setText(memberAccount.getMobilePhone());
            tv_email.setText(memberAccount.getEmail());
            tv_address.setText(memberAccount.getAddress());
            // Registered after each successful load. It shows the format error only for non-empty
            // invalid text; an empty field clears the message, because the blank check is left to
            // displayInfoStyle on save.
            et_email.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!AppUtil.isValidEmail(s) && s.length() != 0) {
                        et_email.setInfo(R.string.member_register_fragment_et_email_label_format_error, null, true);
                    } else {
                        et_email.setInfo(0);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * The parameter is final because both callback methods write back into it after a failure.
     */
    private void manageMemberAccount(final MemberAccount memberAccount) {
        DefaultRetrofitCallback<ResponseObject> callback = new DefaultRetrofitCallback<ResponseObject>(context) {
            @Override
            public void onResponse(ResponseObject data) {
                if (data != null) {
                    if (data.getReturnCode() == 0) {
                        LogUtils.debug("DefaultRetrofitCallback", GsonHelper.toJson(data));
                        // The reload is asynchronous, so until it answers, the read-only fields
                        // that updateLayout reveals still show the values from before the edit.
                        getMemberAccount();
                        mode = VIEW_MODE;
                        updateLayout();
                    } else {
                        // On a rejected save, the edited fields are reset from the read-only
                        // texts, so memberAccount again matches what view mode shows.
                        memberAccount.setEmail(tv_email.getText().toString());
                        memberAccount.setAddress(tv_address.getText().toString());
                        openContactDialog(getString(R.string.member_setting_account_fragment_error_message), null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseObject> call, Throwable error) {
                // Does the same rollback on a transport failure before the base class handles the
                // error.
                memberAccount.setEmail(tv_email.getText().toString());
                memberAccount.setAddress(tv_address.getText().toString());
                super.onFailure(call, error);
            }
        };

        MemberRequest memberRequest = new MemberRequest(AppUtil.getApiLanguage(), memberAccount);
        RetrofitSingleton.getService(callback).manageMemberAccount(memberRequest).enqueue(callback);
    }

    public void updateLayout() {
        if (mode == EDIT_MODE) {
            // Edit mode hides the three read-only texts and shows their editable counterparts; the
            // name, username and birth fields stay read-only in both modes.
            tv_phone_number.setVisibility(View.GONE);
            tv_email.setVisibility(View.GONE);
            tv_address.setVisibility(View.GONE);
            et_phone_number.setVisibility(View.VISIBLE);
            et_email.setVisibility(View.VISIBLE);
            et_address.setVisibility(View.VISIBLE);
            // Copies the currently displayed values into the inputs, so editing always starts from
            // what the user last saw.
            et_phone_number.setText(tv_phone_number.getText().toString());
            et_email.getEditText().setText(tv_email.getText().toString());
            et_address.getEditText().setText(tv_address.getText().toString());
            tv_manage_account.setText(R.string.member_setting_account_fragment_update_account);
            tv_manage_account.setBackgroundResource(R.drawable.common_rounded_c_8e867e_c_57534d_gradient_bg);
            cwv_title.setMainTitle(getString(R.string.member_setting_account_fragment_edit_title_1));
            cwv_title.setSubTitle(getString(R.string.member_setting_account_fragment_edit_title_2));
        } else if (mode == VIEW_MODE) {
            // View mode changes only the subtitle; the main title keeps whatever edit mode set.
            cwv_title.setSubTitle(getString(R.string.member_setting_account_information_updated));
            tv_phone_number.setVisibility(View.VISIBLE);
            tv_email.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
            et_phone_number.setVisibility(View.GONE);
            et_email.setVisibility(View.GONE);
            et_address.setVisibility(View.GONE);
            tv_manage_account.setText(R.string.member_setting_account_fragment_manage_account);
            tv_manage_account.setBackgroundResource(R.drawable.common_rounded_979797_8b8b8b_bg);
        }
    }

    /**
     * Applies the medium typeface to each view given; init uses it for the seven read-only value
     * texts.
     */
    public void setMediumFont(NotoSansTextView[] textViews) {
        for (NotoSansTextView textView : textViews) {
            textView.setTypeMedium();
        }
    }

}
