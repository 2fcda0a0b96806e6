/*
 * Shows a forgot-account screen with a username field and a next button. Tapping next calls
 * closeAllFragment and does nothing with the entered username.
 */
package com.velrarex.main.member.login_before;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrarex.hk.R;
import com.velrarex.main._MainFragment;

/**
 * 忘記帳號
 */
public class MemberForgotAcFragment extends _MainFragment {

    private EditText et_username;
    private TextView tv_next;

    public static _MainFragment newInstance() {
        return new MemberForgotAcFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.member_forgot_ac_fragment, null);
        // Views must be bound before init(), because init() attaches the click listener to
        // tv_next.
        findViewById(root);
        init();
        return root;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    protected void findViewById(ViewGroup root) {
        et_username = root.findViewById(R.id.et_username);
        tv_next = root.findViewById(R.id.tv_next);
    }

    protected void init() {
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole fragment stack is closed rather than going back one step.
                closeAllFragment();
            }
        });
    }

}
