package com.velrarex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.RemoteMessage;
import com.velrarex.App;
import com.velrarex.LandingActivity;
import com.velrarex.lib.firebase.MyFirebaseMessagingService;
import com.velrarex.lib.util.VelrarexSQLiteDb;
import com.velrarex.main.MainActivity;
import com.velrarex.main.home.HomeFragment;
import com.velrarex.main.personal.PersonalMessageNotificationFragment;
import com.velrarex.main.redeem.RedeemFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A5: the FCM token is registered; a push shows its message or a notification that opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    @Before
    public void freshProcess() {
        VelrarexSQLiteDb.database = null; // no content open yet, as in a new process
    }

    private static RemoteMessage push(String body, String type) {
        return new RemoteMessage.Builder("1234567890@fcm.googleapis.com").setMessageId("m" + System.nanoTime())
                .addData("gcm.n.e", "1").addData("gcm.n.body", body).addData("type", type).build();
    }

    private static List<String> registered(String token) {
        return App.server().log("RegNotification").stream().filter(l -> l.contains("\"" + token + "\"")).toList();
    }

    /** A5: a new token goes with RegNotification at once, again after a start's GetInit; a later one after GetInit. */
    @Test
    public void tokenIsStoredAndRegistered() {
        App.server();
        String first = "fcm-" + System.nanoTime();
        service.onNewToken(first);
        assertTrue(App.runUntil(() -> registered(first).size() == 1));
        assertTrue(registered(first).get(0).contains("\"receivePush\":true"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        App.launchMain();
        assertTrue(App.runUntil(() -> registered(first).size() == 2)); // after the start's GetInit

        String second = first + "-b";
        service.onNewToken(second);
        assertTrue(App.runUntil(() -> registered(second).size() == 1));
    }

    /** A5: while the app runs a push shows its message; OK opens Redeem for "jpos", the notifications otherwise. */
    @Test
    public void pushWhileRunningShowsTheMessageThenItsPage() {
        MainActivity main = (MainActivity) App.launchMain();
        App.login(main, "push" + System.nanoTime() % 1000000, "secret12");
        service.onMessageReceived(push("Your coupon is ready", "jpos"));
        App.run(500);
        assertTrue(App.dialogTexts().contains("Your coupon is ready"));
        ok();
        assertEquals(RedeemFragment.class, main.getTopFragment().getClass());

        service.onMessageReceived(push("You have a new message", "msg"));
        App.run(500);
        ok();
        assertEquals(PersonalMessageNotificationFragment.class, main.getTopFragment().getClass());
    }

    /** A5: in the background a push posts a notification that opens its page (once); so does a tray push via the launcher. */
    @Test
    public void pushInTheBackgroundOpensItsPageFromTheNotification() {
        MainActivity main = (MainActivity) App.launchMain();
        App.login(main, "tray" + System.nanoTime() % 1000000, "secret12");
        MainActivity.isAppRunning = false; // as after onStop
        service.onMessageReceived(push("Double points today", "jpos"));
        Notification posted = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Double points today", shadowOf(posted).getContentText().toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        App.run(1000);
        assertEquals(RedeemFragment.class, opened.getTopFragment().getClass());
        App.menu(opened, 0); // the push is handled once, not again on the next resume
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(opened);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(opened);
        App.run(500);
        assertEquals(HomeFragment.class, opened.getTopFragment().getClass());

        Intent launcher = new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class).putExtra("type", "jpos");
        Activity landing = Robolectric.buildActivity(LandingActivity.class, launcher).setup().get();
        App.run(1500);
        MainActivity fromTray = (MainActivity) App.next(landing);
        assertEquals(RedeemFragment.class, fromTray.getTopFragment().getClass());
    }

    private static void ok() {
        MaterialDialog shown = (MaterialDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MaterialDialog && d.isShowing()).findFirst().get();
        shown.getActionButton(DialogAction.POSITIVE).performClick();
        App.run(1000);
    }
}
