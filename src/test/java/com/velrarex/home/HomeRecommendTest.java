/*
 * Robolectric tests that drive MainActivity through the Home screen's Recommend content. Most
 * tests start from Home.open, which grants storage and waits for content text. They then tap pager
 * pages, views or texts and check which fragment ends on top and what it shows. Click and share
 * requests are checked against the test server's request log through lastClick and
 * App.server().log. The first test instead starts without storage, delivers the grant through the
 * permission callback, and checks that a pull gesture reloads the content. Another test calls
 * redirectUrlAction on the Recommend fragment directly, for link types the served content lacks.
 */
package com.velrarex.home;

import static com.velrarex.home.Home.at;
import static com.velrarex.home.Home.back;
import static com.velrarex.home.Home.pager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velrarex.App;
import com.velrarex.common.model.api_object.sqlite.AppBanner;
import com.velrarex.common.model.api_object.sqlite.IArticle;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.VelrarexSQLiteDb;
import com.velrarex.main.MainActivity;
import com.velrarex.main.home.HomeFragment;
import com.velrarex.main.home.InAppBrowserFragment;
import com.velrarex.main.home.content.recommend.HomeRecommendArticleFragment;
import com.velrarex.main.home.content.recommend.HomeRecommendFragment;
import com.velrarex.main.home.content.recommend.HomeRecommendReadingListDetailFragment;
import com.velrarex.main.product.ProductBookFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.List;

/** H1–H5: content file, Recommend tab, its redirects, news articles and reading lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendTest {
    /**
     * Serves as the marker that Recommend content is on screen: H1 asserts it is absent before
     * storage is granted and present after.
     */
    private static final String PICK = "This week: Northern Tides"; // the newer of two picks

    /** H1: GetInit → content file → Recommend and Shop tabs fill, once storage is granted; pull-to-refresh loads again. */
    @Test
    public void contentLoadsWhenStorageIsGrantedAndAgainOnPullToRefresh() {
        // A static keeps its value between tests in the same class loader, so clearing it means
        // content can only appear after the grant below.
        VelrarexSQLiteDb.database = null; // a fresh process has none open
        MainActivity main = (MainActivity) App.launchMain();
        assertFalse(App.texts(main).contains(PICK));
        // The activity asked for storage at launch; its request code is read back so the result is
        // delivered with the code the activity expects.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting in the shadow alone triggers no callback, so the result is delivered by hand;
        // the grant above comes first so later permission checks also pass.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(App.runUntil(() -> App.texts(main).contains(PICK)));
        App.clickText(main, "Shops");
        at(main, HomeFragment.class, "銅鑼灣店");

        // Keeps the current database instance and Home fragment; the wait below needs both to be
        // replaced before it counts the reload as done.
        VelrarexSQLiteDb first = VelrarexSQLiteDb.getInstance();
        HomeFragment home = (HomeFragment) main.getTopFragment();
        View refresh = App.find(main, R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // Builds a pull-down: at i=0, DOWN at y=5; at i=1..10, MOVE events each 80 px lower and 20
        // ms later; at i=11, UP at y=885 after 220 ms.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 100, 5 + 80 * i, 0));
        }
        // the file is read again and Home reopens with it
        assertTrue(App.runUntil(() -> VelrarexSQLiteDb.getInstance() != first && main.getTopFragment() != home));
        // The reopened Home must show the pick again, read from the new database.
        at(main, HomeFragment.class, PICK);
    }

    /** H2: pick, cover story, reading lists, current banners in order, news with times and titles. */
    @Test
    public void recommendTabShowsTheCurrentContent() {
        MainActivity main = Home.open();
        // All four texts must appear at once among the shown texts.
        at(main, HomeFragment.class, PICK, "Autumn reads", "For little readers", "Author talk: Chan Ming");
        assertTrue(main.findViewById(R.id.layout_theme_topic).isShown());
        // Each pager is looked up inside its own layout, because both layouts hold a child with
        // the same viewpager id.
        ViewPager banners = pager(main, R.id.layout_banner), news = pager(main, R.id.layout_news);
        assertEquals(3, banners.getAdapter().getCount()); // of four, one ended
        assertEquals(3, news.getAdapter().getCount());    // of four, one web-only
        String date = ((TextView) main.findViewById(R.id.tv_news_date)).getText().toString();
        // Two-digit day and month, a four-digit year, then a start and an end time with no second
        // date, so the news item spans one day.
        assertTrue(date, date.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d ~ \\d\\d:\\d\\d")); // one day, with times
        news.setCurrentItem(1);
        App.run(500);
        at(main, HomeFragment.class, "Reading Month opens");

        // Lands on page 0 without animation and taps the child whose left edge equals the scroll
        // position; the AB001 id in the log shows which banner sits first.
        Home.tapPage(banners, 0); // Order 1, though updated last
        assertEquals("AddClickLog {\"pageType\":\"AppBanner\",\"ContentId\":\"AB001\"}", lastClick());
    }

    /** H3: banners open a web page, a product, a reading list; the cover story its article; taps are logged. */
    @Test
    public void redirectsOpenTheirTargets() {
        MainActivity main = Home.open();
        // Each target is checked and then left with back, so the next pager lookup finds Home's
        // layout again.
        Home.tapPage(pager(main, R.id.layout_banner), 0);
        at(main, InAppBrowserFragment.class);
        assertEquals("https://www.example.com/events/reading-month", Home.webUrl(main));
        back(main);
        Home.tapPage(pager(main, R.id.layout_banner), 1); // Velrarex://ProductDetail/B004
        at(main, ProductBookFragment.class, "Northern Tides");
        back(main);
        Home.tapPage(pager(main, R.id.layout_banner), 2); // Velrarex://ReadingList/RL1
        at(main, HomeRecommendReadingListDetailFragment.class, "海港的燈");
        back(main);

        // Tapping the cover story opens its article, and the log must name CS002.
        App.click(main, R.id.layout_theme_topic); // content type
        at(main, HomeRecommendArticleFragment.class, "Designing everyday things");
        assertTrue(lastClick().contains("\"CS002\""));
    }

    /** H3: PDF, news-link and banner-article targets (none in the served content); the last shares the app link. */
    @Test
    public void pdfNewsAndBannerArticleLinksOpenTheirPages() {
        MainActivity main = Home.open();
        HomeRecommendFragment recommend = null;
        // Keeps the last HomeRecommendFragment among Home's children; if none is found, recommend
        // stays null and the call below throws.
        for (Fragment f : main.getTopFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof HomeRecommendFragment) recommend = (HomeRecommendFragment) f;
        }
        // A dynamic proxy implements IArticle: getPdfFile answers the PDF name, and the other
        // calls answer an empty string.
        IArticle catalogue = (IArticle) Proxy.newProxyInstance(IArticle.class.getClassLoader(), new Class<?>[]{IArticle.class},
                (proxy, method, args) -> method.getName().equals("getPdfFile") ? "dm-autumn.pdf" : "");
        recommend.redirectUrlAction("F", "", catalogue);
        App.run(500);
        // Type F ignores the empty link; the loaded address must end in a url= parameter carrying
        // the PDF's full content address.
        assertTrue(Home.webUrl(main).endsWith("url=https://content.bookstore.example/Web/Content/DM/dm-autumn.pdf"));
        back(main);
        // Type A takes the news slug from the link and opens that article.
        recommend.redirectUrlAction("A", "Velrarex://Latestnews/story-time", null);
        App.run(500);
        at(main, HomeRecommendArticleFragment.class, "兒童故事時間");
        back(main);
        // Type C with an empty AppBanner opens a page whose share text must carry the
        // download-link constant.
        recommend.redirectUrlAction("C", "", new AppBanner());
        App.run(500);
        assertTrue(Home.share(main).contains(AppUtil.DOWNLOAD_APP_LINK));
    }

    /** H4: news from the carousel (logged) and the "more" list; a member's share is logged. */
    @Test
    public void newsArticleOpensAndSharesWithALog() {
        MainActivity main = Home.open();
        // nanoTime mod 1,000,000 makes the user name differ between runs against the same server.
        App.login(main, "news" + System.nanoTime() % 1000000, "secret12");
        App.menu(main, 0);
        Home.tapPage(pager(main, R.id.layout_news), 0);
        at(main, HomeRecommendArticleFragment.class, "作家講座：陳明");
        // The carousel tap is logged with the article's id PO002.
        assertTrue(lastClick().contains("\"PO002\""));
        back(main);

        main.findViewById(R.id.layout_news).findViewById(R.id.tv_more).performClick();
        App.run(500);
        App.clickText(main, "Kids' story time");
        at(main, HomeRecommendArticleFragment.class, "兒童故事時間");
        // Counts Share entries before sharing, so the wait checks for exactly one new request
        // whatever earlier tests logged.
        int shares = App.server().log("Share").size();
        assertTrue(Home.share(main).contains("https://www.example.com/news/story-time"));
        assertTrue(App.runUntil(() -> App.server().log("Share").size() == shares + 1));
    }

    /**
     * Returns the newest AddClickLog entry; with none logged, get(-1) throws and the test fails.
     */
    private static String lastClick() {
        List<String> clicks = App.server().log("AddClickLog");
        return clicks.get(clicks.size() - 1);
    }

    /** H5: the reading lists' "more" grid → a list → a book's product page. */
    @Test
    public void readingListLeadsToAProductPage() {
        MainActivity main = Home.open();
        // The "more" link inside the reading-list layout opens the grid of all lists.
        main.findViewById(R.id.layout_book_list).findViewById(R.id.tv_more).performClick();
        App.run(500);
        App.clickText(main, "For little readers");
        at(main, HomeRecommendReadingListDetailFragment.class, "小熊去旅行", "Counting Stars");
        App.clickText(main, "Counting Stars");
        at(main, ProductBookFragment.class, "Mia Park");
    }
}
