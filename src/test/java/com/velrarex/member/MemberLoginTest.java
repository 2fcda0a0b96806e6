/*
 * Robolectric tests of the member log-in flows. Each test creates its own account on the test
 * server, with a unique name from M.name and the password in ASECrypt form. It then launches with
 * M.main and works the Member tab (menu index 4) through the shared M helpers. Checks cover the
 * top fragment, inline error views and dialog texts. Server hooks set the account status, read SMS
 * codes, bind Facebook ids and revoke tokens, putting the account into the state each flow
 * branches on. Dialogs are dismissed with App.ok before the next step.
 */
package com.velrarex.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.lib.util.ASECrypt;
import com.velrarex.main.MainActivity;
import com.velrarex.main.member.login_after.MemberFragment;
import com.velrarex.main.member.login_before.MemberForgotPwResetFragment;
import com.velrarex.main.member.login_before.MemberLoginFragment;
import com.velrarex.main.member.login_before.MemberRegisterValidationFragment;
import com.velrarex.main.redeem.SuccessFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** M1: log-in with user name and password, its empty-field and wrong-password rules, and the Pending path. */
@RunWith(RobolectricTestRunner.class)
public class MemberLoginTest {
    /**
     * Local checks come first, then a wrong password, then the right one on the same screen.
     */
    @Test
    public void emptyFieldsThenWrongPasswordThenLogIn() {
        String user = M.name("login");
        App.server().createAccount(user, ASECrypt.encrypt("right123"));
        MainActivity main = M.main();
        App.menu(main, 4);
        App.click(main, R.id.tv_login);
        assertEquals(View.VISIBLE, App.find(main, R.id.tv_empty_username_error).getVisibility());
        assertEquals(View.VISIBLE, App.find(main, R.id.tv_empty_password_error).getVisibility());
        // M.dialog gives "" when no dialog shows, so the empty fields stopped the tap before any
        // error dialog appeared.
        assertEquals("", M.dialog());

        M.type(main, R.id.et_login_name, user);
        M.type(main, R.id.et_login_pw, "wrong123");
        App.click(main, R.id.tv_login);
        App.run(1500);
        assertTrue(M.dialog(), M.dialog().contains(main.getString(R.string.member_login_fragment_error_content)));
        // With both fields filled, the empty-name error is hidden again.
        assertEquals(View.GONE, main.findViewById(R.id.tv_empty_username_error).getVisibility());
        App.ok();
        assertTrue(M.top(main) instanceof MemberLoginFragment);

        // The screen kept the typed name, so only the password is retyped.
        M.type(main, R.id.et_login_pw, "right123");
        App.click(main, R.id.tv_login);
        App.run(2000);
        assertTrue(M.top(main) instanceof MemberFragment);
        assertTrue(M.screen(main), M.screen(main).contains(user));
    }

    @Test
    public void pendingAccountIsSentToSmsVerification() {
        String user = M.name("pend");
        String phone = M.phone();
        // The account holds the number with the 852 prefix, while its SMS code is looked up by the
        // bare 8 digits.
        App.server().createAccount(user, ASECrypt.encrypt("pend1234"), "852" + phone, "1990-04-01", null);
        App.server().setAccountStatus(user, "Pending");
        MainActivity main = M.main();
        M.logIn(main, user, "pend1234");
        assertTrue(M.top(main) instanceof MemberRegisterValidationFragment);

        String code = App.server().smsCode(phone);
        // The wrong code always differs from the real one: 111111 when the real code is 000000,
        // else 000000.
        M.type(main, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        App.click(main, R.id.tv_confirm);
        App.run(1500);
        assertTrue(M.dialog().contains(main.getString(R.string.member_register_validation_fragment_timer_code_error_title)));
        App.ok();
        M.type(main, R.id.et_code, code);
        App.click(main, R.id.tv_confirm);
        App.run(1500);
        assertTrue(M.top(main) instanceof SuccessFragment);
        assertTrue(M.screen(main).contains(main.getString(R.string.member_register_fragment_success_header)));

        // Logging in again now reaches the Member page, so the verification ended the Pending
        // status.
        M.logIn(main, user, "pend1234");
        assertTrue(M.top(main) instanceof MemberFragment);
        assertTrue(M.screen(main), M.screen(main).contains(user));
    }

    /** M2: the SDK's sign-in is answered as on success (M.facebookSignIn); from its callback on the app runs as is. */
    @Test
    public void facebookLogInNeedsABoundAccount() throws Exception {
        String user = M.name("fblog");
        App.server().createAccount(user, ASECrypt.encrypt("face1234"));
        String fbId = "fb" + user;
        MainActivity main = M.main();
        App.menu(main, 4);
        App.click(main, R.id.btn_facebook);
        // Answers the SDK's started activity with a token for fbId; the id is not yet bound, so
        // the app must show the Facebook error dialog.
        M.facebookSignIn(main, fbId);
        assertTrue(M.dialog(), M.dialog().contains(main.getString(R.string.member_login_fragment_error_content_with_fb)));
        App.ok();
        assertTrue(M.top(main) instanceof MemberLoginFragment);

        // Binding the same id on the server makes the identical sign-in succeed.
        App.server().bindFacebook(user, fbId);
        App.click(main, R.id.btn_facebook);
        M.facebookSignIn(main, fbId);
        App.run(1000);
        assertTrue(M.top(main) instanceof MemberFragment);
        assertTrue(M.screen(main), M.screen(main).contains(user));
    }

    /** M5: e-mail and birthday, the SMS code, then a new password that the next log-in takes. */
    @Test
    public void forgotPasswordSetsANewOneAfterTheSmsCode() {
        String user = M.name("forgot");
        String phone = M.phone();
        App.server().createAccount(user, ASECrypt.encrypt("old12345"), "852" + phone, "1988-06-01", user + "@example.com");
        MainActivity main = M.main();
        App.menu(main, 4);
        App.click(main, R.id.tv_forgot_pw);
        M.type(main, R.id.et_email_card, user + "@example.com");
        App.click(main, R.id.tv_next);
        // Next with no birthday chosen shows the birthday error.
        assertEquals(View.VISIBLE, App.find(main, R.id.tv_birth_error).getVisibility());
        M.date(main, R.id.textview, 1988, 6, 15);
        App.click(main, R.id.tv_next);
        App.run(1000);
        M.type(main, R.id.et_code, App.server().smsCode(phone));
        App.click(main, R.id.tv_confirm);
        App.run(1000);
        assertTrue(M.top(main) instanceof MemberForgotPwResetFragment);
        assertTrue(M.screen(main), M.screen(main).contains(user));
        M.type(main, R.id.et_new_pw, "new12345");
        // A confirmation that differs in one digit must show the mismatch error and stay on the
        // reset screen.
        M.type(main, R.id.et_confirm_pw, "new12346");
        App.click(main, R.id.tv_confirm);
        assertTrue(M.screen(main).contains(main.getString(R.string.member_register_with_card_fragment_step_2_account_setting_password_error)));
        M.type(main, R.id.et_confirm_pw, "new12345");
        App.click(main, R.id.tv_confirm);
        App.run(1000);
        assertTrue(M.top(main) instanceof MemberLoginFragment);

        // The old password must now fail and the new one succeed.
        M.logIn(main, user, "old12345");
        assertTrue(M.dialog().contains(main.getString(R.string.member_login_fragment_error_content)));
        App.ok();
        M.logIn(main, user, "new12345");
        assertTrue(M.top(main) instanceof MemberFragment);
    }

    /** A 401 on a member-page call: back to the log-in screen with the "log in again" dialog, no spinner left over. */
    @Test
    public void anExpiredSessionLeadsBackToTheLogInScreen() {
        String user = M.name("expire");
        MainActivity main = M.loggedIn(user);
        // Revoking the tokens makes the next member call answer 401.
        App.server().revokeTokens(user);
        App.clickText(main, main.getString(R.string.member_order_fragment_title));
        assertTrue(M.dialog(), M.dialog().contains(main.getString(R.string.login_again)));
        App.ok();
        assertTrue(M.top(main) instanceof MemberLoginFragment);
        // getShownDialogs also returns dialogs already dismissed, so each one is checked to be no
        // longer showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
