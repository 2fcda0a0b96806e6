package com.velrarex.product;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.main.home.top.scan.HomeScanResultFragment;
import com.velrarex.main.home.top.search.HomeSearchFragment;
import com.velrarex.main.product.ProductBookFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** H12: Home's scan icon, a book's EAN-13 barcode before the camera (the scanner stand-in's image). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    @After
    public void cameraOff() {
        // The property is process-wide, so clearing it after each test stops a leftover image from
        // reaching another test's scan.
        System.clearProperty("scanner.image");
    }

    @Test
    public void aKnownIsbnListsItsBookAndAnUnknownOneOpensTheKeywordSearch() throws Exception {
        System.setProperty("scanner.image", Ui.barcode("9789620000027"));
        Activity main = Ui.start();
        Ui.click(main, R.id.iv_scan);
        assertTrue(Ui.top(main) instanceof HomeScanResultFragment);
        assertTrue(App.texts(main).contains("城市散步"));
        Ui.tap(main, "城市散步");
        assertTrue(Ui.top(main) instanceof ProductBookFragment);
        assertTrue(App.texts(main).contains("9789620000027"));

        // Back at the camera, a code of no book in the shop.
        System.setProperty("scanner.image", Ui.barcode("9789620000997"));
        main.onBackPressed();
        main.onBackPressed();
        // Two seconds cover the new scan, the switch to keyword search and the search's answer.
        App.run(2000);
        assertTrue(Ui.top(main) instanceof HomeSearchFragment);
        assertTrue(App.server().log("Search").toString().contains("\"keyword\":\"9789620000997\""));
        assertTrue(App.texts(main).contains("No matching books found."));
    }
}
