/*
 * Robolectric UI tests of deleting an account, each started by openConfirm(), which logs a new
 * member in through Flow and opens the delete confirmation. The first test goes through the
 * checkbox, a wrong SMS code and the right one read from the test server, and the deletion, then
 * shows that login fails. The second test sends codes on one day until a send is refused.
 */
package com.velrarex.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velrarex.App;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.hk.R;
import com.velrarex.main.home.HomeFragment;
import com.velrarex.main.member.setting.MemberSettingDeleteAccountConfirmFragment;
import com.velrarex.main.member.setting.MemberSettingDeleteAccountValidationConfirmFragment;
import com.velrarex.main.member.setting.MemberSettingDeleteAccountValidationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** S7: delete the account: confirm, SMS code, delete, logged out. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {
    @Test
    public void confirmSmsCodeDeleteThenLoggedOutForGood() {
        Activity main = openConfirm("delete01");
        // Read while still logged in, because the right code is looked up on the server by this
        // number.
        String phone = MemberAccount.loginUser().getMobilePhone();
        App.click(main, R.id.tv_next);
        // Next without ticking cb_yes brings the confirmation error dialog.
        assertTrue(Flow.dialog().contains(main.getString(R.string.member_setting_delete_account_confirm_fragment_error_title)));
        App.ok();
        App.click(main, R.id.cb_yes);
        App.click(main, R.id.tv_next);
        assertTrue(Flow.top(main) instanceof MemberSettingDeleteAccountValidationFragment);

        Flow.type(main, R.id.et_code, "wrong");
        App.click(main, R.id.tv_confirm);
        assertTrue(Flow.dialog().contains(main.getString(R.string.member_register_validation_fragment_timer_code_error_title)));
        App.ok();
        Flow.type(main, R.id.et_code, App.server().smsCode(phone));
        App.click(main, R.id.tv_confirm);
        assertTrue(Flow.top(main) instanceof MemberSettingDeleteAccountValidationConfirmFragment);
        App.click(main, R.id.tv_next);
        App.click(main, R.id.view_finish);
        assertFalse(MemberAccount.isLogin());
        assertTrue(Flow.top(main) instanceof HomeFragment);

        // Menu position 4, while logged out, shows the login fields used below.
        App.menu(main, 4);
        App.type(main, R.id.et_login_name, "delete01");
        App.type(main, R.id.et_login_pw, "pass1234");
        App.click(main, R.id.tv_login);
        App.run(1000);
        assertTrue(Flow.dialog().contains(main.getString(R.string.member_login_fragment_error_content)));
        assertFalse(MemberAccount.isLogin());
    }

    @Test
    public void aSixthCodeOnTheSameDayIsRefusedResendsCounted() {
        Activity main = openConfirm("delete02");
        App.click(main, R.id.cb_yes);
        App.click(main, R.id.tv_next);                       // code 1
        // Lets the code countdown run out, so the next tap on tv_code_msg sends again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        App.click(main, R.id.tv_code_msg);                   // resend: code 2, counted twice as the code says
        App.click(main, R.id.tv_code_msg);                   // during the new countdown: sends nothing
        // Each pass goes back to the confirmation and taps Next, which sends one more code.
        for (int sends = 0; sends < 2; sends++) {             // codes 3 and 4
            Flow.back(main);
            App.click(main, R.id.tv_next);
            assertTrue(Flow.top(main) instanceof MemberSettingDeleteAccountValidationFragment);
        }
        Flow.back(main);
        // Counting the sends as the comments above do: 1, then 3 after the double-counted resend,
        // then 4 and 5 in the loop. This send is therefore the sixth and is refused, leaving the
        // confirmation page on top with the daily-limit dialog.
        App.click(main, R.id.tv_next);
        assertTrue(Flow.top(main) instanceof MemberSettingDeleteAccountConfirmFragment);
        assertTrue(Flow.dialog().contains("今日訊息發送次數已超過五次"));
    }

    /** Settings → member details → delete account, as a new member. */
    private static Activity openConfirm(String user) {
        Activity main = Flow.settings(user, "pass1234");
        App.click(main, R.id.tv_member_info);
        App.click(main, R.id.tv_delete_account);
        assertTrue(Flow.top(main) instanceof MemberSettingDeleteAccountConfirmFragment);
        return main;
    }
}
