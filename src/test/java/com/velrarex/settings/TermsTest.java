/*
 * Checks that the terms page opened from Settings, and the privacy page opened from a link in the
 * registration form's agreement text, each load their bundled HTML asset into the wv_context
 * WebView. The same helper also checks that each asset contains its expected heading.
 */
package com.velrarex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.main.member.setting.MemberSettingTermsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

/** S4: the terms page from Settings and the privacy page from the registration form's link, both bundled HTML. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {
    @Test
    public void termsFromSettingsAndPrivacyFromTheRegistrationLinkShowTheirAssets() throws Exception {
        Activity main = App.launchMain();
        App.menu(main, 4);
        App.click(main, R.id.iv_setting);
        App.click(main, R.id.tv_terms);
        assertTrue(Flow.top(main) instanceof MemberSettingTermsFragment);
        assertPage(main, "velrarex_tnc.html", "Terms and Conditions");
        // Two backs close the terms page and then Settings before the registration view is
        // clicked.
        Flow.back(main);
        Flow.back(main);

        App.click(main, R.id.view_register_with_name);
        TextView agree = (TextView) App.find(main, R.id.cb_agree);
        Spanned text = (Spanned) agree.getText();
        // The link is found at the first character of its label inside the checkbox text; exactly
        // one ClickableSpan must cover it, and calling its onClick stands in for a tap.
        int at = text.toString().indexOf(main.getString(R.string.member_register_fragment_cb_agree_link_span_label1));
        ClickableSpan[] links = text.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(agree);
        App.run(500);
        assertTrue(App.texts(main).contains(main.getString(R.string.member_register_fragment_cb_agree_link_span_label1)));
        assertPage(main, "velrarex_privacy.html", "Privacy Policy");
    }

    private static void assertPage(Activity main, String asset, String heading) throws Exception {
        WebView page = (WebView) App.find(main, R.id.wv_context);
        // Only the URL last passed to the WebView is compared, since it is not rendered here; the
        // asset is then read whole (the \A delimiter makes one token) to prove it holds the
        // heading.
        assertEquals("file:///android_asset/" + asset, shadowOf(page).getLastLoadedUrl());
        try (InputStream in = main.getAssets().open(asset)) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains(heading));
        }
    }
}
