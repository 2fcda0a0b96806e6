package com.velrarex.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;


import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.main.redeem.SuccessFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** P5: a product page's shop reservation: the shops' stock, then an out-of-stock or an in-stock shop. */
@RunWith(RobolectricTestRunner.class)
public class ReserveTest {
    /**
     * open starts from Home's search bar, so callers go back to menu 0 after logging in.
     */
    private static void open(Activity main, String keyword, String name) {
        Ui.search(main, keyword);
        Ui.tap(main, name);
        Ui.click(main, R.id.tv_shop);
    }

    @Test
    public void anOutOfStockShopIsLoggedAndAnInStockOneReservesWithAnOrderNumber() {
        Activity main = Ui.start();
        App.login(main, Ui.newUser(), "secret1");
        App.menu(main, 0);
        open(main, "海港", "海港的燈");
        // The first seven texts are the chooser's title followed by the name and stock of each
        // shop, in order.
        assertEquals(List.of("Choose a Shop", "銅鑼灣店", "In stock", "尖沙咀店", "Out of stock", "沙田店", "In stock"),
                App.texts(main).subList(0, 7));

        Ui.tap(main, "尖沙咀店");
        // Ui.dialog reads the latest dialog that is showing; its texts also serve as the failure
        // message.
        assertTrue(Ui.dialog().toString(), Ui.dialog().contains(
                "This item is out of stock for now. Please contact us if you have any questions."));
        assertTrue(App.server().log("AddNoStockLog").toString().contains("B001"));
        // Dismissing the notice lets the later Ui.dialog call read the confirm dialog instead of
        // this one.
        ShadowDialog.getLatestDialog().dismiss();

        Ui.tap(main, "沙田店");   // orderable there
        Ui.click(main, R.id.btn_confirm);
        // Taken right after btn_confirm, the latest dialog is the confirmation; it is cast so its
        // positive button can be reached.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Ui.dialog().contains("Collect at 沙田店?"));
        // Ui.click also waits while the loading dialog of the reservation request is showing.
        Ui.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Ui.top(main) instanceof SuccessFragment);
        String header = ((TextView) App.find(main, R.id.tv_success_header)).getText().toString();
        // The header must be "Reserved", whitespace (a line break counts), then "Order no. R" and
        // digits, for example "Reserved Order no. R1024".
        assertTrue(header, header.matches("Reserved\\s+Order no\\. R\\d+"));
        assertTrue(App.texts(main).contains("沙田店"));
    }

    @Test
    public void reservingNeedsALoginAndAnItemThatShopsReserve() {
        Activity main = Ui.start();
        open(main, "Canvas", "Canvas Tote Bag");
        assertEquals(List.of("Please log in first.", "OK"), Ui.dialog());
        // Dismissing the login prompt lets the later Ui.dialog check see the new dialog.
        ShadowDialog.getLatestDialog().dismiss();

        App.login(main, Ui.newUser(), "secret1");
        App.menu(main, 0);
        open(main, "Coffee Beans", "Coffee Beans 250g");   // food (8.1)
        assertEquals(List.of("This item can't be reserved at a shop.", "OK"), Ui.dialog());
    }
}
