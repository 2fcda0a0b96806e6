/*
 * Drives two launch paths under Robolectric through App's helpers. The first launches from the
 * splash screen, taps the tutorial's next button until another activity starts, checks that Home
 * is open, then launches again and expects MainActivity at once. The second pauses and stops the
 * splash screen while it waits, brings it back, and checks that it starts exactly one activity.
 */
package com.velrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.velrarex.hk.R;
import com.velrarex.main.MainActivity;
import com.velrarex.main.home.HomeFragment;
import com.velrarex.tutorial.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A1: splash → tutorial on the first start, its last button → Home; a later start goes straight home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void firstStartShowsTheTutorialThenHomeAndALaterStartSkipsIt() {
        Activity tutorial = App.launch();
        assertTrue(tutorial instanceof TutorialActivity);
        View next = tutorial.findViewById(R.id.view_button);
        Activity main = tutorial;
        // At most 20 taps; the loop ends once App.next returns an activity other than the
        // tutorial, so a tutorial that never finishes fails the asserts below instead of looping
        // forever.
        for (int page = 0; page < 20 && main == tutorial; page++) {
            next.performClick();
            App.run(300);
            main = App.next(tutorial);
        }
        assertTrue(main instanceof MainActivity);
        assertTrue(((MainActivity) main).getTopFragment() instanceof HomeFragment);

        // The second launch runs in the same test, so the state the finished tutorial left stays
        // in place.
        Activity again = App.launch();
        assertEquals(MainActivity.class, again.getClass());
    }

    @Test
    public void leavingDuringTheSplashAndComingBackGoesOnOnce() {
        App.server();
        ActivityController<LandingActivity> splash = Robolectric.buildActivity(LandingActivity.class).setup();
        splash.pause().resume();
        splash.pause().stop();
        App.run(1500);
        splash.restart().start().resume();
        App.run(1500);
        assertEquals(TutorialActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so null here means the extra pause
        // and resume cycles caused no second start.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
