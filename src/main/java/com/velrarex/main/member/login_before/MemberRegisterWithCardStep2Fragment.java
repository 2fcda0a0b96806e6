/*
 * Collects the account details for the second step of card-based member registration and submits
 * them to create the account. A factory stores the card holder's MemberAccount and optional email
 * and area code, and onCreateView binds the views and init fills them from that account and wires
 * the listeners. Live TextWatchers flag format errors while typing, and tapping confirm calls
 * next, which redraws every field's error state, validates, copies the input into the shared
 * memberAccount and calls createAccount. createAccount sends the account with a date-based MD5
 * signature; on return code 0 it stores the new user id and opens the Facebook binding step.
 */
package com.velrarex.main.member.login_before;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.MemberRequest;
import com.velrarex.common.model.api_object.member.MemberResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.CustomWrapView;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.PhoneTextWatcher;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.ASECrypt;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.velrarex.main.member.setting.MemberSettingTermsFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

//會員註冊頁面
public class MemberRegisterWithCardStep2Fragment extends _MainFragment {
    TextView tv_name, tv_sex, tv_card_no;
    EdittextWithInfoLayout et_phone, et_email, et_username, et_password, et_addr, et_confirm_password, et_invitation_code;
    NotoSansTextView et_username_text;
    CheckBox cb_agree;
    /**
     * Mirrors cb_agree's checked state through its listener; next and displayInputInfoStyle read
     * this flag rather than the checkbox itself.
     */
    boolean isClickAgree = false;
    CustomWrapView customWrapView;
    Button btn_area_code;
    NotoSansTextView tv_confirm, tv_agree_error;
    /**
     * Shared by init and the area-code menu: both set its selectedAreaCode field and call
     * onTextChanged so the phone text is re-checked against the newly chosen code without any user
     * edit.
     */
    PhoneTextWatcher phoneTextWatcher;
    /**
     * Starts at a value that matches none of the four menu codes (86, 852, 853, 886) and changes
     * only when init or the popup menu picks one.
     */
    int selectedAreaCode = 1000;
    /**
     * Holds the card holder's data from step one and is filled in by next before being sent; init
     * and next read it, so the fragments made by the no-argument factory leave it null.
     */
    MemberAccount memberAccount;
    String inEmail;
    /**
     * Stays 0 unless newInstanceFromRegister sets it; 0 matches no branch in init, so the
     * area-code button keeps its title text.
     */
    int inAreaCode;

    public static _MainFragment newInstance() {
        MemberRegisterWithCardStep2Fragment fragment = new MemberRegisterWithCardStep2Fragment();
        return fragment;
    }

    /**
     * Only sets the account; inEmail stays null and inAreaCode 0, so init neither prefills the
     * email from input nor preselects an area code.
     */
    public static _MainFragment newInstance(MemberAccount tempAccount) {
        MemberRegisterWithCardStep2Fragment fragment = new MemberRegisterWithCardStep2Fragment();
        fragment.memberAccount = tempAccount;
        return fragment;
    }

    /**
     * Used when arriving from the register flow: the email typed earlier is used only if the
     * account has none, and the area code preselects the matching button label.
     */
    public static _MainFragment newInstanceFromRegister(MemberAccount tempAccount,
                                                        String inputEmailValue,
                                                        int selectedAreaCode) {
        MemberRegisterWithCardStep2Fragment fragment = new MemberRegisterWithCardStep2Fragment();
        fragment.memberAccount = tempAccount;
        fragment.inEmail = inputEmailValue;
        fragment.inAreaCode = selectedAreaCode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the view is not attached here; the fragment framework
        // attaches the returned view. findViewById must run before init because init uses every
        // bound field.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.member_register_with_card_step_2_fragment, null);
        findViewById(view);
        init();
        return view;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    protected void findViewById(ViewGroup view) {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_sex = (TextView) view.findViewById(R.id.tv_sex);
        tv_card_no = (TextView) view.findViewById(R.id.tv_card_no);
        et_email = (EdittextWithInfoLayout) view.findViewById(R.id.et_email);
        et_phone = (EdittextWithInfoLayout) view.findViewById(R.id.et_phone);
        et_username_text = (NotoSansTextView) view.findViewById(R.id.et_username_text);
        et_username = (EdittextWithInfoLayout) view.findViewById(R.id.et_username);
        et_password = (EdittextWithInfoLayout) view.findViewById(R.id.et_password);
        et_addr = (EdittextWithInfoLayout) view.findViewById(R.id.et_addr);
        et_confirm_password = (EdittextWithInfoLayout) view.findViewById(R.id.et_confirm_password);
        et_invitation_code = (EdittextWithInfoLayout) view.findViewById(R.id.et_invitation_code);
        customWrapView = (CustomWrapView) view.findViewById(R.id.customWrapView);
        tv_confirm = (NotoSansTextView) view.findViewById(R.id.tv_confirm);
        cb_agree = (CheckBox) view.findViewById(R.id.cb_agree);
        tv_agree_error = (NotoSansTextView) view.findViewById(R.id.tv_agree_error);
        btn_area_code = (Button) view.findViewById(R.id.btn_area_code);
    }

    /**
     * Order matters: the phone TextWatcher is created before the account data is applied so that
     * its area code can be synced, and the live validators are added after the prefill so setting
     * the initial text does not raise errors.
     */
    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "Signup_withcard_2");
        customWrapView.setPbPercent(0.4f);
        // Registers every editable field with the wrapper so it can scroll them; the wrapper also
        // receives 0.4f on the line above.
        customWrapView.editTextScrolling(new EdittextWithInfoLayout[]{et_email, et_phone, et_username, et_password, et_addr, et_confirm_password, et_invitation_code});

        et_email.setHint(R.string.member_register_fragment_et_email_label);
        et_email.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_email.setLines(1);

        et_phone.setHint(R.string.member_register_fragment_et_mobile_phone_label);
        et_phone.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        et_phone.setLines(1);

        // An account that already carries a user name shows it as fixed text and hides the
        // editable field, while still copying the name into et_username so next can validate and
        // read it the same way.
        if (memberAccount != null && memberAccount.getUserName() != null) {
            et_username_text.setText(memberAccount.getUserName());
            et_username.setText(memberAccount.getUserName());
            et_username_text.setVisibility(View.VISIBLE);
            et_username.setVisibility(View.GONE);
        } else {
            et_username.setHint(R.string.member_register_with_card_fragment_step_2_account_setting_username);
            et_username.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
            et_username.setLines(1);
            et_username_text.setVisibility(View.GONE);
            et_username.setVisibility(View.VISIBLE);
        }

        et_password.setHint(R.string.member_register_with_card_fragment_step_2_account_setting_password);
        et_password.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_password.setLines(1);

        et_addr.setHint(R.string.member_register_fragment_et_addr_label);
        et_addr.setLines(4);

        et_confirm_password.setHint(R.string.member_register_with_card_fragment_step_2_account_setting_confirm_password);
        et_confirm_password.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_confirm_password.setLines(1);

        et_invitation_code.setHint(R.string.member_register_fragment_et_invitation_code);

        // Starts with the default code, so formatting before a code is chosen uses a value
        // matching no menu entry.
        phoneTextWatcher = new PhoneTextWatcher(et_phone, selectedAreaCode);
        et_phone.getEditText().addTextChangedListener(phoneTextWatcher);
        btn_area_code.setText(R.string.member_register_fragment_select_area_code_title);

        // Prefill runs only when an account was passed; with none, all the fields keep their hints
        // and the button keeps its title.
        if (memberAccount != null) {

            // Any sex value other than "M" or "F" shows the undefined label.
            if (memberAccount.getSex().equals("M")) {
                tv_sex.setText(R.string.member_register_with_card_fragment_male);
            } else if (memberAccount.getSex().equals("F")) {
                tv_sex.setText(R.string.member_register_with_card_fragment_female);
            } else {
                tv_sex.setText(R.string.member_register_with_card_fragment_undef);
            }

            tv_card_no.setText(memberAccount.getCardNo());
            tv_name.setText(memberAccount.getName());
            et_email.setText(memberAccount.getEmail());
            String phone = memberAccount.getMobilePhone();
            et_phone.setText(phone);
            LogUtils.debug(TAG, "step2 phone:" + phone);

            // Maps the incoming area code to the same label and value the popup menu would set;
            // for example 852 shows the Hong Kong label and sets selectedAreaCode to 852.
            if (inAreaCode == 852) {
                btn_area_code.setText(getString(R.string.member_register_fragment_select_area_code_hk));
                selectedAreaCode = 852;
            } else if (inAreaCode == 886) {
                btn_area_code.setText(getString(R.string.member_register_fragment_select_area_code_tw));
                selectedAreaCode = 886;
            } else if (inAreaCode == 853) {
                btn_area_code.setText(getString(R.string.member_register_fragment_select_area_code_mc));
                selectedAreaCode = 853;
            } else if (inAreaCode == 86) {
                btn_area_code.setText(getString(R.string.member_register_fragment_select_area_code_cn));
                selectedAreaCode = 86;
            }


            if (!TextUtils.isEmpty(memberAccount.getAddress())) {
                et_addr.setText(memberAccount.getAddress());
            }

            // The account's own email takes priority; inEmail fills the field only when the
            // account email is empty or null.
            if (!TextUtils.isEmpty(memberAccount.getEmail())) {
                et_email.setText(memberAccount.getEmail());
            } else {
                if (!TextUtils.isEmpty(inEmail)) {
                    et_email.setText(inEmail);
                }
            }

            // Syncs the watcher with the code restored above and re-runs it on the prefilled phone
            // text so the displayed number matches that code.
            phoneTextWatcher.selectedAreaCode = selectedAreaCode;
            phoneTextWatcher.onTextChanged(et_phone.getText(), 0, 0, 0);
        }

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });

        // These watchers are added after phoneTextWatcher, so on each phone edit this class's
        // format check runs after the watcher and its setInfo result is the one left showing.
        addTextChangedListener();

        // Only updates the flag; the agree error label is refreshed later, when
        // displayInputInfoStyle runs from next.
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isClickAgree = isChecked;
            }
        });

        // Opens the terms page on top of this fragment; updateDrawState draws the link grey and
        // underlined instead of in the default link style.
        ClickableSpan click_terms = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                addFragment(MemberSettingTermsFragment.newInstance("tnc"));
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#515151"));
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan click_privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                addFragment(MemberSettingTermsFragment.newInstance("privacy"));
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#515151"));
                ds.setUnderlineText(true);
            }
        };

        // The two calls run one after the other: the second builds its SpannableString from the
        // checkbox text that already carries the first span, so both links survive.
        makeLinks(cb_agree, new String[]{getString(R.string.member_register_fragment_cb_agree_link_span_label)}, new ClickableSpan[]{click_terms});
        makeLinks(cb_agree, new String[]{getString(R.string.member_register_fragment_cb_agree_link_span_label1)}, new ClickableSpan[]{click_privacy});

        btn_area_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each tap builds a fresh menu; an item id outside the four codes returns false
                // and leaves the selection unchanged.
                PopupMenu p = new PopupMenu(context, v);
                p.inflate(R.menu.popup_area_code);
                p.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_cn:
                                btn_area_code.setText(getString(R.string.member_register_fragment_select_area_code_cn));
                                selectedAreaCode = 86;
                                break;
                            case R.id.menu_hk:
                                btn_area_code.setText(getString(R.string.member_register_fragment_select_area_code_hk));
                                selectedAreaCode = 852;
                                break;
                            case R.id.menu_mc:
                                btn_area_code.setText(getString(R.string.member_register_fragment_select_area_code_mc));
                                selectedAreaCode = 853;
                                break;
                            case R.id.menu_tw:
                                btn_area_code.setText(getString(R.string.member_register_fragment_select_area_code_tw));
                                selectedAreaCode = 886;
                                break;
                            default:
                                return false;
                        }
                        // Reached only after a known item sets the code, then the phone text is
                        // re-checked against it, matching what init does for the preselected code.
                        phoneTextWatcher.selectedAreaCode = selectedAreaCode;
                        phoneTextWatcher.onTextChanged(et_phone.getText(), 0, 0, 0);
                        return true;
                    }
                });
                p.show();
            }
        });
    }

    /**
     * Pairs links[i] with clickableSpans[i], so both arrays must be at least links.length long.
     */
    public void makeLinks(CheckBox view, String[] links, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(view.getText());
        for (int i = 0; i < links.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links[i];

            // Only the first occurrence of each label is linked; the label must appear in the
            // checkbox text, since indexOf would give -1 and setSpan would refuse that range.
            int startIndexOfLink = view.getText().toString().indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the spans would draw but taps would not reach their onClick.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spannableString, TextView.BufferType.SPANNABLE);
    }


    /**
     * Runs from the confirm button; nothing is sent unless every check passes, and memberAccount
     * must be set because the success branch writes into it.
     */
    public void next() {

        // Called before the checks so every field shows its error state at once, even though the
        // condition below stops at the first failure.
        displayInputInfoStyle();

        // Password text passes through the same isValidUsername check as the user name, and the
        // confirmation must equal the password exactly; the invitation code and address are not
        // checked.
        if (et_username.isEmpty()
                || !AppUtil.isValidUsername(et_username.getText())
                || et_password.isEmpty()
                || !AppUtil.isValidUsername(et_password.getText())
                || et_phone.isEmpty()
                || !PhoneTextWatcher.isValidAreaCode(et_phone.getText(), selectedAreaCode)
                || et_email.isEmpty()
                || !AppUtil.isValidEmail(et_email.getText())
                || et_confirm_password.isEmpty()
                || !isClickAgree
                || !et_confirm_password.getText().equals(et_password.getText())
                ) {
            return;
        } else {
            memberAccount.setEmail(et_email.getText());
            // The int code and the typed text are joined as a string, so 852 and "91234567" become
            // "85291234567".
            memberAccount.setMobilePhone(selectedAreaCode + et_phone.getText());
            memberAccount.setAddress(et_addr.getText());
            memberAccount.setUserName(et_username.getText());
            // Both password fields are stored only after ASECrypt.encrypt, so the account never
            // holds the typed text for them.
            memberAccount.setPassword(ASECrypt.encrypt(et_password.getText()));
            memberAccount.setConfirmPassword(ASECrypt.encrypt(et_confirm_password.getText()));
            memberAccount.setInviteCode(et_invitation_code.getText());
            // Clears the confirmation field's info once the input has been copied into the
            // account.
            et_confirm_password.setInfo(0, null, false);
        }

        // Reached only on the success path, since the failing branch returns first.
        createAccount();
    }

    //create user with card
    private void createAccount() {
        // A null body is ignored; a return code of 0 stores the new user id on the shared account
        // and moves on to the binding step with it, and any other code shows the server's message
        // in an error dialog.
        DefaultRetrofitCallback<MemberResponse> callback = new DefaultRetrofitCallback<MemberResponse>(context) {
            @Override
            public void onResponse(MemberResponse responseBody) {
                if (responseBody != null) {
                    if (responseBody.getReturnCode() == 0) {
                        memberAccount.setUserId(responseBody.getData().getUserId());
                        addFragment(MemberFacebookBindingFragment.newInstance(memberAccount));
                        LogUtils.debug("DefaultRetrofitCallback", "createAccount onResponse: " + GsonHelper.toJson(responseBody));
                    } else {
                        DialogUtil.showErrorDialog(context, responseBody.getMessage());
                    }
                }
            }
        };

        // The request wraps the account exactly as next filled it, along with the current API
        // language.
        MemberRequest request = new MemberRequest(AppUtil.getApiLanguage(), memberAccount);
        // The yyyyMMdd pattern gives an eight-digit year-month-day string, so the signature
        // changes once per calendar day on the device clock.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String formattedDate = format.format(new Date());
        // daily request signature: md5 of the current date plus a shared salt
        String signature = md5(formattedDate + "YOUR_SIGNATURE_SALT");

        // The callback is given to both getService and enqueue, so the same object receives the
        // response.
        RetrofitSingleton.getService(callback).createAccountWithCard(signature, request).enqueue(callback);
    }

    /**
     * Returns the 32-character lowercase hex MD5 of msg's bytes in the platform default charset,
     * or an empty string for null or empty input or when MD5 is unavailable.
     */
    public static String md5(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }

        MessageDigest msgDigest;

        try {
            msgDigest = MessageDigest.getInstance("MD5");// 使用MD5算法
            byte[] hash = msgDigest.digest(msg.getBytes());// 加密字串的hash值
            StringBuilder hexSB = new StringBuilder();// 建構字串緩衝器

            for (byte b : hash) {
                // Masking with 0xFF turns a negative byte into 0 to 255; for example byte -1
                // becomes 255 and gives "ff" instead of a sign-extended "ffffffff".
                String hex = Integer.toHexString(b & 0xFF);// int over 127
                // A single-digit result is padded with a leading 0, so byte 10 gives "0a" and
                // every byte adds exactly two characters.
                if (hex.length() == 1) {// 1碼
                    hexSB.append(0).append(hex);
                } else {
                    hexSB.append(hex);
                }
            }
            return hexSB.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sets each field's info from its current text in a fixed order; only this method shows or
     * hides the agree error, and it runs again each time next is called.
     */
    public void displayInputInfoStyle() {

        // An area code counts as chosen only when the button text differs from the title, so the
        // phone number is not judged until init or the menu has changed the label.
        if (btn_area_code.getText().toString().equals(getString(R.string.member_register_fragment_select_area_code_title))) {
            et_phone.setInfo(0, getString(R.string.member_register_fragment_select_area_code_empty), true);
        } else if (et_phone.isEmpty()) {
            et_phone.setInfo(0, et_phone.getHint(), true);
        } else {
            // With a code chosen and text present, the message shown comes from PhoneTextWatcher
            // for that number and code.
            if (PhoneTextWatcher.isValidAreaCode(et_phone.getText(), selectedAreaCode)) {
                et_phone.setInfo(0);
            } else {
                et_phone.setInfo(PhoneTextWatcher.returnAreaCodeMsg(et_phone.getText(), selectedAreaCode), null, true);
            }
        }

        // Empty fields show the cannot_blank message filled with the field's own hint; non-empty
        // ones show either nothing or that field's format error.
        if (et_email.isEmpty()) {
            et_email.setInfo(0, String.format(getString(R.string.cannot_blank), et_email.getHint()), true);
        } else if (AppUtil.isValidEmail(et_email.getText())) {
            et_email.setInfo(0);
        } else {
            et_email.setInfo(R.string.member_register_fragment_et_email_label_format_error, null, true);
        }

        if (et_username.isEmpty()) {
            et_username.setInfo(0, String.format(getString(R.string.cannot_blank), et_username.getHint()), true);
        } else if (AppUtil.isValidUsername(et_username.getText())) {
            et_username.setInfo(0);
        } else {
            et_username.setInfo(R.string.member_register_fragment_et_username_format_error, null, true);
        }

        if (et_password.isEmpty()) {
            et_password.setInfo(0, String.format(getString(R.string.cannot_blank), et_password.getHint()), true);
        } else if (AppUtil.isValidUsername(et_password.getText())) {
            et_password.setInfo(0);
        } else {
            et_password.setInfo(R.string.member_register_fragment_et_password_format_error, null, true);
        }

        // The confirmation is compared with the password as text, so any difference, including
        // case or spaces, shows the mismatch error.
        if (et_confirm_password.isEmpty()) {
            et_confirm_password.setInfo(0, String.format(getString(R.string.cannot_blank), et_confirm_password.getHint()), true);
        } else if (et_confirm_password.getText().equals(et_password.getText())) {
            et_confirm_password.setInfo(0);
        } else {
            et_confirm_password.setInfo(R.string.member_register_with_card_fragment_step_2_account_setting_password_error, null, true);
        }

        // Uses the flag set by the checkbox listener, so a checkbox that was never touched counts
        // as not agreed.
        if (!isClickAgree) {
            tv_agree_error.setVisibility(View.VISIBLE);
        } else {
            tv_agree_error.setVisibility(View.GONE);
        }
    }

    /**
     * Each watcher checks format on every change but treats empty text as no error, leaving
     * blank-field messages to displayInputInfoStyle.
     */
    public void addTextChangedListener() {
        et_email.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is tested after the format check, so an empty string clears the info
                // rather than showing the format error.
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

        // Runs alongside phoneTextWatcher on the same field; this one checks only
        // AppUtil.isValidPhone and ignores the chosen area code.
        et_phone.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!AppUtil.isValidPhone(s) && s.length() != 0) {

                    // A number longer than 11 characters that fails the check gets its own
                    // message; shorter invalid input gets the general format error.
                    if (s.length() > 11) {
                        et_phone.setInfo(R.string.member_register_fragment_et_mobile_phone_format_more_than_11_char_error, null, true);
                    } else {
                        et_phone.setInfo(R.string.member_register_fragment_et_mobile_phone_format_error, null, true);
                    }

                } else {
                    et_phone.setInfo(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_username.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same pattern as the email watcher: the error appears only for non-empty text
                // that fails isValidUsername.
                if (!AppUtil.isValidUsername(s) && s.length() != 0) {
                    et_username.setInfo(R.string.member_register_fragment_et_username_format_error, null, true);
                } else {
                    et_username.setInfo(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_password.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses isValidUsername like next does, so the live message and the check made on
                // submit agree for the password.
                if (!AppUtil.isValidUsername(s) && s.length() != 0) {
                    et_password.setInfo(R.string.member_register_fragment_et_password_format_error, null, true);
                } else {
                    et_password.setInfo(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
