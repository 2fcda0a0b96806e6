/*
 * Shows the account-deletion terms in a WebView and lets the user go on only after ticking the
 * confirmation box. Tapping next checks, in order, the checkbox, the static memberAccount and a
 * per-day send counter kept in the "VelrarexData" preferences, then adds
 * MemberSettingDeleteAccountValidationFragment for that account. The checkbox listener keeps
 * isClickYes and the button background in step.
 */
package com.velrarex.main.member.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.main._MainFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MemberSettingDeleteAccountConfirmFragment extends _MainFragment {
    @BindView(R.id.tv_next)
    NotoSansTextView tv_next;
    @BindView(R.id.cb_yes)
    CheckBox cb_yes;
    Listener listener;
    private WebView wv_context;
    boolean isClickYes = false;
    /**
     * Static, so newInstance(m) sets it for every instance, and newInstance() with no argument
     * leaves any earlier value in place; the click handler shows an error dialog while it is null.
     */
    private static MemberAccount memberAccount;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static _MainFragment newInstance() {
        return new MemberSettingDeleteAccountConfirmFragment();
    }

    public static _MainFragment newInstance(MemberAccount m) {
        memberAccount = m;
        return new MemberSettingDeleteAccountConfirmFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.member_setting_delete_account_confirm_fragment, null);
        // Binding must come before findViewById and init, because both dereference tv_next or
        // cb_yes.
        ButterKnife.bind(this, rootView);
        findViewById(rootView);
        init();
        return rootView;
    }

    protected void findViewById(ViewGroup rootView) {
        wv_context = (WebView) rootView.findViewById(R.id.wv_context);

        // Starts with the grey background, matching isClickYes being false before the box is
        // ticked.
        tv_next.setBackgroundResource(R.drawable.common_rounded_979797_8b8b8b_bg);
    }

    protected void init() {
        WebSettings setting = wv_context.getSettings();
        setting.setBuiltInZoomControls(true);
        setting.setJavaScriptEnabled(true);
        wv_context.loadUrl("file:///android_asset/velrarex_delete_account.html");
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickYes) {
                    if (memberAccount != null) {
                        // readCount can reset the stored state as a side effect. If "Today"
                        // matches and SendCount is 5, the limit dialog appears; if the stored day
                        // is an earlier one, the file is wiped, 0 is returned and the user goes
                        // on.
                        if(readCount() >= 5)
                        {
                            DialogUtil.showErrorDialog(context, "今日訊息發送次數已超過五次","請明天再試!");
                        }
                        else
                        {
                            addFragment(MemberSettingDeleteAccountValidationFragment.newInstance(memberAccount));
                        }
                    } else {
                        DialogUtil.showErrorDialog(context, "無法取得用戶資訊",getString(R.string.please_retry));
                    }
                } else {
                    DialogUtil.showErrorDialog(context, getString(R.string.member_setting_delete_account_confirm_fragment_error_title), getString(R.string.please_retry));
                }
            }
        });
        cb_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isClickYes mirrors the checkbox so the click handler does not have to query the
                // view.
                isClickYes = isChecked;
                if(isClickYes){
                    tv_next.setBackgroundResource(R.drawable.common_rounded_c_8e867e_c_57534d_gradient_bg);
                }else{
                    tv_next.setBackgroundResource(R.drawable.common_rounded_979797_8b8b8b_bg);
                }
            }
        });
    }

    /**
     * Returns the stored "Today" string or, when none is stored, today's date in the " yyyyMMdd"
     * pattern, which begins with a space.
     */
    private String read() {
        String str = " yyyyMMdd";
        SimpleDateFormat formatter = new SimpleDateFormat(str);
        Date curDate = new Date(System.currentTimeMillis());//取時間
        String Today = formatter.format(curDate);

        String PreferencesName = "VelrarexData";
        long lnow = new Date().getDay();
        SharedPreferences pref = context.getSharedPreferences(PreferencesName, 0);
        Date dSendDay = new Date(pref.getLong("SendDay", lnow));
        return pref.getString("Today", Today);
    }

    /**
     * Returns today's send count from "VelrarexData". If the stored day differs from today's
     * yyyyMMdd string, or no day is stored (the default never matches), the count is reset and 0
     * is returned.
     */
    private int readCount() {
        String str = "yyyyMMdd";
        SimpleDateFormat formatter = new SimpleDateFormat(str);
        Date curDate = new Date(System.currentTimeMillis());//取時間
        String Today = formatter.format(curDate);
        String PreferencesName = "VelrarexData";
        int iCount = 0;
        SharedPreferences pref = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE);
        if (Today.equals(pref.getString("Today", "19800101"))) {
            pref.edit().putString("Today", Today).apply();
            iCount = pref.getInt("SendCount", 0);
        } else {
            // clear() removes every key in "VelrarexData", not only the two counter keys, before
            // today's values are written back.
            clear();
            // Writes today's string and a zero count after the wipe, so the next readCount on the
            // same day takes the matching branch.
            pref.edit().putString("Today", Today).apply();
            pref.edit().putInt("SendCount", 0).apply();
        }
        return iCount;
    }

    /**
     * Reads, increments and writes SendCount without checking the day key; a stored 4 becomes 5,
     * after which readCount on the same day returns 5 and the click handler blocks.
     */
    private void addCount() {
        String PreferencesName = "VelrarexData";
        SharedPreferences pref = context.getSharedPreferences(PreferencesName, 0);
        int iCount = pref.getInt("SendCount", 0);

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("SendCount", iCount + 1);
        editor.apply();
    }


    /**
     * Stores sValue under "Today" with commit, which writes synchronously and returns whether it
     * succeeded; an empty string returns false and writes nothing.
     */
    private boolean write(String sValue) {
        if (sValue.length() == 0) return false;
        String PreferencesName = "VelrarexData";
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferencesName, 0).edit();
        editor.putString("Today", sValue);
        return editor.commit();
    }

    /**
     * apply changes the in-memory preferences at once and writes to disk later, so the edits
     * readCount makes right after this already see the emptied file.
     */
    private void clear() {
        String PreferencesName = "VelrarexData";
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferencesName, 0).edit();
        editor.clear();
        editor.apply();
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    public interface Listener {
        void onBackSetting();

        void onLoginClick(int position);
    }
}
