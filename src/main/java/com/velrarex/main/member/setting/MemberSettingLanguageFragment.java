/*
 * Shows a language picker whose two buttons switch the app between "en" and "zh". Each click
 * applies the language, redraws this fragment and then stores the code in shared preferences.
 * Leaving by back press tells the listener, if one is set, so the screen beneath can react to a
 * possible change.
 */
package com.velrarex.main.member.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.main._MainFragment;

public class MemberSettingLanguageFragment extends _MainFragment {

    public interface Listener {
        void onChangeLanguage();
    }



    /**
     * Optional; while it is null, back presses notify no one.
     */
    Listener listener;

    NotoSansTextView btnZh;
    NotoSansTextView btnEn;

    public static _MainFragment newInstance() {
        MemberSettingLanguageFragment fragment = new MemberSettingLanguageFragment();
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the container applies no layout params from the XML
        // root.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.member_setting_language_fragment, null);

        findViewById(layout);

        init(layout);

        return layout;
    }


    /**
     * Must run before init, which sets click listeners on these two fields.
     */
    protected void findViewById(ViewGroup layout) {

        btnZh = (NotoSansTextView) layout.findViewById(R.id.btnZh);
        // The English button field is bound to the btnEng id.
        btnEn = (NotoSansTextView) layout.findViewById(R.id.btnEng);
    }

    protected void init(ViewGroup layout) {


        btnEn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLanguage("en");
                refreshFragment(MemberSettingLanguageFragment.this);
                // The code is written to preferences only after the language is applied and the
                // redraw requested.
                SharedPreferencesDataManager.setLanguage("en");

            }
        });

        btnZh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLanguage("zh");
                refreshFragment(MemberSettingLanguageFragment.this);
                SharedPreferencesDataManager.setLanguage("zh");

            }
        });

    }


    @Override
    protected boolean showMenu() {
        return false;
    }


    @Override
    public boolean onBackPressed() {
        if (listener != null) {
            listener.onChangeLanguage();
        }
        // Always returns false, whether or not a listener was told.
        return false;
    }
}
