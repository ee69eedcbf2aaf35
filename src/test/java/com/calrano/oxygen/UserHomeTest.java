/*
 * Tests the follow button on another user's home page against the test server. The first test
 * follows user 1001 while logged in as another account and checks that the server records it. It
 * then unfollows through a confirm dialog. The second test checks two cases: following your own
 * page is refused with a toast and leaves the server list as it was, and a follow while logged out
 * opens the login screen.
 */
package com.calrano.oxygen;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calrano.oxygen.activity.LoginActivity;
import com.calrano.oxygen.activity.UserHomePageActivity;
import com.calrano.oxygen.manager.FollowManager;
import com.calrano.oxygen.utils.SessionUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserHomeTest extends JobTestBase {

    /** Opens the user page as UserHomePageActivity.open does and waits for the profile. */
    private Activity openUserPage(int uid, String nickname) {
        // The page is built from the intent that open started, so it carries whatever extras open
        // put in, just as a real launch would.
        UserHomePageActivity.open(app, uid);
        Activity page = start(UserHomePageActivity.class, nextStarted()).get();
        // The name label is filled only after the profile arrives, so matching it marks the page
        // as loaded.
        waitFor("profile", () -> nickname.equals(text(page.findViewById(R.id.tv_user_name))));
        return page;
    }

    @Test
    public void followAndUnfollowAnotherUser() {
        login("wx_coach_chen");
        // Passing null means no callback, so the test waits on the list itself. An empty list is
        // the precondition that makes the button start out in its unfollowed label.
        FollowManager.getInstance().loadShortFollowUidListFromServer(null);
        waitFor("follow list", () -> FollowManager.getInstance().getFollowUidList().isEmpty());
        Activity page = openUserPage(1001, "林教练");
        View follow = page.findViewById(R.id.tv_follow);
        assertEquals("关注", text(follow));

        click(follow);
        waitFor("followed", () -> "已关注".equals(text(follow)));
        // After one follow from the empty start, 1001 is the only entry, so it sits at index 0 of
        // user 1002's list on the server.
        assertEquals(1001, (int) server.user(1002).follows.get(0));

        // A second click on a followed user does not unfollow at once; it opens a confirm dialog,
        // which is taken from the latest shown dialog.
        click(follow);
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals("确定取消关注？", text(dialog.findViewById(android.R.id.message)));
        // Only the positive button sends the unfollow. Until it is pressed, the label and the
        // server list stay as they are.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("unfollowed", () -> "关注".equals(text(follow)));
        assertTrue(server.user(1002).follows.isEmpty());
    }

    @Test
    public void ownPageRefusesFollowAndLoggedOutFollowAsksForLogin() {
        login("wx_coach_lin");
        click(openUserPage(1001, "林教练").findViewById(R.id.tv_follow));
        assertEquals("自己不能关注自己", latestToast());
        // The refused self-follow must not reach the server, so 1001's list still holds only 1002.
        assertEquals("[1002]", server.user(1001).follows.toString());

        SessionUtil.logout(app);
        // After logout the page still opens, but a follow click starts LoginActivity instead of
        // calling the server.
        click(openUserPage(1002, "陈教练").findViewById(R.id.tv_follow));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
