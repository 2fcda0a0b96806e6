package com.velrarex.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.main.personal.PersonalFragment;
import com.velrarex.main.product.ProductBookFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** H10: keyword search of books and users from Home's search bar. */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchTest {
    @Test
    public void booksAndUsersAreFoundSortedPagedAndOpened() {
        Activity main = Ui.start();
        App.click(main, R.id.rl_search);
        assertTrue(App.texts(main).contains("#旅行"));   // recommended tags from the content database
        // Ui.type enters "e" and waits out the search pause and the answer; a single letter is
        // enough to match books and users at once.
        Ui.type(main, "e");
        assertTrue(App.texts(main).containsAll(List.of("Northern Tides", "Amy Chan", "ben_books")));

        Ui.sort(main, "Price (high to low)");
        List<String> texts = App.texts(main);
        assertTrue(texts.indexOf("Brass Fountain Pen") < texts.indexOf("A Short History of Maps"));
        RecyclerView books = Ui.scrollToEnd(main, "Brass Fountain Pen");
        assertTrue(books.getAdapter().getItemCount() > 6);   // page 2 appended
        // The logged body shows that the chosen sort, sorting 5, is carried into the request for
        // the appended page 2.
        assertTrue(App.server().log("Search").contains(
                "Search {\"type\":\"velrarex\",\"keyword\":\"e\",\"sorting\":5,\"page\":2,\"classifyId\":\"\",\"isLog\":true}"));

        Ui.tap(main, "Amy Chan");
        assertTrue(Ui.top(main) instanceof PersonalFragment);
        assertTrue(App.texts(main).contains("amy_reads"));
        main.onBackPressed();
        // Waits for the results to come back after leaving the personal page, because the books
        // reference is used again.
        App.run(500);
        // Scrolling to the top binds the Brass Fountain Pen row again, so Ui.tap can find it.
        books.scrollToPosition(0);
        App.run(300);
        Ui.tap(main, "Brass Fountain Pen");
        assertTrue(Ui.top(main) instanceof ProductBookFragment);
        assertTrue(App.texts(main).contains("HK$320"));

        // A new keyword searches with sort 1, and so does its next page.
        main.onBackPressed();
        // The new keyword is typed once the product page is closed; the log check below expects
        // sorting 1 for it and for its page 2.
        Ui.type(main, "a");
        // Scrolling far past the end asks for page 2, and the 3 s wait leaves time for its answer.
        App.find(main, R.id.recyclerView).scrollBy(0, 100000);
        App.run(3000);
        assertTrue(App.server().log("Search").contains(
                "Search {\"type\":\"velrarex\",\"keyword\":\"a\",\"sorting\":1,\"page\":2,\"classifyId\":\"\",\"isLog\":true}"));
    }

    @Test
    public void aKeywordWithNoMatchIsKeptAmongTheRecentOnesAndSearchedAgainFromThere() {
        Activity main = Ui.start();
        Ui.search(main, "qqzz");
        assertTrue(App.texts(main).containsAll(List.of("No matching books found.", "No matching users found.")));

        // Clearing the field brings back the list of recent keywords; 1.5 s covers the search's
        // pause.
        App.type(main, R.id.et_keyword, "");
        App.run(1500);
        assertTrue(App.texts(main).contains("Recent Searches"));
        Ui.tap(main, "qqzz");
        App.run(1500);
        // Tapping a recent keyword puts it back into the field and searches it again.
        assertEquals("qqzz", ((EditText) App.find(main, R.id.et_keyword)).getText().toString());
        assertTrue(App.texts(main).contains("No matching books found."));
    }
}
