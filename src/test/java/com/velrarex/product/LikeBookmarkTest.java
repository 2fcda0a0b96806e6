package com.velrarex.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrarex.App;
import com.velrarex.hk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** P2: like and bookmark on a product page (a "product"-type item), kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class LikeBookmarkTest {
    private static void open(Activity main) {
        Ui.search(main, "Ceramic");
        Ui.tap(main, "Ceramic Mug");
    }

    private static int icon(Activity main, int id) {
        // Robolectric's drawable shadow records the resource id the drawable was created from, so
        // the selected state is compared by resource rather than by pixels.
        return shadowOf(((ImageView) App.find(main, id)).getDrawable()).getCreatedFromResId();
    }

    private static int likes(Activity main) {
        // Throws NumberFormatException if the like text is not a plain integer.
        return Integer.parseInt(((TextView) App.find(main, R.id.tv_like)).getText().toString());
    }

    @Test
    public void likeAndBookmarkNeedALoginAndAreKeptByTheServer() {
        Activity main = Ui.start();
        open(main);
        Ui.click(main, R.id.iv_favourite);
        assertEquals(List.of("Please log in first.", "OK"), Ui.dialog());

        App.login(main, Ui.newUser(), "secret1");
        // Returns to Home's tab, because open starts from its search bar.
        App.menu(main, 0);
        open(main);
        int before = likes(main);
        Ui.click(main, R.id.iv_favourite);
        Ui.click(main, R.id.iv_bookmark);
        // Leaving and tapping the result again reopens the page, so the assertions read the state
        // as freshly loaded rather than the icons' local toggle.
        main.onBackPressed();
        Ui.tap(main, "Ceramic Mug");
        assertEquals(before + 1, likes(main));
        assertEquals(R.drawable.product_favourite_selected, icon(main, R.id.iv_favourite));
        assertEquals(R.drawable.product_bookmark_selected, icon(main, R.id.iv_bookmark));

        // A second tap unlikes the product; the bookmark is left set and has to stay selected.
        Ui.click(main, R.id.iv_favourite);
        main.onBackPressed();
        Ui.tap(main, "Ceramic Mug");
        assertEquals(before, likes(main));
        assertEquals(R.drawable.product_favourite_not_selected, icon(main, R.id.iv_favourite));
        assertEquals(R.drawable.product_bookmark_selected, icon(main, R.id.iv_bookmark));
    }
}
