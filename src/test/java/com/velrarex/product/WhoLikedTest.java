/*
 * Drives the app under Robolectric along one path: search for a product, open it, tap its like
 * count, check the likers list, then tap a liker to open that user's personal page.
 */
package com.velrarex.product;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.main.personal.PersonalFragment;
import com.velrarex.main.product.ProductLikeListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** P3: a product page's like count opens who likes the product, and a row that user's page. */
@RunWith(RobolectricTestRunner.class)
public class WhoLikedTest {
    @Test
    public void theLikeCountListsTheLikersAndOpensOnesPage() {
        Activity main = Ui.start();
        // Searching "Quiet" brings "The Quiet Library" into view for the tap that follows.
        Ui.search(main, "Quiet");
        Ui.tap(main, "The Quiet Library");
        Ui.click(main, R.id.tv_like);
        assertTrue(Ui.top(main) instanceof ProductLikeListFragment);
        assertTrue(App.texts(main).containsAll(List.of("People Who Like This", "ben_books")));

        // The liker's name also appears on the personal page, so the top fragment's type is what
        // shows the row opened that page.
        Ui.tap(main, "ben_books");
        assertTrue(Ui.top(main) instanceof PersonalFragment);
        assertTrue(App.texts(main).contains("ben_books"));
    }
}
