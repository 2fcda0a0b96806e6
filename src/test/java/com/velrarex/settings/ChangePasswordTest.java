/*
 * Robolectric UI test of changing the password. Flow opens Settings for a new member and the
 * current password is re-checked. The new-password form's field checks are then tried in turn, and
 * after logout the old and new passwords are tried at the login page.
 */
package com.velrarex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.main.member.login_after.MemberFragment;
import com.velrarex.main.member.setting.MemberSettingChangePasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S3: change password after the re-check, with its field checks; the new password then logs in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    @Test
    public void fieldChecksThenNewPasswordIsTheOneThatLogsIn() {
        Activity main = Flow.settings("password01", "pass1234");
        App.click(main, R.id.tv_change_pw);
        Flow.type(main, R.id.et_password, "pass1234");
        App.click(main, R.id.tv_confirm);
        assertTrue(Flow.top(main) instanceof MemberSettingChangePasswordFragment);
        assertFalse(App.texts(main).contains(main.getString(R.string.member_setting_fragment_tv_logout)));   // settings page hidden below

        App.click(main, R.id.tv_change_pw);
        String blank = main.getString(R.string.cannot_blank);
        // Each empty field's info line is the cannot_blank pattern filled with that field's label.
        assertEquals(String.format(blank, main.getString(R.string.member_setting_change_password_fragment_new_password)), Flow.info(main, R.id.et_new_pw));
        assertEquals(String.format(blank, main.getString(R.string.member_setting_change_password_fragment_confirm_password)), Flow.info(main, R.id.et_confirm_pw));
        Flow.type(main, R.id.et_new_pw, "new!");
        App.click(main, R.id.tv_change_pw);
        // "new!" fails the password format check and shows the registration form's format error.
        assertEquals(main.getString(R.string.member_register_fragment_et_password_format_error), Flow.info(main, R.id.et_new_pw));
        Flow.type(main, R.id.et_new_pw, "newpass99");
        Flow.type(main, R.id.et_confirm_pw, "newpass98");
        App.click(main, R.id.tv_change_pw);
        // "newpass98" against "newpass99" puts the mismatch error under the confirm field, not the
        // new one.
        assertEquals(main.getString(R.string.member_register_with_card_fragment_step_2_account_setting_password_error), Flow.info(main, R.id.et_confirm_pw));

        Flow.type(main, R.id.et_confirm_pw, "newpass99");
        App.click(main, R.id.tv_change_pw);
        assertTrue(Flow.dialog().contains(main.getString(R.string.member_setting_change_password_fragment_confirm_password_success)));
        App.ok();
        App.click(main, R.id.iv_setting);
        // Logout is reached through the member page's settings icon.
        App.click(main, R.id.tv_logout);

        App.type(main, R.id.et_login_name, "password01");
        App.type(main, R.id.et_login_pw, "pass1234");
        App.click(main, R.id.tv_login);
        App.run(1000);
        // Flow.dialog() returns null when no MaterialDialog is showing, so this line throws,
        // rather than failing the assertion, if the error dialog never appears.
        assertTrue(Flow.dialog().contains(main.getString(R.string.member_login_fragment_error_content)));
        App.ok();
        App.type(main, R.id.et_login_pw, "newpass99");
        App.click(main, R.id.tv_login);
        App.run(2000);
        // The old password is refused and the new one reaches the member page, so the change
        // reached the login check.
        assertTrue(Flow.top(main) instanceof MemberFragment);
    }
}
