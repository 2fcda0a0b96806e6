package com.velrarex.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velrarex.App;
import com.velrarex.hk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P4: sharing a product page opens the share sheet; a logged-in member's share is logged. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static String share(Activity main) {
        Ui.search(main, "Rain Songs");
        Ui.tap(main, "Rain Songs");
        Ui.click(main, R.id.iv_share);
        // Robolectric records the activities started from main; the next one is the share chooser,
        // and its wrapped send intent carries the text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void theShareSheetGetsTheProductLinkAndOnlyAMembersShareIsLogged() {
        Activity main = Ui.start();
        // The test checks a change in the count, so any entries already in the log do not affect
        // it.
        int shares = App.server().log("Share").size();
        String text = share(main);
        assertTrue(text, text.contains("Rain Songs") && text.contains("https://www.example.com/product/B009"));
        assertEquals(shares, App.server().log("Share").size());

        App.login(main, Ui.newUser(), "secret1");
        // Goes back to Home, because share starts from its search bar.
        App.menu(main, 0);
        share(main);
        assertEquals(shares + 1, App.server().log("Share").size());
    }
}
