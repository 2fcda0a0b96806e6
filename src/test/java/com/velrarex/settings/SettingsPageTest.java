/*
 * Drives the settings page end to end. A logged-in member turns push off, which must reach the
 * server's RegNotification log and survive reopening the page. A Facebook link and then an unlink
 * are each checked through the button label and through a Facebook token request to the server.
 * Logging out must again report push off and leave a settings page without the log-out entry. The
 * single test reuses one activity throughout, so each step depends on the state the step before it
 * left.
 */
package com.velrarex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.facebook.AccessToken;
import com.velrarex.App;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.hk.R;
import com.velrarex.main.member.login_before.MemberLoginFragment;
import com.velrarex.main.member.setting.MemberSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/** S1: the settings page's push switch, Facebook link / unlink and log-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    @Test
    public void pushSwitchFollowsTheServerFacebookBindsAndUnbindsAndLogoutLeaves() throws Exception {
        // The device's identity and its FCM token, as Android and Firebase hold them.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-s1");
        SharedPreferencesDataManager.setRegistrationId("fcm-s1");
        Activity main = Flow.settings("setting01", "pass1234");
        CompoundButton push = (CompoundButton) App.find(main, R.id.switch_push);
        assertTrue(push.isChecked());
        // The switch starts on, so one click turns push off; the wait lets the RegNotification
        // call reach the server log before it is read.
        push.performClick();
        App.run(500);
        // This is a plain substring match, so the entry must hold the ANDROID_ID set above with
        // receivePush false, in exactly this key order and spacing.
        assertTrue(App.server().log("RegNotification").toString().contains("\"uuid\":\"device-s1\",\"receivePush\":false"));
        // Leaving and reopening rebuilds the page, so an unchecked switch shows the off state was
        // kept and not just toggled in the old view.
        Flow.back(main);
        App.click(main, R.id.iv_setting);
        assertFalse(((CompoundButton) App.find(main, R.id.switch_push)).isChecked());

        // Link: the Facebook SDK's sign-in can't run here; its activity's result is handed back as the SDK would.
        App.click(main, R.id.btn_facebook);
        // The click must have started the Facebook login activity for a result; its intent carries
        // the SDK's login request, which the result has to be built from.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Object request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-token-s1", "app", "fb-user-s1", Arrays.asList("email", "public_profile"), null, null, null, null, null, null);
        // createTokenResult is not public, so it is reached by reflection, with its first
        // parameter type taken from the request object's own class.
        Method result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, token)));
        App.run(1000);
        assertTrue(App.texts(main).contains(main.getString(R.string.member_setting_fragment_button_facebook_unbind_title)));
        // A 200 from the token endpoint for this Facebook user shows the server now ties that user
        // to the member.
        assertEquals(200, facebookLogin("fb-user-s1"));

        // The same button now unlinks: the label reverts, the server refuses the Facebook log-in
        // with 400 and the SDK holds no current token.
        App.click(main, R.id.btn_facebook);
        App.run(1000);
        assertTrue(App.texts(main).contains(main.getString(R.string.member_setting_fragment_button_facebook_title)));
        assertEquals(400, facebookLogin("fb-user-s1"));
        assertNull(AccessToken.getCurrentAccessToken());

        // Clearing the log first means the check below proves that logging out itself sends
        // receivePush false.
        App.server().clearLog();
        App.click(main, R.id.tv_logout);
        assertTrue(App.server().log("RegNotification").toString().contains("\"uuid\":\"device-s1\",\"receivePush\":false"));
        assertTrue(Flow.top(main) instanceof MemberLoginFragment);
        assertFalse(MemberAccount.isLogin());
        // After log-out the settings icon still opens the settings page, but it has no log-out
        // entry.
        App.click(main, R.id.iv_setting);
        assertTrue(Flow.top(main) instanceof MemberSettingFragment);
        assertFalse(App.texts(main).contains(main.getString(R.string.member_setting_fragment_tv_logout)));
    }

    /** The stand-in's answer to a Facebook log-in (POST token, grant_type=facebook) for that Facebook user. */
    private static int facebookLogin(String facebookUserId) throws Exception {
        // Only the status code is returned and the response body is never read; setDoOutput must
        // be set before getOutputStream, and closing the stream sends the form-encoded body.
        HttpURLConnection c = (HttpURLConnection) new URL(App.server().baseUrl() + "/API/token").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("grant_type=facebook&facebookUserId=" + facebookUserId).getBytes("UTF-8"));
        }
        return c.getResponseCode();
    }
}
