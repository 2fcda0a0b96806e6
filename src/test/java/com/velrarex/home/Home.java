package com.velrarex.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.main.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Home open with its content (storage granted, as on the first start), and screen checks. */
final class Home {
    private Home() {
    }

    static MainActivity open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = (MainActivity) App.launchMain();
        assertTrue("no content", App.runUntil(() -> App.texts(main).contains("Autumn reads")));
        return main;
    }

    /** The top screen is a screen and shows these texts. */
    static void at(MainActivity main, Class<?> screen, String... texts) {
        assertTrue(main.getTopFragment().getClass().getSimpleName(), screen.isInstance(main.getTopFragment()));
        assertTrue(App.texts(main).toString(), App.texts(main).containsAll(Arrays.asList(texts)));
    }

    static void back(MainActivity main) {
        main.onBackPressed();
        App.run(500);
    }

    /** The pager inside the shown layout with that id. */
    static ViewPager pager(MainActivity main, int layout) {
        return main.findViewById(layout).findViewById(R.id.viewpager);
    }

    /** Swipes the pager to page and taps that page. */
    static void tapPage(ViewPager pager, int page) {
        pager.setCurrentItem(page, false);
        App.run(300);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                App.run(1500);
                return;
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** Taps the share icon; the text handed to the share sheet. */
    static String share(MainActivity main) {
        App.click(main, R.id.iv_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The address the top screen's web view was asked to load. */
    static String webUrl(MainActivity main) {
        return shadowOf(webView(main.getTopFragment().getView())).getLastLoadedUrl();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
