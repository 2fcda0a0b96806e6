/*
 * Walks the three sign-up paths reached from tab 4: plain registration with an invitation code, a
 * card found by card number and birthday, and a card found by phone and birthday with Facebook
 * bound before the SMS step. Every path ends on the SMS validation screen, filled with the code
 * read back from the server, then SuccessFragment, after which the new account logs in.
 * noCardOpensRegistration checks that a lookup finding no card offers plain registration and then
 * returns to the card step. finishStep2 fills the second card step that both card paths share; its
 * password card1234 is what the later log-in uses.
 */
package com.velrarex.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.lib.util.ASECrypt;
import com.velrarex.main.MainActivity;
import com.velrarex.main.member.login_after.MemberFragment;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.main.member.login_before.MemberFacebookBindingFragment;
import com.velrarex.main.member.login_before.MemberForgotPwFragment;
import com.velrarex.main.member.login_before.MemberRegisterFragment;
import com.velrarex.main.member.login_before.MemberRegisterWithCardStep2Fragment;
import com.velrarex.main.member.login_before.MemberRegisterUsernamePasswordFragment;
import com.velrarex.main.member.login_before.MemberRegisterValidationFragment;
import com.velrarex.main.redeem.SuccessFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M3, M4, M6: registration without and with a card, and binding Facebook on the way. */
@RunWith(RobolectricTestRunner.class)
public class MemberRegisterTest {
    @Test
    public void registerWithoutCardWithInvitationCode() {
        String referrer = M.name("refer");
        App.server().createAccount(referrer, ASECrypt.encrypt("pass1234"));
        // Taken before sign-up so the referrer's +100 reward can be checked at the end.
        int referrerPoints = App.server().memberPoints(referrer);
        String user = M.name("newm");
        String phone = M.phone();
        MainActivity main = M.main();
        App.menu(main, 4);
        App.click(main, R.id.view_register_with_name);
        M.type(main, R.id.et_user_name, user);
        M.type(main, R.id.et_phone_number, phone);
        M.type(main, R.id.et_email, user + "@example.com");
        M.date(main, R.id.textview, 1992, 7, 15);
        M.type(main, R.id.et_password, "pass1234");
        M.type(main, R.id.et_confirm_password, "pass1234");
        App.click(main, R.id.tv_next);
        // Next before the terms are ticked must show the agreement error and stay on the form.
        assertEquals(View.VISIBLE, App.find(main, R.id.tv_agree_error).getVisibility());
        App.click(main, R.id.cb_agree);
        App.click(main, R.id.tv_next);
        App.run(1000);
        assertTrue(M.top(main) instanceof MemberRegisterUsernamePasswordFragment);

        M.type(main, R.id.et_name, "陳大文");
        // The Chinese name is accepted without any message in the field's info line.
        assertEquals(View.GONE, App.find(main, R.id.et_name).findViewById(R.id.tv_info).getVisibility());
        M.pick(main, R.id.spin_gender, 0);
        M.type(main, R.id.et_invitation_code, "000000");
        App.click(main, R.id.tv_next);
        App.run(1000);
        // An invitation code that no member holds is refused with a message, and the user stays on
        // this step.
        assertTrue(M.screen(main), M.screen(main).contains("The invitation code was not found."));
        // The referrer's real code lets the second Next go through to Facebook binding.
        M.type(main, R.id.et_invitation_code, App.server().recommendCode(referrer));
        App.click(main, R.id.tv_next);
        App.run(1500);
        assertTrue(M.top(main) instanceof MemberFacebookBindingFragment);

        // Skipping Facebook binding leads straight to SMS validation.
        App.click(main, R.id.tv_skip);
        assertTrue(M.top(main) instanceof MemberRegisterValidationFragment);
        M.type(main, R.id.et_code, App.server().smsCode(phone));
        App.click(main, R.id.tv_confirm);
        App.run(1500);
        assertTrue(M.top(main) instanceof SuccessFragment);
        // A new member joining with the referrer's code gives the referrer exactly 100 points.
        assertEquals(referrerPoints + 100, App.server().memberPoints(referrer));

        M.logIn(main, user, "pass1234");
        assertTrue(M.top(main) instanceof MemberFragment);
        assertTrue(M.screen(main), M.screen(main).contains("陳大文"));
    }

    @Test
    public void registerWithCardNumberAndBirthday() {
        String phone = M.phone();
        // The card holds the birthday 1985-09-01 and the phone with the 852 prefix; the returned
        // card number is typed below.
        String card = App.server().addCard("Lee Siu Wai", "F", "1985-09-01", "852" + phone);
        String user = M.name("cardn");
        MainActivity main = M.main();
        App.menu(main, 4);
        App.click(main, R.id.view_register_with_card);
        // A card number matching no card, with the card's birthday, drives the no-card branch.
        M.type(main, R.id.et_card_num, "00000000");
        M.date(main, R.id.textview, 1985, 9, 1);
        noCardOpensRegistration(main, main.getString(R.string.member_login_fragment_tv_forgot_pw));
        App.click(main, R.id.view_register_with_card);
        M.type(main, R.id.et_card_num, card);
        // A birthday one month off must be refused with a dialog whose OK leads to the
        // forgotten-password page.
        M.date(main, R.id.textview, 1985, 10, 1);
        App.click(main, R.id.tv_next);
        App.run(1000);
        assertTrue(M.dialog(), M.dialog().contains("The birthday does not match this card"));
        App.ok();
        assertTrue(M.top(main) instanceof MemberForgotPwFragment);
        App.click(main, R.id.view_back);
        // Same year and month as the card's birthday on a different day; the test expects this to
        // be accepted.
        M.date(main, R.id.textview, 1985, 9, 20);
        App.click(main, R.id.tv_next);
        App.run(1000);
        assertTrue(M.top(main) instanceof MemberRegisterWithCardStep2Fragment);
        String shown = M.screen(main);
        assertTrue(shown, shown.contains("Lee Siu Wai") && shown.contains(main.getString(R.string.member_register_with_card_fragment_female)) && shown.contains(card));
        // The phone field is filled from the card without the 852 prefix.
        assertEquals(phone, ((EdittextWithInfoLayout) App.find(main, R.id.et_phone)).getText());
        finishStep2(main, user);

        App.click(main, R.id.tv_skip);
        M.type(main, R.id.et_code, App.server().smsCode(phone));
        App.click(main, R.id.tv_confirm);
        App.run(1500);
        assertTrue(M.top(main) instanceof SuccessFragment);
        // The password from finishStep2 logs in, and the member page shows the card number.
        M.logIn(main, user, "card1234");
        assertTrue(M.screen(main), M.screen(main).contains(card));
    }

    /** M4 by phone and birthday, then M6: Facebook is bound before the SMS step (sign-in answered by M.facebookSignIn). */
    @Test
    public void registerWithCardByPhoneAndBindFacebook() throws Exception {
        String phone = M.phone();
        String card = App.server().addCard("Ho Ka Ming", "M", "1979-02-01", "852" + phone);
        String user = M.name("cardp");
        MainActivity main = M.main();
        App.menu(main, 4);
        App.click(main, R.id.view_register_with_card);
        // The phone and birthday form is used from here on, in place of the card number.
        App.click(main, R.id.tv_skip);
        // A fresh number with no card on it drives the no-card branch.
        M.type(main, R.id.et_phone_number, M.phone());
        M.date(main, R.id.textview, 1979, 2, 10);
        noCardOpensRegistration(main, main.getString(R.string.member_register_with_card_fragment_step_1_subtitle));
        App.click(main, R.id.tv_skip);
        App.click(main, R.id.tv_next);
        // After returning from plain registration, Next is expected to show the birthday error, so
        // a birthday is picked again below.
        assertEquals(View.VISIBLE, App.find(main, R.id.tv_birth_error).getVisibility());
        M.type(main, R.id.et_phone_number, phone);
        M.date(main, R.id.textview, 1979, 2, 10);
        App.click(main, R.id.tv_next);
        App.run(1000);
        assertTrue(M.top(main) instanceof MemberRegisterWithCardStep2Fragment);
        String shown = M.screen(main);
        assertTrue(shown, shown.contains("Ho Ka Ming") && shown.contains(main.getString(R.string.member_register_with_card_fragment_male)) && shown.contains(card));
        finishStep2(main, user);

        App.click(main, R.id.btn_facebook);
        // Binding here stores the Facebook sign-in with the account before SMS validation.
        M.facebookSignIn(main, "fb" + user);
        assertTrue(M.top(main) instanceof MemberRegisterValidationFragment);
        M.type(main, R.id.et_code, App.server().smsCode(phone));
        App.click(main, R.id.tv_confirm);
        App.run(1500);
        assertTrue(M.top(main) instanceof SuccessFragment);

        App.menu(main, 4);
        App.click(main, R.id.btn_facebook);
        M.facebookSignIn(main, "fb" + user);
        // Signing in through Facebook alone now opens the member page for the card account, so the
        // binding holds.
        assertTrue(M.top(main) instanceof MemberFragment);
        assertTrue(M.screen(main), M.screen(main).contains(card));
    }

    /** Next on a card step that finds no card, then OK: plain registration is on top and the page below (showing belowText) is hidden; then back. */
    private static void noCardOpensRegistration(MainActivity main, String belowText) {
        // The lookup is given 1000 ms before the no-card dialog is answered with OK.
        App.click(main, R.id.tv_next);
        App.run(1000);
        App.ok();
        assertTrue(M.top(main) instanceof MemberRegisterFragment);
        // The page under plain registration must be hidden, checked by its belowText being absent
        // from the screen.
        assertFalse(M.screen(main), M.screen(main).contains(belowText));
        // Back closes plain registration and leaves the card step for the caller to continue.
        main.onBackPressed();
    }

    /** Card registration step 2: e-mail, user name, password, terms, then api/CreateAccount. */
    private static void finishStep2(MainActivity main, String user) {
        M.type(main, R.id.et_email, user + "@example.com");
        M.type(main, R.id.et_username, user);
        M.type(main, R.id.et_password, "card1234");
        M.type(main, R.id.et_confirm_password, "card1234");
        App.click(main, R.id.cb_agree);
        // Confirming sends the account creation; 1500 ms covers the call before the next page is
        // checked.
        App.click(main, R.id.tv_confirm);
        App.run(1500);
        assertTrue(M.top(main) instanceof MemberFacebookBindingFragment);
    }
}
