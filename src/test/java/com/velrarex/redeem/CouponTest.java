/*
 * Robolectric UI tests of the Redeem hub on a fixed 360×780 dp screen, which sets the slider size
 * that slide() drags across. Each test logs in its own member and opens the hub with
 * App.menu(main, 2). The tests check the shown texts after sorting or tapping a coupon. The last
 * test also reads the server's log of redeemCoupon calls.
 */
package com.velrarex.redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.velrarex.App;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.hk.R;
import com.velrarex.personal.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** R1: the Redeem hub; R2: coupons and a coupon's popup; R3: a coupon used by staff. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CouponTest {

    /** The staff member drags the slider's thumb to its end. */
    static void slide(Activity main) {
        View slider = Ui.find(main, R.id.slideToUsed);
        View thumb = slider.findViewById(R.id.slide_thumb);
        // The drag starts at the thumb's centre as a fraction of the slider's width and ends at
        // 0.999 of it, at the same height; for example, a thumb at left 0 with width 60 on a 300
        // px slider starts at (0 + 30) / 300 = 0.1.
        Ui.drag(main, slider, (thumb.getLeft() + thumb.getWidth() / 2f) / slider.getWidth(), 0.5f, 0.999f, 0.5f);
    }

    @Test
    public void hubVisitorPageThenCouponAndPointsTabsWithTheirSorts() {
        Activity main = Ui.launch();
        App.menu(main, 2);
        // Before login the hub shows the visitor message in place of coupons.
        assertTrue(Ui.texts(main).contains(main.getString(R.string.shell_personal_visitor_msg)));

        App.login(main, "pr1fay", "pwpr1fay");
        App.menu(main, 2);
        Ui.tap(main, R.id.iv_sorting);
        Ui.tap(main, main.getString(R.string.shell_sort_expired));
        assertTrue(Ui.texts(main).contains("生日禮券"));
        assertFalse(Ui.texts(main).contains("咖啡角 HK$20 折扣"));

        Ui.tap(main, "Points");
        Ui.tap(main, R.id.iv_sorting);
        Ui.tap(main, main.getString(R.string.shell_sort_point_many));
        List<String> points = Ui.texts(Ui.page(main, R.id.viewpager));
        // points.toString() is the failure message, so a failed order check prints every text on
        // the page.
        assertTrue(points.toString(), points.indexOf("Coffee corner") < points.indexOf("Reading Month gifts"));

        // Back to the hub another time: it opens on Coupons, and so does its sort sheet.
        App.menu(main, 3);
        App.menu(main, 2);
        Ui.tap(main, R.id.iv_sorting);
        // A sheet that offers the expiring sort but not the most-points sort is the coupon sheet.
        assertTrue(Ui.texts(main).contains(main.getString(R.string.shell_sort_expiring)));
        assertFalse(Ui.texts(main).contains(main.getString(R.string.shell_sort_point_many)));
    }

    @Test
    public void couponPopupShowsTheBarcodeOrTheStaffButton() {
        Activity main = Ui.start("pr2gus");
        App.menu(main, 2);
        Ui.tap(main, R.id.iv_sorting);
        Ui.tap(main, main.getString(R.string.shell_sort_expiring));
        Ui.tap(main, "書籍九折");
        assertNotNull(((ImageView) Ui.find(main, R.id.item_redeem_coupon_popup_barcode)).getDrawable());
        // The expected text is the label, one space and the logged-in member's card number;
        // List.contains needs a whole shown text to match exactly.
        assertTrue(Ui.texts(main).contains(main.getString(R.string.redeem_coupon_fragment_card_customer_number)
                + " " + MemberAccount.loginUser().getCardNo()));
        Ui.tap(main, R.id.item_redeem_coupon_popup_close);

        Ui.tap(main, R.id.iv_sorting);
        Ui.tap(main, main.getString(R.string.shell_sort_active));
        Ui.tap(main, "咖啡角 HK$20 折扣");
        assertTrue(Ui.find(main, R.id.item_redeem_coupon_popup_staff).isShown());
        assertFalse(Ui.texts(main).toString().contains(main.getString(R.string.redeem_coupon_fragment_card_customer_number)));
    }

    @Test
    public void staffSlidesToUseACouponAndThreeWrongCodesLockIt() {
        Activity main = Ui.start("pr3hal");
        App.menu(main, 2);
        Ui.tap(main, "咖啡角 HK$20 折扣");
        Ui.tap(main, R.id.item_redeem_coupon_popup_staff);
        slide(main);
        Ui.tap(main, main.getString(R.string.confirm));
        assertTrue(Ui.texts(main).contains(main.getString(R.string.redeem_coupon_fragment_redeem_success)));
        Ui.tap(main, "OK");
        assertFalse(Ui.texts(main).contains("咖啡角 HK$20 折扣"));
        // The redeemCoupon log must name the logged-in member's customer number, so the slide and
        // confirm reached the server.
        assertTrue(App.server().log("redeemCoupon").toString().contains(MemberAccount.loginUser().getCustNo()));

        // The app's staff code is not this coupon's: three refusals, then the contact dialog.
        for (int attempt = 1; attempt <= 4; attempt++) {
            // Passes 1 to 3 confirm and get the wrong-code message; pass 4 stops right after the
            // slide, with no confirm, and its dialog is what the checks after the loop inspect.
            Ui.tap(main, "免費飲品一杯");
            Ui.tap(main, R.id.item_redeem_coupon_popup_staff);
            slide(main);
            if (attempt == 4) break;
            Ui.tap(main, main.getString(R.string.confirm));
            assertTrue(Ui.texts(main).contains("Wrong staff code. Please ask a member of staff."));
            Ui.tap(main, "OK");
            main.onBackPressed();
            Ui.run(main, 1000);
        }
        // The fourth slide brings up the error message dialog instead of the redeem dialog.
        assertTrue(Ui.texts(main).contains(main.getString(R.string.member_setting_account_fragment_error_message_2)));
        assertFalse(Ui.texts(main).contains(main.getString(R.string.redeem_coupon_fragment_redeem_dialog_title)));
    }
}
