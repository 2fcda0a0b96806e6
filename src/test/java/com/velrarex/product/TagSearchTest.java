package com.velrarex.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.main.home.top.scan.HomeScanResultFragment;
import com.velrarex.main.product.ProductBookFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** H11: tag search from a recommended tag chip of the search screen and from a product's tag. */
@RunWith(RobolectricTestRunner.class)
public class TagSearchTest {
    @Test
    public void aSearchTagListsItsItemsResortedAndOpensOne() {
        Activity main = Ui.start();
        App.click(main, R.id.rl_search);
        Ui.tap(main, "#旅行");
        assertTrue(App.texts(main) + "", Ui.top(main) instanceof HomeScanResultFragment);
        assertEquals("旅行", App.texts(main).get(0));
        assertTrue(App.texts(main).containsAll(List.of("城市散步", "Northern Tides")));

        Ui.sort(main, "Price (high to low)");
        List<String> texts = App.texts(main);
        assertEquals("A Short History of Maps", texts.get(2));   // HK$210, the dearest item tagged 旅行
        Ui.tap(main, "A Short History of Maps");
        assertTrue(Ui.top(main) instanceof ProductBookFragment);
        assertTrue(App.texts(main).contains("9780000000064"));
    }

    @Test
    public void aProductTagKeepsItsIdWhenItsResultsAreResorted() {
        Activity main = Ui.start();
        Ui.search(main, "Maps");
        Ui.tap(main, "A Short History of Maps");
        Ui.tap(main, "設計");
        Ui.sort(main, "Price (low to high)");
        assertTrue(App.server().log("TagSearch").contains("TagSearch {\"sorting\":4,\"appTagId\":\"T03\"}"));
        // Sorted by TagSearch, not a book search for the tag's name: the tagged products stay.
        List<String> texts = App.texts(main);
        assertEquals(List.of("設計", "Sort", "Linen Notebook A5", "Ceramic Mug"), texts.subList(0, 4));
    }
}
