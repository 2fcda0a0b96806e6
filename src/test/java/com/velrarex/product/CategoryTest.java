package com.velrarex.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.App;
import com.velrarex.main.category.CategoryFragment;
import com.velrarex.main.product.ProductBookFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** P6: the Category section: main-type tabs, sub-type chips, paged results, product pages. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Test
    public void chipsListTheirCategoryPageByPageAndOpenTheProducts() {
        // newUser adds a counter and a time-based suffix, so these names are unique to this run
        // and the contains checks match only the items added here.
        String comic = "Comic " + Ui.newUser();
        String language = "Language " + Ui.newUser();
        // The items are added before Ui.start, so they already exist when the section first loads.
        for (int i = 1; i <= 8; i++) App.server().addItem(comic + i, "book", comic + " " + i, "1.12");
        for (int i = 1; i <= 8; i++) App.server().addItem(language + i, "book", language + " " + i, "1.11");
        Activity main = Ui.start();
        App.menu(main, 1);
        assertTrue(Ui.top(main) instanceof CategoryFragment);
        assertTrue(App.texts(main).containsAll(List.of("Chinese Books", "Food", "Literature & Fiction", "海港的燈", "夜讀時光")));

        Ui.tap(main, "Comics");   // 1.12
        assertTrue(App.texts(main).contains(comic + " 1"));
        assertFalse(App.texts(main).contains("海港的燈"));
        // scrollToEnd climbs from the first item's text up to its RecyclerView, scrolls far past
        // the end and waits 3 s for the next page to be appended.
        RecyclerView list = Ui.scrollToEnd(main, comic + " 1");
        assertEquals(8, list.getAdapter().getItemCount());   // six, then the second page's two
        list.scrollBy(0, 100000);   // an empty third page: Comics has no more
        App.run(3000);
        Ui.tap(main, "Languages");   // 1.11 pages on from its own start
        assertEquals(8, Ui.scrollToEnd(main, language + " 1").getAdapter().getItemCount());
        Ui.tap(main, "Comics");
        list = Ui.scrollToEnd(main, comic + " 1");
        // Scrolling binds the eighth row; Ui.tap only finds views that exist and are shown, so an
        // unbound row could not be tapped.
        list.scrollToPosition(7);
        App.run(300);
        Ui.tap(main, comic + " 8");
        assertTrue(Ui.top(main) instanceof ProductBookFragment);
        assertEquals(comic + " 8", App.texts(main).get(1));

        // Food's chips are price-and-brand categories: the product page shows no other rows.
        main.onBackPressed();
        // Lets the back navigation settle before the tap looks up "Food" on the category screen.
        App.run(300);
        Ui.tap(main, "Food");
        Ui.tap(main, "Coffee Beans 250g");
        List<String> page = App.texts(main);
        assertTrue(page.containsAll(List.of("Brand", "Price", "HK$135.0")));
        assertFalse(page.contains("Level"));
    }
}
