/*
 * Shows the personal section to visitors. When its view is created, it either swaps in the
 * member's personal fragment if someone is logged in, or wires a login button that sends the main
 * activity to the member section. The factory creates a fresh fragment only when a caller asks for
 * one. Order matters in onCreateView: init reads btn_login, so findViewById must run first.
 */
package com.velrarex.main.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.model.non_api_object.MainMenu;
import com.velrarex.hk.R;
import com.velrarex.main.MainActivity;
import com.velrarex.main._MainFragment;

public class PersonalVisitorFragment extends _MainFragment {
    TextView btn_login;

    public static PersonalVisitorFragment.FragmentFactory getFragmentFactory() {
        return new PersonalVisitorFragment.FragmentFactory() {
            public _MainFragment getFragment() {
                return PersonalVisitorFragment.newInstance();
            }
        };
    }

    public static _MainFragment newInstance() {
        PersonalVisitorFragment fragment = new PersonalVisitorFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.personal_visitor_fragment, null);
        findViewById(view);
        init();
        return view;
    }

    protected void findViewById(ViewGroup view) {
        btn_login = view.findViewById(R.id.btn_login);
    }

    protected void init() {
        // A logged-in user is redirected at once, using the account ID from the stored token, and
        // the login button gets no listener.
        if (MemberAccount.isLogin()) {
            setFragment(PersonalFragment.newInstance(Token.getStoredToken().getAccountID()));
        } else {
            // The click handler casts the host activity to MainActivity, so this fragment must be
            // hosted there.
            btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                ((MainActivity) getActivity()).goToSection(MainMenu.Menu.MEMBER);
                }
            });
        }
    }

    @Override
    protected boolean showMenu() {
        return true;
    }
}
