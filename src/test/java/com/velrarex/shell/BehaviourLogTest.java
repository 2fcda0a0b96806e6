package com.velrarex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velrarex.App;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.view.CustomLoadingProgressDialog;
import com.velrarex.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A6: start, exit and login events of a logged-in member go to hk/api/behavior. */
@RunWith(RobolectricTestRunner.class)
public class BehaviourLogTest {

    private static List<String> events(String cardNo) {
        return App.server().log("behavior").stream().filter(l -> l.contains("\"" + cardNo + "\""))
                .map(l -> l.replaceAll(".*\"behavior_type\":\"(\\w+)\".*", "$1")).toList();
    }

    /** A6: login, then start and exit as the member leaves and comes back; no spinner is left over the screen. */
    @Test
    public void memberEventsAreLogged() {
        MainActivity main = (MainActivity) App.launchMain();
        leaveAndReturn(main);
        // a visitor's are not sent (they would have no card)
        assertTrue(App.server().log("behavior").stream().allMatch(l -> l.contains("\"card_no\":\"28")));

        App.login(main, "ods" + System.nanoTime() % 1000000, "secret12");
        String cardNo = Token.getStoredToken().getServiceCardNo();
        assertEquals(List.of("login"), events(cardNo));
        assertTrue(App.server().log("behavior").stream().anyMatch(l -> l.contains(cardNo + "\",\"card_kind\":\"XA\"")));

        MainActivity again = (MainActivity) App.launch();
        assertTrue(App.runUntil(() -> events(cardNo).size() == 2));
        leaveAndReturn(again);
        assertTrue(App.runUntil(() -> events(cardNo).size() == 4));
        assertEquals(List.of("login", "start", "exit", "start"), events(cardNo));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomLoadingProgressDialog && d.isShowing()));
    }

    /** The member switches to another app and back. */
    private static void leaveAndReturn(MainActivity main) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        App.run(1000);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        App.run(1000);
    }
}
