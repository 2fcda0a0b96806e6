package com.velrarex.home;

import static com.velrarex.home.Home.at;
import static com.velrarex.home.Home.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.os.Bundle;
import android.widget.TextView;

import com.velrarex.App;
import com.velrarex.common.model.api_object.member.ManageFollowRequest;
import com.velrarex.common.model.api_object.product.Reservation;
import com.velrarex.common.model.api_object.product.ReservationRequest;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.main.MainActivity;
import com.velrarex.main.category.CategoryFragment;
import com.velrarex.main.home.HomeFragment;
import com.velrarex.main.home.InAppBrowserFragment;
import com.velrarex.main.home.content.follow.HomeFollowFragmentProductMoreFragment;
import com.velrarex.main.home.content.shop.HomeShopInfoFragment;
import com.velrarex.main.member.login_after.order.MemberOrderDetailFragment;
import com.velrarex.main.member.login_before.MemberLoginFragment;
import com.velrarex.main.product.ProductBookFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** H6–H9: the Follow, Hot and Shop tabs and the booking card. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /** H6 logged out: the Follow tab's log-in button opens the Member section; no booking card shows. */
    @Test
    public void followTabAsksAVisitorToLogIn() {
        MainActivity main = Home.open();
        assertFalse(main.findViewById(R.id.layout_booking_status_card).isShown());
        App.clickText(main, "Following");
        App.click(main, R.id.btn_login);
        at(main, MemberLoginFragment.class);
    }

    /** H6: the member's bookmarks; the products' "more" grid and the book open product pages. */
    @Test
    public void followTabListsTheMembersBookmarks() throws IOException {
        MainActivity main = Home.open();
        App.login(main, "follow" + System.nanoTime() % 1000000, "secret12");
        ManageFollowRequest book = new ManageFollowRequest(AppUtil.getApiLanguage()), product = new ManageFollowRequest(AppUtil.getApiLanguage());
        book.setRequest("insert", "collectionbook", "", "B002");
        product.setRequest("insert", "collectionproduct", "esliteproduct", "P002");
        assertEquals(0, RetrofitSingleton.getService(null).manageFollow(book).execute().body().getReturnCode());
        assertEquals(0, RetrofitSingleton.getService(null).manageFollow(product).execute().body().getReturnCode());
        App.menu(main, 0);
        App.clickText(main, "Following");
        at(main, HomeFragment.class, "城市散步", "Brass Fountain Pen");
        main.findViewById(R.id.layout_product).findViewById(R.id.tv_more).performClick();
        App.run(500);
        at(main, HomeFollowFragmentProductMoreFragment.class);
        App.clickText(main, "Brass Fountain Pen");
        at(main, ProductBookFragment.class, "Paperworks");
        back(main);
        back(main);
        App.clickText(main, "城市散步");
        at(main, ProductBookFragment.class, "李慧");
    }

    /** H7: hot books and hot products (and their "more" grid), each opening its product page. */
    @Test
    public void hotTabOpensHotBooksAndProducts() {
        MainActivity main = Home.open();
        App.clickText(main, "Hot");
        at(main, HomeFragment.class, "Northern Tides", "Linen Notebook A5");
        App.clickText(main, "Northern Tides");
        at(main, ProductBookFragment.class, "Anna Berg");
        back(main);
        App.clickText(main, "Linen Notebook A5");
        at(main, ProductBookFragment.class, "Paperworks");
        back(main);
        main.findViewById(R.id.layout_product_list).findViewById(R.id.tv_more).performClick();
        App.run(500);
        at(main, HomeFollowFragmentProductMoreFragment.class);
        App.clickText(main, "Coffee Beans 250g");
        at(main, ProductBookFragment.class, "Hill Roasters");
    }

    /** H7: a hot book tapped just before the user leaves for another section opens nothing there. */
    @Test
    public void hotBookTappedJustBeforeLeavingOpensNothing() {
        MainActivity main = Home.open();
        App.clickText(main, "Hot");
        App.tapText(main, "Northern Tides");
        App.tapMenu(main, 1);
        App.run(2000);
        at(main, CategoryFragment.class);
    }

    /** H8: a store from the list, its floors and brands, and a brand's store web page. */
    @Test
    public void shopTabOpensAStoreAndItsWebPage() {
        MainActivity main = Home.open();
        App.clickText(main, "Shops");
        App.clickText(main, "銅鑼灣店");
        at(main, HomeShopInfoFragment.class, "8F", "書店", "文具館", "9F", "兒童館", "咖啡角", "Tel: +852 2000 0001");
        App.clickText(main, "文具館");
        at(main, InAppBrowserFragment.class);
        assertEquals("https://store.example/hk/tc/store/causeway-bay", Home.webUrl(main));
    }

    /** H8: the app restored by the system (a store page on its stack) opens Home. */
    @Test
    public void restoredAppOpensHome() {
        MainActivity main = Home.open();
        App.clickText(main, "Shops");
        App.clickText(main, "銅鑼灣店");
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(main, state);
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        App.run(1000);
        at(restored, HomeFragment.class, "Autumn reads");
    }

    /** H9: the confirmed reservation ending first (not one in process) opens its order; X closes it. */
    @Test
    public void bookingCardShowsTheReservationEndingFirst() throws IOException {
        MainActivity main = Home.open();
        App.login(main, "booking" + System.nanoTime() % 1000000, "secret12");
        for (String[] order : new String[][]{{"B007", "HK01"}, {"B005", "HK02"}, {"B002", "HK01"}}) {
            // on the shelf: confirmed for 3 days; B005 at HK02 is ordered: in process
            Reservation reservation = new Reservation("P", order[0], "", order[1]);
            assertEquals(0, RetrofitSingleton.getService(null).reservation(new ReservationRequest(AppUtil.getApiLanguage(), reservation)).execute().body().getReturnCode());
        }
        App.menu(main, 0);
        assertTrue(App.runUntil(() -> main.findViewById(R.id.layout_booking_status_card).isShown()));
        assertEquals("小熊去旅行", ((TextView) App.find(main, R.id.tv_orderName)).getText().toString());
        assertEquals("銅鑼灣店", ((TextView) App.find(main, R.id.tv_store)).getText().toString());
        App.click(main, R.id.card_view);
        at(main, MemberOrderDetailFragment.class);
        back(main);
        App.click(main, R.id.close_btn);
        assertFalse(main.findViewById(R.id.layout_booking_status_card).isShown());
    }
}
