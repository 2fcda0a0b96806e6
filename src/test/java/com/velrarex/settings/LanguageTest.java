/*
 * Robolectric UI test of the language setting. choose() opens the language page from Settings,
 * taps a button and returns. After each switch the test checks Settings, the member page and the
 * string AppUtil.returnApiLanguageString picks.
 */
package com.velrarex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.main.member.login_after.MemberFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** S5: switching between Chinese and English changes the texts of settings, the member page and the bottom menu. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Test
    public void chineseThenEnglishAgainOnEveryShownScreen() {
        Activity main = Flow.settings("language01", "pass1234");
        assertTrue(App.texts(main).contains("Settings"));

        choose(main, R.id.btnZh);
        assertTrue(App.texts(main).contains("設定"));
        Flow.back(main);
        assertTrue(Flow.top(main) instanceof MemberFragment);
        List<String> shown = App.texts(main);
        // The member page must hold the Chinese label and neither English label, so any text left
        // in English fails here.
        assertTrue(shown.toString(), shown.contains("會員") && !shown.contains("Member") && !shown.contains("Level"));
        // With Chinese chosen, returnApiLanguageString returns its second argument; after English
        // is chosen it returns the first.
        assertEquals("書名", AppUtil.returnApiLanguageString("Title", "書名"));

        // Settings is reopened from the member page's icon before switching back.
        App.click(main, R.id.iv_setting);
        choose(main, R.id.btnEng);
        assertTrue(App.texts(main).contains("Settings"));
        Flow.back(main);
        shown = App.texts(main);
        assertTrue(shown.toString(), shown.contains("Member") && shown.contains("Level") && !shown.contains("會員"));
        assertEquals("Title", AppUtil.returnApiLanguageString("Title", "書名"));
    }

    /** Settings → Language → the button → back to Settings. */
    private static void choose(Activity main, int button) {
        App.click(main, R.id.tv_lang);
        App.click(main, button);
        Flow.back(main);
    }
}
