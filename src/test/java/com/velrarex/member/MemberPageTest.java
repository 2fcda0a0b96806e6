/*
 * Drives the logged-in Member page against the server reached through App.server(), with a
 * separate account in each test: the level tab and sharing, earning points by scanned receipt and
 * by typed invoice, purchase and point records, medals, and orders. Each test first seeds
 * accounts, invoices, reservations or order statuses on the server, then logs in and searches the
 * text from M.screen for expected values, some written between bars such as |500|. qrFile makes
 * the receipt images that the earning test hands over through the scanner.image system property.
 * pickLastWeek fills both record search dates and runs the search.
 */
package com.velrarex.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velrarex.App;
import com.velrarex.common.model.api_object.redeem.RedeemPointsOrder;
import com.velrarex.common.model.api_object.redeem.RedeemPointsRequest;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.hk.R;
import com.velrarex.lib.util.ASECrypt;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.main.MainActivity;
import com.velrarex.main.member.login_after.MemberFragment;
import com.velrarex.main.member.login_after.order.MemberOrderDetailFragment;
import com.velrarex.main.redeem.SuccessFragment;
import com.wx.wheelview.widget.WheelView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Collections;

import javax.imageio.ImageIO;

/** L1-L4: the Member page after log-in: level tab, earning points, records, medals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberPageTest {
    @Test
    public void levelTabShowsTheCardAndSharesTheInvitationCode() {
        String user = M.name("level");
        MainActivity main = M.loggedIn(user);
        String shown = M.screen(main);
        // The member has spent nothing yet, so the page is expected to show HK$ 0, the tv_hk_xa
        // level text and the full 1500 still to spend in top_msg_3.
        assertTrue(shown, shown.contains(user) && shown.contains("|500|") && shown.contains("HK$ 0")
                && shown.contains(main.getString(R.string.member_level_fragment_tv_hk_xa))
                && shown.contains(String.format(main.getString(R.string.member_level_fragment_top_msg_3), 1500)));
        // The member's code image must have been drawn, not left empty.
        assertNotNull(((ImageView) App.find(main, R.id.iv_barcode_2)).getDrawable());
        App.click(main, R.id.tv_share);
        // The share button starts a chooser, so the share intent itself is read from its
        // EXTRA_INTENT; its text must carry this member's recommend code.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(App.server().recommendCode(user)));
    }

    @Test
    public void levelTabShowsSpendProgressForABasicCardWithAFewVisits() {
        String user = M.name("visits");
        App.server().createAccount(user, ASECrypt.encrypt("pass1234"));
        // One HK$85 invoice is earned before log-in so the page loads with it: 1500 − 85 = 1415
        // left to spend.
        App.server().addInvoice("S" + user, 85, "0d");
        App.server().earnPoints(user, "S" + user);
        MainActivity main = M.main();
        M.logIn(main, user, "pass1234");
        String shown = M.screen(main);
        assertTrue(shown, shown.contains(String.format(main.getString(R.string.member_level_fragment_top_msg_3), 1415)));
    }

    @Test
    public void earnPointsByScanningAReceiptAndByTypingAnInvoice() throws Exception {
        String user = M.name("earn");
        MainActivity main = M.loggedIn(user);
        String scanned = "Q" + user, typed = "T" + user;
        App.server().addInvoice(scanned, 1600, "0d");
        App.server().addInvoice(typed, 85, "0d");
        // The first image holds text that is no receipt, set before the scanner opens.
        System.setProperty("scanner.image", qrFile("no receipt"));
        try {
            App.click(main, R.id.tv_record_add);
            // Gives the scanner 500 ms on the non-receipt image before the receipt image replaces
            // it.
            App.run(500);
            // A code that is no receipt is passed over and the scanner reads on.
            System.setProperty("scanner.image", qrFile(scanned + "|" + LocalDate.now() + "|$1600"));
            App.run(1500);
        } finally {
            // Cleared in finally so a failed assertion cannot leave the image set for later tests.
            System.clearProperty("scanner.image");
        }
        assertTrue(M.top(main) instanceof SuccessFragment);
        // 500 points at the start plus one point per HK$10 of the HK$1600 receipt: 500 + 160 =
        // 660.
        assertEquals(660, App.server().memberPoints(user));

        App.click(main, R.id.view_finish);
        // Finishing leaves the success page, and tab 4 brings the Member page back for the manual
        // path.
        App.menu(main, 4);
        App.click(main, R.id.tv_record_add);
        App.click(main, R.id.tv_manual);
        App.click(main, R.id.tv_confirm);
        // Confirming with both fields empty must name the invoice-number field in the cannot_blank
        // message.
        assertTrue(M.screen(main).contains(String.format(main.getString(R.string.cannot_blank), main.getString(R.string.member_earn_points_fragment_invNo))));
        M.type(main, R.id.et_invNo, typed);
        M.type(main, R.id.et_invAmt, "85");
        App.click(main, R.id.tv_confirm);
        App.run(1000);
        assertTrue(M.top(main) instanceof SuccessFragment);
        App.click(main, R.id.view_finish);
        App.menu(main, 4);
        String shown = M.screen(main);
        // The typed HK$85 adds 85 / 10 = 8 points, so 660 + 8 = 668; spending is 1600 + 85 = 1685,
        // past the 1500 of the first test, and the level text is expected to change to
        // tv_hk_velrarex_xb.
        assertTrue(shown, shown.contains("|668|") && shown.contains("HK$ 1685")
                && shown.contains(main.getString(R.string.member_level_fragment_tv_hk_velrarex_xb)));
    }

    private static String qrFile(String text) throws Exception {
        // ZXing lays the text out as a 300 × 300 module grid, one cell per pixel of the image
        // below.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // A set module becomes black (0) and every other pixel white (0xFFFFFF), so the image is a
        // plain black-on-white code.
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) image.setRGB(x, y, qr.get(x, y) ? 0 : 0xFFFFFF);
        // createTempFile gives each call its own file, so the two images of one test never
        // overwrite each other.
        File file = File.createTempFile("receipt", ".png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    @Test
    public void recordsListPurchasesAndPointChangesBetweenTwoDates() {
        String user = M.name("record");
        App.server().createAccount(user, ASECrypt.encrypt("pass1234"));
        // Invoices one and three days back both fall inside the seven days that pickLastWeek
        // searches.
        App.server().addInvoice("A" + user, 380, "-1d");
        App.server().addInvoice("B" + user, 120, "-3d");
        App.server().earnPoints(user, "A" + user);
        App.server().earnPoints(user, "B" + user);
        MainActivity main = M.main();
        M.logIn(main, user, "pass1234");
        App.click(main, R.id.tv_record_search);
        String shown = M.screen(main);
        // 550 is the 500 starting points plus 380 / 10 = 38 and 120 / 10 = 12.
        assertTrue(shown, shown.contains("|500|") && shown.contains("|550|"));

        App.click(main, R.id.tv_purchase);
        App.click(main, R.id.tv_search);
        // Searching before any date is picked must show the error under both date fields.
        assertEquals(View.VISIBLE, App.find(main, R.id.tv_start_date_error).getVisibility());
        assertEquals(View.VISIBLE, App.find(main, R.id.tv_end_date_error).getVisibility());
        pickLastWeek(main);
        shown = M.screen(main);
        assertTrue(shown, shown.contains("$380.0") && shown.contains("$120.0"));
        App.clickText(main, "$380.0");
        // The purchase detail is expected to list the item with its quantity and price.
        assertTrue(M.screen(main), M.screen(main).contains("Purchase*1|$380.0"));

        // Three back presses leave the detail, the purchase list and the purchase search, reaching
        // the screen that holds tv_point.
        for (int i = 0; i < 3; i++) App.click(main, R.id.view_back);
        App.click(main, R.id.tv_point);
        pickLastWeek(main);
        shown = M.screen(main);
        // The point records hold the 500 starting points and one entry per invoice, HK$380 → 38
        // and HK$120 → 12.
        assertTrue(shown, shown.contains("+500") && shown.contains("+38") && shown.contains("+12"));
    }

    /** Picks the last seven days in the search screen's two date fields and searches. */
    private static void pickLastWeek(MainActivity main) {
        // Starts seven days back; for example, on the 10th of a month the start date is the 3rd.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -7);
        // Calendar.MONTH counts from 0, so 1 is added to pass the calendar month that M.date
        // takes, as in the 1992, 7, 15 birthdays elsewhere.
        M.date(main, R.id.picker_start_date, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        // Adding the 7 days back returns to today for the end date.
        day.add(Calendar.DAY_OF_MONTH, 7);
        M.date(main, R.id.picker_end_date, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        App.click(main, R.id.tv_search);
        App.run(1000);
    }

    @Test
    public void medalsTabShowsTheCountAndExpandsALevel() {
        String user = M.name("medal");
        App.server().createAccount(user, ASECrypt.encrypt("pass1234"));
        // Two reservations are expected to count as two medals in content_title.
        App.server().reserve(user, "B001", "HK03");
        App.server().reserve(user, "B005", "HK02");
        MainActivity main = M.main();
        M.logIn(main, user, "pass1234");
        App.clickText(main, main.getString(R.string.member_medal_fragment_title));
        String shown = M.screen(main);
        assertTrue(shown, shown.contains(String.format(main.getString(R.string.member_medal_fragment_content_title), 2))
                && shown.contains("Reserve books at a store") && shown.contains("Welcome") && !shown.contains("A gift at 8 medals"));
        // Tapping the Reader Lv3 heading opens that level and is expected to close the one showing
        // Welcome.
        App.clickText(main, String.format(main.getString(R.string.member_medal_fragment_content_level), "Reader Lv3", 8));
        shown = M.screen(main);
        assertTrue(shown, shown.contains("A gift at 8 medals") && !shown.contains("Welcome"));
    }

    @Test
    public void ordersTabPagesCancelsOpensAndFilters() throws Exception {
        String user = M.name("order");
        App.server().createAccount(user, ASECrypt.encrypt("pass1234"));
        String newest = null;
        // Eleven reservations, one more than a page of 10; newest keeps the order number from the
        // last call.
        for (int i = 0; i < 11; i++) newest = App.server().reserve(user, "B001", "HK03");
        // Changes the status of the newest order on the server before the app loads the list.
        App.server().setOrderStatus(newest, "C");
        MainActivity main = M.main();
        M.logIn(main, user, "pass1234");
        App.clickText(main, main.getString(R.string.member_order_fragment_title));
        RecyclerView orders = (RecyclerView) App.find(main, R.id.rv_orders);
        // Only the first page of 10 orders is loaded at first.
        assertEquals(10, orders.getAdapter().getItemCount());
        orders.smoothScrollToPosition(9);
        App.run(1500);
        // Scrolling to row 9, the last loaded one, makes the list fetch the next page with the
        // 11th order.
        assertEquals(11, orders.getAdapter().getItemCount());

        orders.scrollToPosition(0);
        App.run(500);
        // Cancels the order in the top row; App.ok answers the confirmation.
        App.click(main, R.id.but_cancel);
        App.ok();
        // After the cancel the list is expected to be back to a first page of 10.
        assertEquals(10, orders.getAdapter().getItemCount());
        // Splitting with limit −1 keeps trailing empty strings, so the count is right even when
        // the match ends the text: "x已取消" splits into ["x", ""], length 2, one match.
        assertEquals(1, M.screen(main).split("已取消", -1).length - 1);

        // Finds the newest order by its order-number label and opens its detail.
        App.clickText(main, main.getString(R.string.member_order_no) + newest);
        assertTrue(M.top(main) instanceof MemberOrderDetailFragment);
        assertTrue(M.screen(main), M.screen(main).contains(newest) && M.screen(main).contains("沙田店"));
        App.click(main, R.id.view_back);

        App.click(main, R.id.tvFilter);
        Dialog filter = ShadowDialog.getLatestDialog();
        ((WheelView<?>) filter.findViewById(R.id.city)).setSelection(1);
        filter.findViewById(R.id.tvOk).performClick();
        App.run(1500);
        // City row 1 of the filter leaves 9 of the 11 orders, none of them shown as cancelled.
        assertEquals(9, orders.getAdapter().getItemCount());
        assertFalse(M.screen(main).contains("已取消"));

        // A book reserved off the shelf and a gift for points: the "points" type finds the gift alone.
        App.server().reserve(user, "B004", "HK01");
        RedeemPointsRequest gift = new RedeemPointsRequest(AppUtil.getApiLanguage());
        gift.setData("RP001", "S", Collections.singletonList(new RedeemPointsOrder("G001", 1)), "", "", "HK01");
        // The gift order goes straight to the redeemPoints API; a return code of 0 means it was
        // accepted.
        assertEquals(0, RetrofitSingleton.getService(null).redeemPoints(gift).execute().body().getReturnCode());
        App.click(main, R.id.tvFilter);
        filter = ShadowDialog.getLatestDialog();
        ((WheelView<?>) filter.findViewById(R.id.province)).setSelection(1);
        ((WheelView<?>) filter.findViewById(R.id.city)).setSelection(0);
        filter.findViewById(R.id.tvOk).performClick();
        App.run(1500);
        String shown = M.screen(main);
        assertTrue(shown, shown.contains("Bookmark Set x1") && !shown.contains("Northern Tides"));
    }
}
