/*
 * Shows a login prompt in the main menu area or, when a member is already logged in, swaps itself
 * for the personal page of the stored account ID. The view is inflated and bound first, and then
 * init picks the branch. The button listener is attached only for logged-out users, and its click
 * asks the hosting MainActivity to open the member section.
 */
package com.velrarex.main.home.content.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.model.non_api_object.MainMenu;
import com.velrarex.hk.R;
import com.velrarex.main.MainActivity;
import com.velrarex.main._MainFragment;
import com.velrarex.main.personal.PersonalFragment;

public class LoginRequiredFragment extends _MainFragment {
    @BindView(R.id.btn_login)
    TextView btn_login;

    /**
     * The returned factory builds a new instance on every getFragment call, so creation waits
     * until the caller asks for it.
     */
    public static FragmentFactory getFragmentFactory() {
        return new FragmentFactory() {
            @Override
            public _MainFragment getFragment() {
                return LoginRequiredFragment.newInstance();
            }
        };
    }

    public static _MainFragment newInstance() {
        return new LoginRequiredFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.login_required_fragment, null);
        // Binding must come before init because the logged-out branch uses btn_login.
        ButterKnife.bind(this, viewGroup);
        init();
        return viewGroup;
    }

    protected void init() {
        // Login state is read when the view is created, not when the button is pressed.
        if (MemberAccount.isLogin()) {
            _MainFragment fragment = PersonalFragment.newInstance(Token.getStoredToken().getAccountID());
            setFragment(fragment);
        } else {
            // The click handler casts the host activity to MainActivity.
            btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
