/*
 * Handles the first step of registering with a member card: the user enters a card number and a
 * birth year and month, can choose to hide the year, and taps next to have the server verify the
 * card. The date listener keeps pickYear and selectedBirthday current, and the checkbox toggles
 * isUserSelectShowYear. verifyMemberCard reads all three to build the request. A successful reply
 * moves to step 2 with the returned account, while error codes open dialogs, some of which route
 * to other screens.
 */
package com.velrarex.main.member.login_before;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.MemberRequest;
import com.velrarex.common.model.api_object.member.MemberResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.DatePickerLayout;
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
import com.liulishuo.magicprogresswidget.MagicProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MemberRegisterWithCardStep1Fragment extends _MainFragment {

    @BindView(R.id.tv_next)
    NotoSansTextView tv_next;

    @BindView(R.id.tv_skip)
    NotoSansTextView tv_skip;

    @BindView(R.id.pb_step)
    MagicProgressBar pb_step;

    @BindView(R.id.et_card_num)
    EdittextWithInfoLayout et_card_num;

    @BindView(R.id.layout_date)
    DatePickerLayout layout_date;

    @BindView(R.id.tv_birth_error)
    NotoSansTextView tv_birth_error;

    @BindView(R.id.cb_year)
    CheckBox cb_year;

    /**
     * Last year string reported by the date picker; it is put back into the year spinner when the
     * year checkbox is unchecked, and stays null until a date is picked.
     */
    private String pickYear;
    /**
     * Birthday built from the picked year and month with the day fixed to 01, converted to
     * TimeUtil.SERVER_DATE_FORMAT; null until the picker reports a date.
     */
    String selectedBirthday;

    /**
     * False while cb_year is checked; then the year spinner keeps the not-sure text and the
     * request's year is replaced by 9999.
     */
    boolean isUserSelectShowYear = true;

    public static _MainFragment newInstance(){
        MemberRegisterWithCardStep1Fragment fragment = new MemberRegisterWithCardStep1Fragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the views must be bound before init runs, since init
        // configures every bound field.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.member_register_with_card_step_1_fragment, null);
        ButterKnife.bind(this, rootView);
        init(rootView);

        return rootView;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    protected void init(ViewGroup rootView) {
        GAManager.sendScreenView(MyApplication.getInstance(), "Signup_withcard_1a");

        // Step 1 shows the progress bar at 20 percent.
        pb_step.setPercent(0.20f);

        et_card_num.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        et_card_num.setLines(1);
        et_card_num.setHint(R.string.member_register_with_card_fragment_step_2_card_no);

        // The picker starts at today's date, but selectedBirthday stays null until the listener
        // fires.
        layout_date.setUpdateDate(new Date());
        layout_date.setListener(new DatePickerLayout.OnDateChangeListener() {
            @Override
            public void onDateChanged(String year, String month) {
                pickYear = year;

                // When the year is hidden, the spinner keeps its not-sure text, though pickYear
                // still records the choice.
                if(isUserSelectShowYear){
                    layout_date.getYearSpinner().setInputTitle(year);
                }
                layout_date.getMonthSpinner().setInputTitle(month);

                // Example: year 1990 and month 05 give 19900501, which is then reformatted to the
                // server format.
                String selectDate = year + "" + month + "01";
                selectedBirthday = TimeUtil.toFormat(new SimpleDateFormat("yyyyMMdd"), TimeUtil.SERVER_DATE_FORMAT,selectDate);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                try {
                    // Feeds the picked month back to the picker so it shows the same date; a parse
                    // failure is only logged.
                    Date d = sdf.parse(selectDate);
                    layout_date.setUpdateDate(d);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Error styles are refreshed before the empty-field check, so missing fields are
                // marked even when the click stops here.
                displayInputInfoStyle();

                KeyboardUtil.hideKeyboard(getView());
                // The year spinner is not empty while the not-sure text is shown, so a hidden year
                // still passes this check.
                if(et_card_num.isEmpty() || layout_date.getYearSpinner().isEmpty() || layout_date.getMonthSpinner().isEmpty()){
                    return;
                }

                clearErrorInfo();

                verifyMemberCard();
            }
        });

        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearErrorInfo();

                KeyboardUtil.hideKeyboard(getView());
                // Skipping opens the forgot-password screen with flag true, the same route as
                // return code 21.
                addFragment(MemberForgotPwFragment.newInstance(true));
            }
        });

        cb_year.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking replaces the year title with the not-sure string; unchecking restores
                // the last picked year or blanks the title if none was picked.
                if(isChecked){
                    layout_date.getYearSpinner().setInputTitle(getString(R.string.member_register_with_card_fragment_step_1_birthday_no_sure));
                    isUserSelectShowYear = false;
                } else {
                    if(!TextUtils.isEmpty(pickYear)) {
                        layout_date.getYearSpinner().setInputTitle(pickYear);
                    } else {
                        layout_date.getYearSpinner().setInputTitle("");
                    }
                    isUserSelectShowYear = true;
                }
            }
        });
    }

    /**
     * Sends the card number and birthday to the verifyMemberCard endpoint and routes the user by
     * the reply's return code; the callback is built first because RetrofitSingleton.getService
     * also receives it.
     */
    private void verifyMemberCard(){
        DefaultRetrofitCallback<MemberResponse> resultListener = new DefaultRetrofitCallback<MemberResponse>(context) {
            @Override
            public void onResponse(MemberResponse response) {
                // A null reply is ignored, leaving the user on this screen with no message.
                if(response == null) {
                    return;
                }

                LogUtils.debug("DefaultRetrofitCallback", "verifyMemberCard onResponse: " + GsonHelper.toJson(response));
                switch (response.getReturnCode()) {
                    case 0:
                        MemberAccount memberAccount = response.getData();

                        // The account passed to step 2 carries the full picked birthday, even when
                        // the request masked the year.
                        memberAccount.setBirthday(selectedBirthday);
                        // Split the country calling code off the phone number; defaults to 852
                        int callCode = 852;
                        String mobilePhoneNumber = memberAccount.getMobilePhone();
                        // The first matching prefix wins and is cut off the number, e.g.
                        // 85291234567 becomes 91234567 with code 852; a number with no listed
                        // prefix is passed on unchanged with the default 852.
                        if(mobilePhoneNumber.startsWith(String.valueOf(852))){
                            memberAccount.setMobilePhone(mobilePhoneNumber.substring(3));
                            callCode = 852;
                        } else if(mobilePhoneNumber.startsWith(String.valueOf(886))){
                            memberAccount.setMobilePhone(mobilePhoneNumber.substring(3));
                            callCode = 886;
                        } else if(mobilePhoneNumber.startsWith(String.valueOf(853))) {
                            memberAccount.setMobilePhone(mobilePhoneNumber.substring(3));
                            callCode = 853;
                        } else if(mobilePhoneNumber.startsWith(String.valueOf(86))) {
                            memberAccount.setMobilePhone(mobilePhoneNumber.substring(2));
                            callCode = 86;
                        }

                        addFragment(MemberRegisterWithCardStep2Fragment.newInstanceFromRegister(memberAccount, memberAccount.getEmail(), callCode));
                        break;
                    // Codes 20, 21 and 22 all show the server's message; only the dialog button's
                    // action differs.
                    case 20:
                        MaterialDialog.SingleButtonCallback cancelListener = new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Replaces this screen with the plain MemberRegisterFragment
                                // rather than stacking on top of it.
                                replaceTopFragment(MemberRegisterFragment.newInstance());
                            }
                        };
                        DialogUtil.showErrorDialog(MemberRegisterWithCardStep1Fragment.this.context, response.getMessage(), "", cancelListener);
                        break;
                    case 21:
                        cancelListener = new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                addFragment(MemberForgotPwFragment.newInstance(true));
                            }
                        };
                        DialogUtil.showErrorDialog(MemberRegisterWithCardStep1Fragment.this.context, response.getMessage(), "", cancelListener);
                        break;
                    // Empty callback: the dialog only closes and the user stays on this step.
                    case 22:
                        cancelListener = new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                            }
                        };
                        DialogUtil.showErrorDialog(MemberRegisterWithCardStep1Fragment.this.context, response.getMessage(), "", cancelListener);
                        break;
                    default:
                        DialogUtil.showErrorDialog(MemberRegisterWithCardStep1Fragment.this.context, response.getMessage());
                        break;
                }
            }
        };

        MemberAccount memberAccount = new MemberAccount();

        memberAccount.setCardNo(et_card_num.getText());
        // With the year hidden, the first four characters of selectedBirthday are replaced by
        // 9999, e.g. a value starting 1990 is sent as 9999 followed by the rest.
        if(!isUserSelectShowYear) {
            memberAccount.setBirthday("9999" + selectedBirthday.substring(4));
        } else {
            memberAccount.setBirthday(selectedBirthday);
        }
        memberAccount.setCallFrom("card");
        // The request is wrapped with the app's API language from AppUtil.
        MemberRequest memberRequest = new MemberRequest(AppUtil.getApiLanguage(), memberAccount);
        RetrofitSingleton.getService(resultListener).verifyMemberCard(memberRequest).enqueue(resultListener);
    }

    /**
     * Resets the card field info and both spinner error flags and hides the birthday error text.
     */
    private void clearErrorInfo(){
        et_card_num.setInfo(0);
        layout_date.getYearSpinner().setError(false);
        layout_date.getMonthSpinner().setError(false);
        tv_birth_error.setVisibility(View.GONE);
    }

    /**
     * Marks each empty input: the card field gets a cannot-be-blank message built from its hint,
     * and if either spinner is empty, both spinners and tv_birth_error show the error together.
     */
    private void displayInputInfoStyle(){
        if(et_card_num.isEmpty()){
            et_card_num.setInfo(0, String.format(getString(R.string.cannot_blank), et_card_num.getHint()), true);
        } else {
            et_card_num.setInfo(0);
        }

        if(layout_date.getYearSpinner().isEmpty() || layout_date.getMonthSpinner().isEmpty()){
            layout_date.getYearSpinner().setError(true);
            layout_date.getMonthSpinner().setError(true);
            tv_birth_error.setVisibility(View.VISIBLE);
        } else {
            layout_date.getYearSpinner().setError(false);
            layout_date.getMonthSpinner().setError(false);
            tv_birth_error.setVisibility(View.GONE);
        }
    }

}
