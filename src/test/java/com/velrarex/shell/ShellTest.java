/*
 * Exercises MainActivity's bottom menu and its start-up version check against the test server. The
 * menu test taps every item as a visitor, checking the top fragment and that only the tapped item
 * is selected. It then logs in and checks the three items whose pages change for a member. The
 * update tests set the server's version answer before launching and find the dialog among the
 * shown MaterialDialogs. The database field is cleared before each test and the version answer
 * reset after each, so tests do not share that state.
 */
package com.velrarex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.lib.util.VelrarexSQLiteDb;
import com.velrarex.main.MainActivity;
import com.velrarex.main.category.CategoryFragment;
import com.velrarex.main.home.HomeFragment;
import com.velrarex.main.member.login_after.MemberFragment;
import com.velrarex.main.member.login_before.MemberLoginFragment;
import com.velrarex.main.personal.PersonalFragment;
import com.velrarex.main.personal.PersonalVisitorFragment;
import com.velrarex.main.redeem.RedeemFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A2 bottom menu, A3 update check. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void freshProcess() {
        VelrarexSQLiteDb.database = null; // no content open yet, as in a new process
    }

    /**
     * Resetting to 1.0.0 with both flags off after every test stops a higher version set by one
     * test from raising an update dialog in the next.
     */
    @After
    public void serverVersionAsTheApps() {
        App.server().setCheckVersion("1.0.0", false, false);
    }

    /** A2: each menu item opens its section and is the one highlighted; Redeem and Me differ for a member. */
    @Test
    public void bottomMenuOpensEachSection() {
        MainActivity main = (MainActivity) App.launchMain();
        // The array index is the menu position; positions 2 and 3 both show the visitor page until
        // the member logs in.
        Class<?>[] visitor = {HomeFragment.class, CategoryFragment.class, PersonalVisitorFragment.class,
                PersonalVisitorFragment.class, MemberLoginFragment.class};
        for (int i = 0; i < visitor.length; i++) {
            App.menu(main, i);
            assertEquals(visitor[i], main.getTopFragment().getClass());
            RecyclerView menu = main.findViewById(R.id.rv_type);
            // Every position is checked, so a highlight left on an earlier item fails as well as a
            // missing one.
            for (int j = 0; j < visitor.length; j++) {
                assertEquals(i == j, menu.findViewHolderForAdapterPosition(j).itemView.findViewById(R.id.tv_menu).isSelected());
            }
        }
        // The time-based suffix gives each run a different user name.
        App.login(main, "menu" + System.nanoTime() % 1000000, "secret12");
        App.menu(main, 2);
        assertEquals(RedeemFragment.class, main.getTopFragment().getClass());
        App.menu(main, 3);
        assertEquals(PersonalFragment.class, main.getTopFragment().getClass());
        App.menu(main, 4);
        assertEquals(MemberFragment.class, main.getTopFragment().getClass());
    }

    /** A3: a higher version flagged for update offers a soft update, which Cancel dismisses. */
    @Test
    public void softUpdateCanBeDismissed() {
        // A higher version with the update flag on and the forced flag off gives the soft update.
        App.server().setCheckVersion("1.2.0", true, false);
        App.launchMain();
        MaterialDialog dialog = updateDialog();
        assertTrue(App.dialogTexts().toString(), App.dialogTexts().stream().anyMatch(t -> t.contains("1.2.0")));
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    /** A3: a forced update has no Cancel, ignores Back and stays up after OK opens the store. */
    @Test
    public void forcedUpdateCannotBeDismissed() {
        App.server().setCheckVersion("2.0.0", true, true);
        MainActivity main = (MainActivity) App.launchMain();
        MaterialDialog dialog = updateDialog();
        // A forced dialog hides Negative; Back and Positive both leave it showing, and Positive
        // starts the Play Store details intent for the app's package.
        assertFalse(dialog.getActionButton(DialogAction.NEGATIVE).isShown());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("market://details?id=com.velrarex.hk", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** A3: no dialog for the same version, nor for a higher one the server does not flag. */
    @Test
    public void noUpdateDialogUnlessHigherAndFlagged() {
        // Both launches run in one test, and updateDialog returns any dialog still showing, so the
        // first launch must also have shown none for the second check to mean anything.
        App.server().setCheckVersion("1.0.0", true, true);
        App.launchMain();
        assertNull(updateDialog());
        App.server().setCheckVersion("3.0.0", false, true);
        App.launchMain();
        assertNull(updateDialog());
    }

    /**
     * Returns the first MaterialDialog still showing among all dialogs shown so far, or null;
     * dismissed ones are skipped.
     */
    private static MaterialDialog updateDialog() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && d.isShowing()) return (MaterialDialog) d;
        }
        return null;
    }
}
