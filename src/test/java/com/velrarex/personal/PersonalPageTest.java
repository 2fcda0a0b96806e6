/*
 * Covers the Personal section logged out and on one's own page: the visitor message and log-in
 * button, then likes and bookmarked books made through Stand on the server. The tests check paging
 * of the likes list, sorting the books list, deleting a book in edit mode, uploading an avatar
 * picked from the gallery, an empty books page and sorting on the official account's page. Counts
 * such as Likes 10 come from the page headers, and Ui.page picks the current page of the view
 * pager.
 */
package com.velrarex.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.main.MainActivity;
import com.velrarex.main.member.login_before.MemberLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

/** E1: the Personal section, logged out and on one's own page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PersonalPageTest {

    @Test
    public void visitorPageThenOwnListsLoadMoreSortAndDelete() {
        Activity main = Ui.launch();
        App.menu(main, 3);
        assertTrue(Ui.texts(main).contains(main.getString(R.string.shell_personal_visitor_msg)));
        Ui.tap(main, R.id.btn_login);
        assertTrue(((MainActivity) main).getTopFragment() instanceof MemberLoginFragment);

        App.login(main, "pe1own", "pwpe1own");
        // 12 likes (more than the 10 a page holds), two bookmarked books.
        Stand.follow("likebook", "B003", "B004", "B005", "B006", "B007", "B008", "B009", "B010");
        Stand.follow("likeproduct", "P001", "P002", "P003", "L001");
        Stand.follow("collectionbook", "B001", "B002");
        App.menu(main, 3);
        Ui.tap(main, "Likes");
        List<String> header = Ui.texts(main);
        // Before any paging the header counts only the first page: Likes 10 and Books 2.
        assertTrue(header.toString(), header.contains("pe1own") && header.contains("Likes 10") && header.contains("Books 2"));

        // Dragging from 90% to 10% of the page height pulls up for more, and 3000 ms lets the
        // second page load: Likes 12.
        Ui.drag(main, Ui.page(main, R.id.viewpager), 0.5f, 0.9f, 0.5f, 0.1f);
        Ui.run(main, 3000);
        assertTrue(Ui.texts(main).contains("Likes 12"));

        Ui.tap(main, "Books");
        assertEquals("海港的燈", Ui.texts(Ui.page(main, R.id.viewpager)).get(1));
        Ui.tap(main, R.id.iv_sort);
        Ui.tap(main, main.getString(R.string.home_search_result_layout_user_layout_sorting_like_bookmark_2));
        // The other sort order moves 海港的燈 from row 1 to row 0.
        assertEquals("海港的燈", Ui.texts(Ui.page(main, R.id.viewpager)).get(0));
        // The sort reloads every list from its first page.
        assertTrue(Ui.texts(main).contains("Likes 10"));

        Ui.tap(main, R.id.iv_edit);
        // In edit mode the first delete button on the books page removes one bookmark.
        Ui.tap(main, Ui.page(main, R.id.viewpager).findViewById(R.id.iv_delete));
        assertTrue(Ui.texts(main).contains("Books 1"));
        assertFalse(Ui.texts(Ui.page(main, R.id.viewpager)).contains("海港的燈"));
        // The server's user info no longer lists B001.
        assertFalse(Stand.post("GetUserInfo", "{}").contains("\"B001\""));
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndShown() {
        Activity main = Ui.start("pe1pic");
        App.menu(main, 3);
        // The avatar is the iv_icon inside iv_level; its drawable is kept to show it changed after
        // the upload.
        ImageView icon = App.find(main, R.id.iv_level).findViewById(R.id.iv_icon);
        Object before = icon.getDrawable();
        Ui.tap(main, R.id.iv_level);
        Ui.tap(main, "照片資料庫");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The gallery choice must start a GET_CONTENT picker for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // The gallery hands back one picture.
        Uri photo = Uri.parse("content://media/external/images/media/41");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 60 × 40 PNG made in memory is the picked photo.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver returns these bytes for the photo's URI, so the app can read the
        // picture.
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Hands the picker result back as if the user chose the photo.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Ui.run(main, 2500);

        // After the upload the server's user info holds an /uploads/ path, and the icon shows a
        // new drawable.
        assertTrue(Stand.post("GetUserInfo", "{}").contains("/uploads/"));
        assertNotEquals(before, icon.getDrawable());
    }

    @Test
    public void pullOnAnEmptyBooksPageAndSortOnTheOfficialPage() {
        Activity main = Ui.start("pe1empty");
        App.menu(main, 3);
        Ui.tap(main, "Books");
        Ui.drag(main, Ui.page(main, R.id.viewpager), 0.5f, 0.9f, 0.5f, 0.1f);
        Ui.run(main, 3000);
        // Pulling up on a books page with no bookmarks must show the not-found message.
        assertTrue(Ui.texts(main).contains(main.getString(R.string.personal_book_layout_result_not_found)));

        // The official account's Books page sorts its books, not the list last shown elsewhere.
        Ui.tap(main, "Likes");
        Ui.openUser(main, "velrarex_hk");
        Ui.tap(main, "Books");
        List<String> before = Ui.texts(Ui.page(main, R.id.viewpager));
        Ui.tap(main, R.id.iv_sort);
        Ui.tap(main, main.getString(R.string.home_search_result_layout_user_layout_sorting_like_bookmark_2));
        List<String> after = Ui.texts(Ui.page(main, R.id.viewpager));
        // Sorting the official account's books swaps its first two rows.
        assertEquals(before.get(0), after.get(1));
        assertEquals(before.get(1), after.get(0));
    }
}
