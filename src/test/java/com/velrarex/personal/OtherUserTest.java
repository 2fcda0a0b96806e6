/*
 * Exercises following from another user's page and from one's own follower and following lists,
 * reading counts with count. The first test expects the follow button to ask for log-in while
 * logged out, then checks that follow and unfollow move the follower count up by one and back. The
 * second follows back the greeter account that follows a new member, then unfollows it from the
 * following list and checks on the server that the list is empty.
 */
package com.velrarex.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.lib.util.ASECrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E2: another user's page with follow / unfollow; E3: the followers and following lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class OtherUserTest {

    private static int count(Activity main, int id) {
        // parseInt throws NumberFormatException if the count text holds anything but digits.
        return Integer.parseInt(((TextView) App.find(main, id)).getText().toString());
    }

    @Test
    public void anotherUsersPageFromSearchWithFollowAndUnfollow() {
        App.server().createAccount("pe2ann", ASECrypt.encrypt("pwpe2ann"));
        Activity main = Ui.launch();
        Ui.openUser(main, "pe2ann");
        Ui.tap(main, R.id.tv_follow);
        // Following while logged out must show the login_required message, which OK closes.
        assertTrue(Ui.texts(main).contains(main.getString(R.string.product_book_shop_order_fragment_login_required)));
        Ui.tap(main, "OK");

        App.login(main, "pe2bob", "pwpe2bob");
        Ui.openUser(main, "pe2ann");
        assertTrue(Ui.texts(main).contains("pe2ann"));
        int followers = count(main, R.id.tv_follower);
        Ui.tap(main, R.id.tv_follow);
        assertEquals("Following", ((TextView) App.find(main, R.id.tv_follow)).getText().toString());
        // Following adds one follower and flips the button to Following; a second tap undoes both.
        assertEquals(followers + 1, count(main, R.id.tv_follower));
        Ui.tap(main, R.id.tv_follow);
        assertEquals("Follow", ((TextView) App.find(main, R.id.tv_follow)).getText().toString());
        assertEquals(followers, count(main, R.id.tv_follower));
    }

    @Test
    public void followAFollowerBackThenUnfollowFromTheFollowingList() {
        // A new member is followed by the greeter account amy_reads.
        Activity main = Ui.start("pe3cat");
        App.menu(main, 3);
        assertEquals(0, count(main, R.id.tv_following));
        Ui.tap(main, R.id.tv_follower);
        // Row 0 of the texts is not a user, so the greeter is expected in row 1.
        assertEquals("amy_reads", Ui.texts(main).get(1));
        Ui.tap(main, "Follow");
        assertTrue(Ui.texts(main).contains("Following"));
        main.onBackPressed();
        Ui.run(main, 1500);
        // Back on the own page after the follow-back, the following count has gone from 0 to 1.
        assertEquals(1, count(main, R.id.tv_following));

        Ui.tap(main, R.id.tv_following);
        // The single row's button unfollows the greeter.
        Ui.tap(main, App.find(main, R.id.tv_follow));
        assertTrue(Ui.texts(main).contains("Follow"));
        main.onBackPressed();
        Ui.run(main, 1500);
        assertEquals(0, count(main, R.id.tv_following));
        // The server must hold an empty following list, not just the screen showing 0.
        assertTrue(Stand.post("GetUserInfo", "{}").contains("\"followingList\":[]"));
    }
}
