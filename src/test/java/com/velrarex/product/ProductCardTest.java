/*
 * Exercises Home's product card deck. A guest is asked to log in. A member then swipes the top
 * card right, swipes the next card left and taps the third, and a fresh deck must leave out only
 * the liked card. topCard reads the name on the deck's last child, and Ui.swipe drags from the
 * deck's centre by dx.
 */
package com.velrarex.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.main.home.top.product_card.ProductCardFragment;
import com.velrarex.main.product.ProductBookFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** H13: the product card deck on Home: a right swipe likes the card, a left one skips it, a tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class ProductCardTest {
    private static String topCard(Activity main) {
        ViewGroup deck = (ViewGroup) App.find(main, R.id.swipe_deck);
        // The last child is drawn over the others, so it is the visible top card; its name is read
        // before each swipe to record which card that swipe acts on.
        return ((TextView) deck.getChildAt(deck.getChildCount() - 1).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void swipesLikeOrSkipCardsAndATapOpensTheProduct() {
        Activity main = Ui.start();
        Ui.click(main, R.id.iv_product_card);
        assertEquals(List.of("Please log in first.", "OK"), Ui.dialog());

        App.login(main, Ui.newUser(), "secret1");
        App.menu(main, 0);
        Ui.click(main, R.id.iv_product_card);
        assertTrue(Ui.top(main) instanceof ProductCardFragment);
        String liked = topCard(main);
        // A drag of 600 px to the right likes the card, and -600 below skips the next one.
        Ui.swipe(App.find(main, R.id.swipe_deck), 600);
        String skipped = topCard(main);
        Ui.swipe(App.find(main, R.id.swipe_deck), -600);
        String tapped = topCard(main);
        // With dx at 0, Ui.swipe sends only a down and an up event, which is a tap that opens the
        // card's product.
        Ui.swipe(App.find(main, R.id.swipe_deck), 0);
        App.run(1000);
        assertTrue(Ui.top(main) instanceof ProductBookFragment);
        assertTrue(App.texts(main).contains(tapped));

        // A new deck leaves out the liked card only.
        main.onBackPressed();
        main.onBackPressed();
        App.run(500);
        Ui.click(main, R.id.iv_product_card);
        List<String> cards = App.texts(main);
        assertFalse(cards.contains(liked));
        // The skipped card is offered again, now on top.
        assertEquals(skipped, topCard(main));
    }
}
