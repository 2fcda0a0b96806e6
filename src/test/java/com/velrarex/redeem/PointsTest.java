/*
 * Robolectric UI tests of the Points tab. pointsTab() starts the app as a new member and opens the
 * tab; the tests then check the gift lists, the quantity and points checks, and a full redemption
 * with a pick-up shop. The expected numbers rest on the 500 welcome points. The last test compares
 * the balance on the server and on screen after redeeming.
 */
package com.velrarex.redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.personal.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** R4: gifts for points; R5: a gift's detail and quantity; R6: pick-up shop, redemption, success. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PointsTest {

    /** A new member has the 500 welcome points; the Points tab of the Redeem hub. */
    static Activity pointsTab(String user) {
        Activity main = Ui.start(user);
        App.menu(main, 2);
        Ui.tap(main, "Points");
        return main;
    }

    @Test
    public void giftsListShowsTheMembersPoints() {
        Activity main = pointsTab("pr4ida");
        List<String> page = Ui.texts(Ui.page(main, R.id.viewpager));
        // The first text on the tab page is the balance line, ahead of the gift groups.
        assertEquals("My points: 500", page.get(0));
        assertTrue(page.containsAll(java.util.Arrays.asList("Reading Month gifts", "Coffee corner")));
    }

    @Test
    public void giftDetailQuantityAndThePointsCheck() {
        Activity main = pointsTab("pr5jo");
        Ui.tap(main, "Reading Month gifts");
        assertTrue(Ui.texts(main).containsAll(java.util.Arrays.asList("My points: 500", "Bookmark Set", "Reading Tote Bag")));

        // Dearest first: one Limited Art Print needs 3000 points.
        Ui.tap(main, R.id.view_sorting);
        Ui.tap(main, main.getString(R.string.shell_sort_point_many));
        // Reads index 1 of the shown texts, so exactly one text must come before the first gift
        // row after sorting.
        assertEquals("Limited Art Print", Ui.texts(main).get(1));
        Ui.tap(main, R.id.btn_exchange);
        Ui.tap(main, R.id.view_next);
        // One 3000-point print against 500 points gives the not-enough-points text on Next.
        assertTrue(Ui.texts(main).contains(main.getString(R.string.redeem_points_dialog_btn_not_enough_points)));
        Ui.tap(main, R.id.view_close);

        Ui.tap(main, R.id.view_sorting);
        Ui.tap(main, main.getString(R.string.shell_sort_point_less));
        assertEquals("Bookmark Set", Ui.texts(main).get(1));
        Ui.tap(main, R.id.btn_exchange);
        Ui.tap(main, R.id.iv_addition);
        // One tap on plus makes the quantity 2, which the confirm button then states.
        Ui.tap(main, R.id.view_next);
        assertTrue(Ui.texts(main).contains("Confirm (2 items)"));
    }

    @Test
    public void confirmPickUpShopRedeemAndThePointsDrop() {
        Activity main = pointsTab("pr6kim");
        Ui.tap(main, "Reading Month gifts");
        Ui.tap(main, R.id.btn_exchange);
        Ui.tap(main, R.id.iv_addition);
        Ui.tap(main, R.id.view_next);
        Ui.tap(main, R.id.view_confirm);

        // Six bookmark sets (600) are more than the 500 points; two (200) are not.
        for (int i = 0; i < 4; i++) Ui.tap(main, R.id.iv_addition);
        // From 2, four taps on plus reach 6 sets, the 600 shown; four taps on minus later bring it
        // back to 2, or 200 points.
        assertTrue(Ui.texts(main).contains("600"));
        Ui.tap(main, R.id.view_next);
        assertTrue(Ui.texts(main).contains(main.getString(R.string.redeem_points_dialog_btn_not_enough_points)));
        for (int i = 0; i < 4; i++) Ui.tap(main, R.id.iv_subtraction);
        Ui.run(main, 3000);
        Ui.tap(main, R.id.view_next);

        // The pick-up shops, with their details from the content file.
        Ui.tap(main, "尖沙咀店");
        assertTrue(Ui.texts(main).contains("尖沙咀廣東道 3 號 3 樓"));
        Ui.tap(main, Ui.row(main, "尖沙咀店").findViewById(R.id.btn_confirm));
        Ui.tap(main, "OK");
        assertTrue(Ui.texts(main).contains("尖沙咀店"));
        // Two bookmark sets at 200 leave 500 − 200 = 300 on the server.
        assertEquals(300, App.server().memberPoints("pr6kim"));

        Ui.tap(main, main.getString(R.string.finish));
        Ui.run(main, 1500);
        // After Finish, the tab's balance line must match the server's 300.
        assertTrue(Ui.texts(main).contains("My points: 300"));
    }
}
