/*
 * Opens a book's product page from the search results. It checks the info rows, tags and related
 * products shown, and the UpdateVelrarexProduct request logged with id B004. It then checks the
 * Summary popup's title and HTML, and that tapping a related product opens that product's page.
 * Each step goes through Ui, which waits for loading dialogs and search answers before the
 * assertions read texts.
 */
package com.velrarex.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.main.product.ProductBookFragment;
import com.velrarex.main.product.ProductPopUpFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** P1: a book's product page from the search results: info rows, tags, summary popup, related products. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {
    @Test
    public void showsTheBooksDetailsItsSummaryAndOpensARelatedProduct() {
        Activity main = Ui.start();
        Ui.search(main, "Northern Tides");
        Ui.tap(main, "Northern Tides");
        assertTrue(App.texts(main).containsAll(List.of("Northern Tides", "HK$158", "小說", "旅行",
                "Anna Berg", "Harbour House", "9780000000040", "HK$158.0", "The Quiet Library")));
        assertTrue(App.server().log("UpdateVelrarexProduct").contains(
                "UpdateVelrarexProduct {\"productId\":\"B004\",\"isLog\":true}"));

        Ui.tap(main, "Summary");
        assertTrue(Ui.top(main) instanceof ProductPopUpFragment);
        assertEquals("Northern Tides", App.texts(main).get(0));
        // The summary is shown in a WebView, whose content is not among the view tree's texts;
        // Robolectric's shadow keeps the last data passed to loadDataWithBaseURL.
        String html = shadowOf((WebView) App.find(main, R.id.wv_context)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("A novel of a fishing town and the sea."));

        main.onBackPressed();
        // Lets the popup close before the tap looks up the related product on the page below it.
        App.run(300);
        Ui.tap(main, "The Quiet Library");
        assertTrue(Ui.top(main) instanceof ProductBookFragment);
        assertTrue(App.texts(main).containsAll(List.of("Tom Reed", "9780000000057")));
    }
}
