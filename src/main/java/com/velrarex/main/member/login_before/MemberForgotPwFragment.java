/*
 * Collects a birth month and year plus either an email (password recovery) or a phone number with
 * an area code (card registration), checks them when the next button is tapped, and sends them to
 * the server. The isRegisterWithCard flag, fixed by the newInstance factory used, decides in init
 * which fields and titles show and, in the next-button handler, which request goes out. The
 * date-picker and year-checkbox listeners keep pickYear, selectedBirthday and isUserSelectShowYear
 * in step, and both request builders read those fields. Server replies either push the next
 * fragment or show an error or contact dialog.
 */
package com.velrarex.main.member.login_before;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.MemberPhysicalCard;
import com.velrarex.common.model.api_object.member.MemberPhysicalCardRequest;
import com.velrarex.common.model.api_object.member.MemberPhysicalCardResponse;
import com.velrarex.common.model.api_object.member.MemberRequest;
import com.velrarex.common.model.api_object.member.MemberResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.CustomWrapView;
import com.velrarex.common.view.DatePickerLayout;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.PhoneTextWatcher;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.KeyboardUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;
import com.liulishuo.magicprogresswidget.MagicProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;

public class MemberForgotPwFragment extends _MainFragment {
    private static final int HKID_MODE = 0;
    private static final String PAPER_TYPE_HK = "HK";
    private static final String PAPER_TYPE_PASSPORT = "O";
    private static final int PASSPORT_MODE = 1;
    @BindView(R.id.btn_area_code)
    Button btn_area_code;
    @BindView(R.id.cb_year)
    CheckBox cb_year;
    @BindView(R.id.customWrapView)
    CustomWrapView customWrapView;
    @BindView(R.id.et_email_card)
    EdittextWithInfoLayout et_email_card;
    @BindView(R.id.et_phone_number)
    EdittextWithInfoLayout et_phone_number;
    @BindView(R.id.et_user_name_card)
    NotoSansTextView et_user_name_card;
    @BindView(R.id.layout_date)
    DatePickerLayout layout_date;
    @BindView(R.id.ll_area_code)
    LinearLayout ll_area_code;
    @BindView(R.id.pb_step)
    MagicProgressBar pb_step;
    /**
     * Formats the phone field as the user types. It is created only in card mode inside init, and
     * the area-code menu updates its own selectedAreaCode copy.
     */
    PhoneTextWatcher phoneTextWatcher;
    /**
     * Last year reported by the date picker, kept so that unchecking the year box can put it back
     * on the year spinner.
     */
    private String pickYear;
    @BindView(R.id.tv_birth_error)
    NotoSansTextView tv_birth_error;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_subtitle2)
    NotoSansTextView tv_subtitle2;
    boolean isNeedYear = true;
    boolean isRegisterWithCard = false;
    boolean[] modes = new boolean[2];
    String paperType = "";
    /**
     * Birthday from the picker, always on the first day of the chosen month, in
     * TimeUtil.SERVER_DATE_FORMAT. It is only assigned in onDateChanged, so it stays null until
     * the picker reports a date.
     */
    String selectedBirthday;
    /**
     * Area code for the phone number. It starts at 852, the value the hk menu entry also sets, and
     * changes only through the area-code menu.
     */
    int selectedAreaCode = 852;
    /**
     * Goes false while cb_year is checked. Then the picker stops writing the year title, and every
     * request replaces the first four characters of selectedBirthday with "9999".
     */
    boolean isUserSelectShowYear = true;

    /**
     * Factory for password recovery mode.
     */
    public static _MainFragment newInstance() {
        MemberForgotPwFragment f = new MemberForgotPwFragment();
        f.isRegisterWithCard = false;
        return f;
    }

    /**
     * Factory that chooses the mode: true gives the card registration flow with phone number and
     * area code, false gives password recovery.
     */
    public static _MainFragment newInstance(boolean isRegisterWithCard) {
        MemberForgotPwFragment f = new MemberForgotPwFragment();
        f.isRegisterWithCard = isRegisterWithCard;
        return f;
    }

    protected boolean showMenu() {
        return false;
    }

    /**
     * The layout is inflated without a parent, and ButterKnife binds the fields before init runs,
     * because init reads every bound view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup frameLayout = (ViewGroup) inflater.inflate(R.layout.member_forgot_pw_fragment, null);
        ButterKnife.bind(this, frameLayout);
        init(frameLayout);
        return frameLayout;
    }

    /**
     * Sets up the fields for the chosen mode, then wires the date picker, next button and year
     * checkbox. The mode flag must be set by a factory before this runs.
     */
    protected void init(ViewGroup parentLayout) {
        this.et_phone_number.setHint(R.string.member_register_fragment_et_phone_number);
        this.et_phone_number.getEditText().setInputType(2);
        this.et_phone_number.setLines(1);
        // Card registration: the email field is hidden and relabelled as a user name, the progress
        // bar shows 0.4, and the area-code row and phone watcher are enabled.
        if (this.isRegisterWithCard) {
            GAManager.sendScreenView(MyApplication.getInstance(), "Signup_withcard_1b");
            this.customWrapView.setMainTitle(getString(R.string.member_register_with_card_fragment_title));
            this.customWrapView.setSubTitle(getString(R.string.member_register_with_card_fragment_with_card_subtitle));
            this.tv_subtitle2.setText(getString(R.string.member_register_with_card_fragment_subtitle2));
            this.pb_step.setPercent(0.4f);
            this.et_user_name_card.setVisibility(View.GONE);
            this.et_email_card.setVisibility(View.GONE);
            this.et_email_card.setHint(R.string.member_register_fragment_et_user_name_label);
            this.et_email_card.getEditText().setInputType(1);
            this.et_email_card.setLines(1);
            // The watcher starts with the current selectedAreaCode (852 unless changed), and the
            // area-code menu later pushes new codes into it.
            this.phoneTextWatcher = new PhoneTextWatcher(this.et_phone_number, this.selectedAreaCode);
            this.et_phone_number.getEditText().addTextChangedListener(this.phoneTextWatcher);
            this.ll_area_code.setVisibility(View.VISIBLE);
            this.btn_area_code.setVisibility(View.VISIBLE);
        } else {
            GAManager.sendScreenView(MyApplication.getInstance(), "Member_ForgetPW");
            this.customWrapView.setMainTitle(getString(R.string.member_forgot_pw_fragment_title_1));
            this.tv_subtitle2.setText(getString(R.string.member_forgot_pw_fragment_et_id_card_et_passport_label));
            this.customWrapView.setSubTitle(getString(R.string.member_register_with_card_fragment_subtitle));
            this.et_email_card.setHint(R.string.member_register_fragment_et_email_label);
            this.et_email_card.getEditText().setInputType(33);
            this.et_email_card.setLines(1);
            this.et_user_name_card.setVisibility(View.GONE);
            this.pb_step.setVisibility(View.GONE);
            this.ll_area_code.setVisibility(View.GONE);
        }
        // Seeds the picker with today's date before the user picks anything.
        this.layout_date.setUpdateDate(new Date());
        this.layout_date.setListener(new DatePickerLayout.OnDateChangeListener() {
            // Builds a first-of-month date from the picked strings. For example, year "2001" and
            // month "07" give "20010701", which is converted from yyyyMMdd to the server format
            // and stored in selectedBirthday.
            public void onDateChanged(String year, String month) {
                MemberForgotPwFragment.this.pickYear = year;
                // While the year box is checked, the year title keeps its not-sure text. pickYear
                // is still updated above so that it can be restored later.
                if (MemberForgotPwFragment.this.isUserSelectShowYear) {
                    MemberForgotPwFragment.this.layout_date.getYearSpinner().setInputTitle(year);
                }
                MemberForgotPwFragment.this.layout_date.getMonthSpinner().setInputTitle(month);

                String newSelectedDate = year + month + "01";
                MemberForgotPwFragment.this.selectedBirthday = TimeUtil.toFormat(new SimpleDateFormat("yyyyMMdd"), TimeUtil.SERVER_DATE_FORMAT, newSelectedDate);

                // Moves the picker to the parsed date. A ParseException is only printed, so the
                // picker stays where it was while selectedBirthday already holds the new value.
                try {
                    Date date = new SimpleDateFormat("yyyyMMdd").parse(newSelectedDate);
                    MemberForgotPwFragment.this.layout_date.setUpdateDate(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Hides the keyboard and marks empty fields first, so the error styles are refreshed on
        // every tap even when no request is sent.
        this.tv_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                KeyboardUtil.hideKeyboard(MemberForgotPwFragment.this.getView());
                MemberForgotPwFragment.this.displayCommonInputInfoStyle();
                // In card mode only the phone number and the month gate verifyMemberCard. The
                // email/ID field is marked but not required.
                if (MemberForgotPwFragment.this.isRegisterWithCard) {
                    MemberForgotPwFragment.this.displayRegWithCardInputInfoStyle();
                    if (!MemberForgotPwFragment.this.et_phone_number.isEmpty() && !MemberForgotPwFragment.this.layout_date.getMonthSpinner().isEmpty()) {
                        MemberForgotPwFragment.this.verifyMemberCard();
                    }
                    return;
                }
                // In recovery mode the month and the email must both be filled in. The year is not
                // checked here.
                if (!MemberForgotPwFragment.this.layout_date.getMonthSpinner().isEmpty() && !MemberForgotPwFragment.this.et_email_card.isEmpty()) {
                    MemberForgotPwFragment.this.sendVerifyCode();
                }
            }
        });
        this.cb_year.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box shows the not-sure text in place of the year and makes requests
                // send "9999" for it.
                if (isChecked) {
                    MemberForgotPwFragment.this.layout_date.getYearSpinner().setInputTitle(MemberForgotPwFragment.this.getString(R.string.member_register_with_card_fragment_step_1_birthday_no_sure));
                    MemberForgotPwFragment.this.isUserSelectShowYear = false;
                    return;
                }
                // Unchecking restores the last picked year, or a blank title if none was picked.
                if (!TextUtils.isEmpty(MemberForgotPwFragment.this.pickYear)) {
                    MemberForgotPwFragment.this.layout_date.getYearSpinner().setInputTitle(MemberForgotPwFragment.this.pickYear);
                } else {
                    MemberForgotPwFragment.this.layout_date.getYearSpinner().setInputTitle("");
                }
                MemberForgotPwFragment.this.isUserSelectShowYear = true;
            }
        });
    }

    /**
     * Shows the area-code menu. Each item sets the button text and selectedAreaCode, then passes
     * the code to the phone watcher.
     */
    @OnClick({R.id.btn_area_code})
    public void onClickAreaCode(View v) {
        PopupMenu popupMenu = new PopupMenu(this.context, v);
        popupMenu.inflate(R.menu.popup_area_code);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_cn:
                        MemberForgotPwFragment.this.btn_area_code.setText(MemberForgotPwFragment.this.getString(R.string.member_register_fragment_select_area_code_cn));
                        MemberForgotPwFragment.this.selectedAreaCode = 86;
                        break;
                    case R.id.menu_hk:
                        MemberForgotPwFragment.this.btn_area_code.setText(MemberForgotPwFragment.this.getString(R.string.member_register_fragment_select_area_code_hk));
                        MemberForgotPwFragment.this.selectedAreaCode = 852;
                        break;
                    case R.id.menu_mc:
                        MemberForgotPwFragment.this.btn_area_code.setText(MemberForgotPwFragment.this.getString(R.string.member_register_fragment_select_area_code_mc));
                        MemberForgotPwFragment.this.selectedAreaCode = 853;
                        break;
                    case R.id.menu_tw:
                        MemberForgotPwFragment.this.btn_area_code.setText(MemberForgotPwFragment.this.getString(R.string.member_register_fragment_select_area_code_tw));
                        MemberForgotPwFragment.this.selectedAreaCode = 886;
                        break;
                    // An unknown item returns false and leaves the area code and watcher
                    // unchanged.
                    default:
                        return false;
                }
                MemberForgotPwFragment.this.phoneTextWatcher.selectedAreaCode = MemberForgotPwFragment.this.selectedAreaCode;
                // Re-run the watcher so the current number is reformatted for the new area code
                MemberForgotPwFragment.this.phoneTextWatcher.onTextChanged(MemberForgotPwFragment.this.et_phone_number.getText(), 0, 0, 0);
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Requests a password-reset verification code for the email and birthday, then opens the
     * validation screen on success.
     */
    private void sendVerifyCode() {
        MemberAccount memberAccount = new MemberAccount();
        // With the year hidden, for example, a birthday whose first four characters are the year
        // is sent as "9999" followed by the rest of the string.
        if (!this.isUserSelectShowYear) {
            memberAccount.setBirthday("9999" + this.selectedBirthday.substring(4));
        } else {
            memberAccount.setBirthday(this.selectedBirthday);
        }
        memberAccount.setEmail(this.et_email_card.getText());
        memberAccount.setForgetPassword(true);
        MemberRequest verifyCodeRequest = new MemberRequest(AppUtil.getApiLanguage(), memberAccount);
        DefaultRetrofitCallback<MemberResponse> callback = new DefaultRetrofitCallback<MemberResponse>(this.context) {
            public void onResponse(MemberResponse response) {
                LogUtils.debug("DefaultRetrofitCallback", GsonHelper.toJson(response));
                // A null response is ignored with no dialog.
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        MemberAccount memberAccount = response.getData();
                        // The validation screen gets the stored birthday, not the "9999" form that
                        // may have been sent, together with the email typed here.
                        memberAccount.setBirthday(MemberForgotPwFragment.this.selectedBirthday);
                        memberAccount.setEmail(MemberForgotPwFragment.this.et_email_card.getText());
                        _MainFragment memberForgotPwValidationFragment = MemberForgotPwValidationFragment.newInstance(memberAccount);
                        MemberForgotPwFragment.this.addFragment(memberForgotPwValidationFragment);
                        ((MemberForgotPwValidationFragment) memberForgotPwValidationFragment).setListener(new MemberForgotPwValidationFragment.Listener() {
                            public void backValidation() {
                                MemberForgotPwFragment.this.closeTopFragment();
                            }
                        });
                        return;
                    }
                    // A non-zero return code shows the server message with a retry hint.
                    DialogUtil.showErrorDialog(MemberForgotPwFragment.this.context, response.getMessage(), MemberForgotPwFragment.this.getString(R.string.please_retry));
                }
            }

            public void onFailure(Call<MemberResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        RetrofitSingleton.getService(callback).sendVerifyCode(verifyCodeRequest).enqueue(callback);
    }

    /**
     * Sends the phone number, ID/passport text and birthday for physical-card registration
     * checking, then routes on the return code and the card status.
     */
    private void verifyMemberCard() {
        // The email/ID field's text is sent as the user name. In card mode this field is hidden by
        // init.
        String idOrPassport = this.et_email_card.getText();
        DefaultRetrofitCallback<MemberPhysicalCardResponse> callback = new DefaultRetrofitCallback<MemberPhysicalCardResponse>(this.context) {
            public void onResponse(MemberPhysicalCardResponse response) {
                if (response != null) {
                    int returnCode = response.getReturnCode();
                    switch (returnCode) {
                        case 0:
                            MemberPhysicalCard mpc = response.getData();
                            String status = mpc.getStatus();
                            // Maps the status string to an index. An unknown status stays -1,
                            // reaches the inner default and does nothing.
                            int statusIndex = -1;
                            switch (status) {
                                case "PCRV001":
                                    statusIndex = 0;
                                    break;
                                case "PCRV002":
                                    statusIndex = 1;
                                    break;
                                case "PCRV003":
                                    statusIndex = 2;
                                    break;
                                case "PCRV004":
                                    statusIndex = 3;
                                    break;
                                default:
                                    break;
                            }
                            // Every branch of this switch returns, so outer case 0 never falls
                            // through into the error handling below.
                            switch (statusIndex) {
                                case 0:
                                    // Status index 0 shows the message, and the dialog button
                                    // replaces this screen with the plain registration fragment.
                                    MaterialDialog.SingleButtonCallback onClickListener = new MaterialDialog.SingleButtonCallback() {
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            MemberForgotPwFragment.this.replaceTopFragment(MemberRegisterFragment.newInstance());
                                        }
                                    };
                                    DialogUtil.showErrorDialog(MemberForgotPwFragment.this.context, mpc.getMessage(), "", onClickListener);
                                    return;
                                case 1:
                                    DialogUtil.showErrorDialog(MemberForgotPwFragment.this.context, mpc.getMessage());
                                    return;
                                case 2:
                                    MemberForgotPwFragment.this.openContactDialog(mpc.getMessage(), null);
                                    return;
                                case 3:
                                    // Status index 3 fills an account from the card data for step
                                    // 2. The phone number is stored without its area code, which
                                    // is passed separately as selectedAreaCode.
                                    MemberAccount memberAccount = new MemberAccount();
                                    memberAccount.setSex(mpc.getSex());
                                    memberAccount.setName(mpc.getName());
                                    memberAccount.setCardNo(mpc.getCardNo());
                                    if (!MemberForgotPwFragment.this.isUserSelectShowYear) {
                                        memberAccount.setBirthday("9999" + MemberForgotPwFragment.this.selectedBirthday.substring(4));
                                    } else {
                                        memberAccount.setBirthday(MemberForgotPwFragment.this.selectedBirthday);
                                    }
                                    memberAccount.setMobilePhone(MemberForgotPwFragment.this.et_phone_number.getText());
                                    MemberForgotPwFragment.this.addFragment(MemberRegisterWithCardStep2Fragment.newInstanceFromRegister(memberAccount, "", MemberForgotPwFragment.this.selectedAreaCode));
                                    LogUtils.debug("DefaultRetrofitCallback", "verifyMemberCard onResponse: " + GsonHelper.toJson(response));
                                    return;
                                default:
                                    return;
                            }
                        default:
                            // Codes 22 to 25 open the contact dialog. Code 26 shows a dialog that
                            // leads to plain registration, as status index 0 does. Any other code
                            // shows a plain error.
                            switch (returnCode) {
                                case 22:
                                case 23:
                                case 24:
                                case 25:
                                    MemberForgotPwFragment.this.openContactDialog(response.getMessage(), null);
                                    return;
                                case 26:
                                    MaterialDialog.SingleButtonCallback onClickListener2 = new MaterialDialog.SingleButtonCallback() {
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            MemberForgotPwFragment.this.replaceTopFragment(MemberRegisterFragment.newInstance());
                                        }
                                    };
                                    DialogUtil.showErrorDialog(MemberForgotPwFragment.this.context, response.getMessage(), "", onClickListener2);
                                    return;
                                default:
                                    DialogUtil.showErrorDialog(MemberForgotPwFragment.this.context, response.getMessage());
                                    return;
                            }
                    }
                }
            }
        };
        MemberAccount account = new MemberAccount();
        // The area code is placed before the digits as text. For example, 852 and "91234567" are
        // sent as "85291234567".
        account.setMobilePhone(this.selectedAreaCode + this.et_phone_number.getText());
        account.setUserName(idOrPassport);
        LogUtils.debug(this.TAG, "selectedBirthday :" + this.selectedBirthday);
        if (!this.isUserSelectShowYear) {
            account.setBirthday("9999" + this.selectedBirthday.substring(4));
        } else {
            account.setBirthday(this.selectedBirthday);
        }
        // Marks the request as coming from the card flow.
        account.setCallFrom("card");
        MemberPhysicalCardRequest physicalCardRequest = new MemberPhysicalCardRequest(AppUtil.getApiLanguage(), account);
        RetrofitSingleton.getService(callback).physicalCardRegistrationVerification(physicalCardRequest).enqueue(callback);
    }

    /**
     * Marks the email field and the birth month as missing or valid. It runs in both modes before
     * any request.
     */
    private void displayCommonInputInfoStyle() {
        if (this.et_email_card.isEmpty()) {
            this.et_email_card.setInfo(0, String.format(getString(R.string.cannot_blank), new Object[]{this.et_email_card.getHint()}), true);
        } else {
            this.et_email_card.setInfo(0);
        }
        // An empty month marks the month spinner, shows the birthday error and returns early, so
        // the year spinner's error state is left as it was.
        if (this.layout_date.getMonthSpinner().isEmpty()) {
            this.layout_date.getMonthSpinner().setError(true);
            this.tv_birth_error.setVisibility(View.VISIBLE);
            return;
        }
        this.layout_date.getYearSpinner().setError(false);
        this.layout_date.getMonthSpinner().setError(false);
        this.tv_birth_error.setVisibility(View.GONE);
    }

    /**
     * Card-mode marks. The phone field reuses its own hint as the error text.
     */
    private void displayRegWithCardInputInfoStyle() {
        if (this.et_email_card.isEmpty()) {
            this.et_email_card.setInfo(0, String.format(getString(R.string.cannot_blank), new Object[]{this.et_email_card.getHint()}), true);
        } else {
            this.et_email_card.setInfo(0);
        }
        if (this.et_phone_number.isEmpty()) {
            this.et_phone_number.setInfo(0, this.et_phone_number.getHint(), true);
        } else {
            this.et_phone_number.setInfo(0);
        }
    }
}
