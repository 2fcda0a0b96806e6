/*
 * Runs the first step of signing up a new member without a card: it validates a form of user name,
 * phone, email, birth year and month, password, confirmation and terms consent, then sends the
 * details to the server for checking. Text watchers flag format errors as the user types.
 * displayInputInfoStyle redraws every field's error state at once, and a failed submit also
 * attaches focus listeners that redraw it again when a field loses focus. The state shared between
 * listeners is the chosen birthday, the selected area code and the consent flag. The server reply
 * decides which fragment comes next.
 */
package com.velrarex.main.member.login_before;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.MemberRequest;
import com.velrarex.common.model.api_object.member.MemberResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.L;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.CustomWrapView;
import com.velrarex.common.view.DatePickerLayout;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.PhoneEditText;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.ASECrypt;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.KeyboardUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;
import com.velrarex.main.member.setting.MemberSettingTermsFragment;
import com.liulishuo.magicprogresswidget.MagicProgressBar;

import java.text.SimpleDateFormat;

public class MemberRegisterFragment extends _MainFragment {

    /**
     * Phone prefix codes; verifyAccount strips them from the returned number by their digit count,
     * three digits for 852, 886 and 853 and two for 86.
     */
    public final static int HK_CODE = 852;
    public final static int TW_CODE = 886;
    public final static int CN_CODE = 86;
    public final static int MC_CODE = 853;
    @BindView(R.id.et_user_name)
    EdittextWithInfoLayout et_user_name;
    @BindView(R.id.et_phone_number)
    PhoneEditText et_phone_number;
    @BindView(R.id.et_email)
    EdittextWithInfoLayout et_email;
    @BindView(R.id.layout_date)
    DatePickerLayout layout_date;
    @BindView(R.id.et_password)
    EdittextWithInfoLayout et_password;
    @BindView(R.id.et_confirm_password)
    EdittextWithInfoLayout et_confirm_password;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    @BindView(R.id.cb_news)
    CheckBox cb_news;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.pb_step)
    MagicProgressBar pb_step;
    @BindView(R.id.tv_birth_error)
    TextView tv_birth_error;
    @BindView(R.id.tv_agree_error)
    NotoSansTextView tv_agree_error;
    @BindView(R.id.customWrapView)
    CustomWrapView customWrapView;

    boolean[] modes = new boolean[2];
    /**
     * Stays empty until the date picker reports a change; after that it holds the first day of the
     * chosen month in TimeUtil.SERVER_DATE_FORMAT.
     */
    String selectedBirthday = "";
    /**
     * Mirrors cb_agree; next() and displayInputInfoStyle read this flag, not the checkbox itself.
     */
    boolean isClickAgree = false;
    boolean isClickNews = false;
    String paperType = "";
    /**
     * Defaults to 852, is replaced when the user picks a code in the phone field, and is
     * overwritten again from the server's reply in verifyAccount.
     */
    int selectedAreaCode = HK_CODE;

    public static _MainFragment newInstance() {
        return new MemberRegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(
                R.layout.member_register_fragment, null);
        // Binding has to run before init, because init reads every bound field.
        ButterKnife.bind(this, view);
        init(view);
        return view;
    }

    protected void init(ViewGroup viewGroup) {
        GAManager.sendScreenView(MyApplication.getInstance(), "Signup_newmem_1");

        customWrapView.showPb(true);
        // Sets the step indicator to 20% for this first page of the flow.
        customWrapView.setPbPercent(.2f);

        et_email.setHint(R.string.member_register_fragment_et_email_label);
        et_email.getEditText().setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_email.setLines(1);
        et_user_name.setHint(R.string.member_register_fragment_et_user_name_label);
        et_user_name.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        et_user_name.setLines(1);
        et_user_name.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A format error shows only for non-empty, invalid text; an empty field clears the
                // message here and is flagged only when next() runs displayInputInfoStyle.
                if (!AppUtil.isValidUsername(s) && s.length() != 0) {
                    et_user_name.setInfo(R.string.member_register_fragment_et_user_name_label, null, true);
                } else {
                    et_user_name.setInfo(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_phone_number.setListener(new PhoneEditText.Listener() {
            @Override
            public void onSelectAreaCode(int areaCode) {
                selectedAreaCode = areaCode;
            }
        });

        addTextChangedListener();

        cb_news.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isClickNews = isChecked;
                KeyboardUtil.hideKeyboard(getView());
            }
        });
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isClickAgree = isChecked;
                // Checking the box hides the consent error right away, but unchecking it does not
                // bring the error back until the next validation pass.
                if (isChecked) {
                    tv_agree_error.setVisibility(View.GONE);
                }
                KeyboardUtil.hideKeyboard(getView());
            }
        });
        layout_date.setListener(new DatePickerLayout.OnDateChangeListener() {
            @Override
            public void onDateChanged(String year, String month) {
                layout_date.getYearSpinner().setInputTitle(year);
                layout_date.getMonthSpinner().setInputTitle(month);
                // Builds a yyyyMMdd string for day 1 of the chosen month, e.g. year "1990" and
                // month "05" give "19900501", which is then reformatted to the server format; year
                // and month must together read as yyyyMM for the parse to work.
                String firstDay = year + month + "01";
                selectedBirthday = TimeUtil.toFormat(new SimpleDateFormat("yyyyMMdd"), TimeUtil.SERVER_DATE_FORMAT, firstDay);
            }
        });

        et_password.setHint(R.string.member_register_with_card_fragment_step_2_account_setting_password);
        et_password.getEditText().setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_password.setLines(1);
        et_confirm_password.setHint(R.string.member_register_fragment_et_confirm_password_label);
        et_confirm_password.getEditText().setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_confirm_password.setLines(1);
        et_password.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password is checked with the same AppUtil.isValidUsername rule used in
                // next() and displayInputInfoStyle, so all three places agree on what counts as
                // valid.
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
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(getView());
                next();
            }
        });

        // Each span opens the terms screen with a different key, "tnc" or "privacy", and draws its
        // text underlined in a fixed grey.
        ClickableSpan clickableSpan_1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                addFragment(MemberSettingTermsFragment.newInstance("tnc"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#515151"));
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan clickableSpan_2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                addFragment(MemberSettingTermsFragment.newInstance("privacy"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#515151"));
                ds.setUnderlineText(true);
            }
        };
        // One makeLinks call is made per link; each call builds its SpannableString from the
        // checkbox's current text, which already includes what the earlier call set.
        makeLinks(cb_agree, new String[]{getString(R.string.member_register_fragment_cb_agree_link_span_label)}, new ClickableSpan[]{
                clickableSpan_1
        });
        makeLinks(cb_agree, new String[]{getString(R.string.member_register_fragment_cb_agree_link_span_label1)}, new ClickableSpan[]{
                clickableSpan_2
        });
    }

    /**
     * Adds the live email format check; like the other watchers it leaves empty input unflagged.
     */
    public void addTextChangedListener() {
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

    /**
     * Redraws all error markers first so the user sees every problem, then submits only if each
     * condition below passes.
     */
    public void next() {
        MemberAccount memberAccount = new MemberAccount();
        displayInputInfoStyle();
        // Any empty field, a bad area code, an invalid email or password, a missing year or month,
        // no consent, or a confirmation that differs from the password sends control to checkForm
        // instead of the server.
        if (et_user_name.isEmpty() || et_phone_number.isEmpty() || !et_phone_number.isValidAreaCode() ||
                et_email.isEmpty() || !AppUtil.isValidEmail(et_email.getText()) ||
                layout_date.getYearSpinner().isEmpty() || layout_date.getMonthSpinner().isEmpty() ||
                et_password.isEmpty() || !AppUtil.isValidUsername(et_password.getText()) ||
                et_confirm_password.isEmpty() || !isClickAgree || !et_confirm_password.getText().equals(et_password.getText())
                ) {
            // A failed submit sends nothing; it only arms the focus listeners.
            checkForm();
        } else {
            memberAccount.setUserName(et_user_name.getText());
            memberAccount.setEmail(et_email.getText());
            memberAccount.setBirthday(selectedBirthday);
            // The stored number is the area code followed by the typed digits, e.g. 852 and
            // "91234567" give "85291234567"; verifyAccount splits the returned number the same
            // way.
            memberAccount.setMobilePhone(String.valueOf(selectedAreaCode) + et_phone_number.getText());
            // The confirmation field is encrypted here; it is known to equal the password field
            // because the check above passed.
            memberAccount.setPassword(ASECrypt.encrypt(et_confirm_password.getText()));
            et_confirm_password.setInfo(0,null,false);
            memberAccount.setCallFrom("nocard");
            verifyAccount(memberAccount);
        }
    }

    /**
     * Posts the account to verifyMemberCard asynchronously through Retrofit; all routing happens
     * later in the callback, and a null response does nothing.
     */
    private void verifyAccount(MemberAccount memberAccount) {
        DefaultRetrofitCallback callback = new DefaultRetrofitCallback<MemberResponse>(context) {
            @Override
            public void onResponse(MemberResponse response) {
                if (response != null) {
                    // Return code 0 goes on to the next registration step, 26 goes to the user
                    // name and password screen, and every other code shows the server's message in
                    // an error dialog.
                    switch (response.getReturnCode()) {
                        case 0:
                            LogUtils.debug("DefaultRetrofitCallback", "verifyMemberCard onResponse: " + GsonHelper.toJson(response));
                            MemberAccount responseAccount = response.getData();
                            // The returned account gets the birthday chosen on this screen, not
                            // one taken from the reply.
                            responseAccount.setBirthday(selectedBirthday);
                            String phone = responseAccount.getMobilePhone();
                            // Matches the returned phone against the four prefixes and cuts the
                            // prefix off, e.g. "85291234567" sets the area code to 852 and keeps
                            // "91234567"; a number matching none of them is left whole and the
                            // area code is not changed.
                            if (phone.startsWith(String.valueOf(HK_CODE))) {
                                selectedAreaCode = HK_CODE;
                                responseAccount.setMobilePhone(phone.substring(3));
                            } else if (phone.startsWith(String.valueOf(TW_CODE))) {
                                selectedAreaCode = TW_CODE;
                                responseAccount.setMobilePhone(phone.substring(3));
                            } else if (phone.startsWith(String.valueOf(CN_CODE))) {
                                selectedAreaCode = CN_CODE;
                                responseAccount.setMobilePhone(phone.substring(2));
                            } else if (phone.startsWith(String.valueOf(MC_CODE))) {
                                selectedAreaCode = MC_CODE;
                                responseAccount.setMobilePhone(phone.substring(3));
                            }
                            LogUtils.debug("DefaultRetrofitCallback", "@@@@@@ onResponse: " + GsonHelper.toJson(response));
                            DialogUtil.showMsgDialog(getActivity(), getString(R.string.member_register_fragment_success_to_next_step), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Runs only once the user confirms the success dialog, passing
                                    // the trimmed account, the email typed on this screen and the
                                    // area code taken from the reply.
                                    addFragment(MemberRegisterWithCardStep2Fragment.newInstanceFromRegister(responseAccount, et_email.getText().toString(), selectedAreaCode));
                                }
                            });
                            break;
                        case 26:
                            // This branch forwards the account built locally in next(), not any
                            // data from the response.
                            addFragment(MemberRegisterUsernamePasswordFragment.newInstance(memberAccount));
                            break;
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 29:
                            DialogUtil.showErrorDialog(MemberRegisterFragment.this.context, response.getMessage());
                            break;
                        default:
                            DialogUtil.showErrorDialog(MemberRegisterFragment.this.context, response.getMessage());
                            break;

                    }
                }
            }

        };
        L.show("註冊：");
        // The request wraps the account together with the app's API language.
        MemberRequest memberRequest = new MemberRequest(AppUtil.getApiLanguage(), memberAccount);
        RetrofitSingleton.getService(callback).verifyMemberCard(memberRequest).enqueue(callback);
    }

    /**
     * Calling this more than once does not stack listeners, since each setter replaces the
     * previous focus or empty listener on its view.
     */
    private void checkForm() {
        et_user_name.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    displayInputInfoStyle();
                }
            }
        });
        et_phone_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    displayInputInfoStyle();
                }
            }
        });
        layout_date.setCheckEmptyListener(new DatePickerLayout.CheckEmptyListener() {
            @Override
            public void empty(boolean empty) {

                // Redraws the errors once a date is set, so the birth error clears without
                // pressing Next again.
                if (!empty) {
                    displayInputInfoStyle();
                }
            }
        });
        et_email.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    displayInputInfoStyle();
                }
            }
        });
    }

    /**
     * Shows or clears every field's error in one pass; next() calls it on each submit, and the
     * listeners from checkForm call it again.
     */
    private void displayInputInfoStyle() {
        if (et_user_name.isEmpty()) {
            // An empty user name shows its own hint as the message, while the other empty fields
            // insert their hint into the cannot_blank template.
            et_user_name.setInfo(0, et_user_name.getHint(), true);
        } else {
            et_user_name.setInfo(0);
        }

        et_phone_number.displayPhoneInfo();

        if (et_email.isEmpty()) {
            et_email.setInfo(0, String.format(getString(R.string.cannot_blank), et_email.getHint()), true);
        } else {
            if (AppUtil.isValidEmail(et_email.getText())) {
                et_email.setInfo(0);
            } else {
                et_email.setInfo(R.string.member_register_fragment_et_email_label_format_error, null, true);
            }
        }
        // Only the month spinner decides the birthday error, and the result sets both spinners'
        // error state together.
        if (layout_date.getMonthSpinner().isEmpty()) {
            layout_date.getYearSpinner().setError(true);
            layout_date.getMonthSpinner().setError(true);
            tv_birth_error.setVisibility(View.VISIBLE);
        } else {
            layout_date.getYearSpinner().setError(false);
            layout_date.getMonthSpinner().setError(false);
            tv_birth_error.setVisibility(View.GONE);
        }
        if (et_password.isEmpty()) {
            et_password.setInfo(0, String.format(getString(R.string.cannot_blank), et_password.getHint()), true);
        } else {
            if (AppUtil.isValidUsername(et_password.getText())) {
                et_password.setInfo(0);
            } else {
                et_password.setInfo(R.string.member_register_fragment_et_password_format_error, null, true);
            }
        }
        if (et_confirm_password.isEmpty()) {
            et_confirm_password.setInfo(0, String.format(getString(R.string.cannot_blank), et_confirm_password.getHint()), true);
        } else {
            if (et_confirm_password.getText().equals(et_password.getText())) {
                et_confirm_password.setInfo(0);
            } else {
                et_confirm_password.setInfo(R.string.member_register_with_card_fragment_step_2_account_setting_password_error, null, true);
            }
        }
        if (!isClickAgree) {
            tv_agree_error.setVisibility(View.VISIBLE);
        } else {
            tv_agree_error.setVisibility(View.GONE);
        }
    }

    /**
     * Turns each given substring of the checkbox label into a clickable span, pairing links[i]
     * with clickableSpans[i]; the two arrays must be the same length and each link text must
     * appear in the label.
     */
    public void makeLinks(CheckBox textView, String[] links, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(textView.getText());
        for (int i = 0; i < links.length; i++) {

            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links[i];

            // Only the first occurrence of the link text is linked.
            int startIndexOfLink = textView.getText().toString().indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what lets taps on the spans reach their onClick handlers.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }
    @Override
    protected boolean showMenu() {
        return false;
    }
}
