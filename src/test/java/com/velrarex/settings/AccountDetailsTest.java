/*
 * Robolectric UI tests of account details under Settings, using Flow to log in a new member and to
 * type into or read the info line of EdittextWithInfoLayout fields. The first test goes through
 * the password re-check (empty, wrong, right), a malformed and then a refused e-mail, and a saved
 * edit of e-mail and address. The second test checks that leaving edit mode unsaved does not keep
 * the re-check passed.
 */
package com.velrarex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velrarex.App;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.hk.R;
import com.velrarex.lib.util.ASECrypt;
import com.velrarex.main.member.setting.MemberSettingAccountFragment;
import com.velrarex.main.member.setting.MemberSettingValidationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** S2: account details behind the password re-check; view and edit e-mail and address. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailsTest {
    @Test
    public void passwordRecheckThenEditEmailAndAddressShowsTheServersNewDetails() {
        Activity main = Flow.settings("account01", "pass1234");
        App.click(main, R.id.tv_member_info);
        List<String> shown = App.texts(main);
        assertTrue(shown.contains("account01") && shown.contains("account01@example.com"));

        App.click(main, R.id.tv_manage_account);
        App.click(main, R.id.tv_confirm);
        assertEquals(main.getString(R.string.member_setting_change_password_fragment_current_password_empty), Flow.info(main, R.id.et_password));
        Flow.type(main, R.id.et_password, "wrong999");
        App.click(main, R.id.tv_confirm);
        assertTrue(Flow.dialog().contains(main.getString(R.string.member_login_fragment_error_content)));
        App.ok();
        // Dismissing the wrong-password dialog leaves the validation page on top, so the right
        // password is typed in the same field.
        assertTrue(Flow.top(main) instanceof MemberSettingValidationFragment);
        Flow.type(main, R.id.et_password, "pass1234");
        App.click(main, R.id.tv_confirm);

        assertTrue(Flow.top(main) instanceof MemberSettingAccountFragment);
        Flow.type(main, R.id.et_email, "not-an-email");
        App.click(main, R.id.tv_manage_account);
        // A malformed address fails in the field's own info line.
        assertEquals(main.getString(R.string.member_register_fragment_et_email_label_format_error), Flow.info(main, R.id.et_email));
        App.server().createAccount("account03", ASECrypt.encrypt("pass1234"));
        Flow.type(main, R.id.et_email, "account03@example.com");
        App.click(main, R.id.tv_manage_account);
        App.run(500);
        // A save the server refuses keeps the edit open, with what was typed.
        assertTrue(App.dialogTexts().contains(main.getString(R.string.member_setting_account_fragment_error_message)));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("account03@example.com", ((EdittextWithInfoLayout) App.find(main, R.id.et_email)).getEditText().getText().toString());
        Flow.type(main, R.id.et_email, "new.account01@example.com");
        Flow.type(main, R.id.et_address, "8 Reading Road, Kowloon");
        App.click(main, R.id.tv_manage_account);
        App.run(500);

        // Flow.back presses Back and runs 500 ms, returning to the page where the member details
        // are reopened.
        Flow.back(main);
        App.click(main, R.id.tv_member_info);
        shown = App.texts(main);
        assertTrue(shown.contains("new.account01@example.com") && shown.contains("8 Reading Road, Kowloon"));
        assertFalse(shown.contains("account01@example.com"));
    }

    @Test
    public void leavingEditModeUnsavedThenReturningStillAsksForThePassword() {
        Activity main = Flow.settings("account02", "pass1234");
        App.click(main, R.id.tv_member_info);
        App.click(main, R.id.tv_manage_account);
        Flow.type(main, R.id.et_password, "pass1234");
        App.click(main, R.id.tv_confirm);
        // A shown e-mail field means the re-check passed and edit mode is open before Back.
        assertTrue(App.find(main, R.id.et_email).isShown());
        Flow.back(main);

        App.click(main, R.id.tv_member_info);
        App.click(main, R.id.tv_manage_account);
        assertTrue(Flow.top(main) instanceof MemberSettingValidationFragment);
    }
}
