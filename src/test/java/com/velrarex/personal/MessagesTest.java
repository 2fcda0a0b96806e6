/*
 * Checks the Personal tab's inbox for accounts opened with Ui.start, reading unread state from
 * which drawable the bell icon was made from. The first test opens, swipe-deletes and bulk-deletes
 * messages, asks the server through Stand.post which messages are left, and expects the plain bell
 * once none are unread. The second opens a follow notification and expects that user's page. The
 * w360dp-h780dp qualifier fixes the screen size that the drags and row lookups work on.
 */
package com.velrarex.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.main.MainActivity;
import com.velrarex.main.personal.PersonalFragment;
import com.velrarex.main.personal.PersonalMessageContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E4: messages (list, open, delete); E5: notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MessagesTest {

    private static int bell(Activity main) {
        // Robolectric's drawable shadow records the resource id the drawable was built from, which
        // tells the dotted bell from the grey one.
        return shadowOf(((ImageView) App.find(main, R.id.iv_notification)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void messagesListOpenAndDelete() {
        Activity main = Ui.start("pe4dan");
        App.menu(main, 3);
        // A new account starts with unread messages, so the bell carries the dot.
        assertEquals(R.drawable.ic_notifications_dot, bell(main));
        Ui.tap(main, R.id.iv_notification);
        assertTrue(Ui.texts(main).containsAll(java.util.Arrays.asList("Reading Month", "Store hours", "New arrivals")));

        Ui.tap(main, "Reading Month");
        assertTrue(((MainActivity) main).getTopFragment() instanceof PersonalMessageContentFragment);
        assertTrue(Ui.texts(main).contains("Reading Month"));
        // Opening the message must send AddNotificationLog with its id M002.
        assertTrue(App.server().log("AddNotificationLog").toString().contains("M002"));
        main.onBackPressed();
        Ui.run(main, 1000);

        // Swipe a row open, its Delete; the confirmation's Cancel keeps it, OK deletes it.
        Ui.drag(main, Ui.row(main, "Store hours"), 0.7f, 0.5f, 0.1f, 0.5f);
        Ui.tap(main, Ui.row(main, "Store hours").findViewById(R.id.delete_layout));
        // Cancel on the confirmation leaves the row where it was.
        Ui.tap(main, "Cancel");
        assertTrue(Ui.texts(main).contains("Store hours"));
        Ui.drag(main, Ui.row(main, "Store hours"), 0.7f, 0.5f, 0.1f, 0.5f);
        Ui.tap(main, Ui.row(main, "Store hours").findViewById(R.id.delete_layout));
        Ui.tap(main, "OK");
        assertFalse(Ui.texts(main).contains("Store hours"));

        // Edit: tick two rows, Delete, OK.
        Ui.tap(main, "Edit");
        Ui.tap(main, Ui.row(main, "New arrivals").findViewById(R.id.ivCheck));
        Ui.tap(main, Ui.row(main, "Coffee corner").findViewById(R.id.ivCheck));
        Ui.tap(main, main.getString(R.string.shell_delete));
        Ui.tap(main, "OK");
        assertFalse(Ui.texts(main).contains("New arrivals") || Ui.texts(main).contains("Coffee corner"));
        // One page of up to 20 messages: the opened M002 stays and the three deleted ids are gone.
        String left = Stand.post("GetMessage", "{\"page\":\"0\",\"size\":\"20\"}");
        assertTrue(left.contains("M002") && !left.contains("M003") && !left.contains("M004") && !left.contains("M005"));

        main.onBackPressed();
        Ui.run(main, 1500);
        // With the rest deleted and M002 read, the bell falls back to the grey icon.
        assertEquals(R.drawable.ic_notifications_grey_24dp, bell(main));
    }

    @Test
    public void notificationsListOpensTheFollowersPage() {
        // A new member is followed by the greeter account amy_reads.
        Activity main = Ui.start("pe5eve");
        App.menu(main, 3);
        Ui.tap(main, R.id.iv_notification);
        Ui.tap(main, main.getString(R.string.personal_notification_fragment_title));
        // The row text joins the follower's name with the start_follow string; tapping it opens
        // that user's Personal page.
        Ui.tap(main, "amy_reads " + main.getString(R.string.personal_notification_start_follow));
        assertTrue(((MainActivity) main).getTopFragment() instanceof PersonalFragment);
        assertTrue(Ui.texts(main).contains("amy_reads"));
    }
}
