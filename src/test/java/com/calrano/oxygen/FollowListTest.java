/*
 * Tests of MyFollowListActivity, opened through its static open with a user id and then started
 * from the intent that it launches. With follows, the list shows one row per followed user, and a
 * tap opens that user's home page. With no follows, the state container shows the follow-feed
 * empty text, and a uid of 0 makes the screen finish at once.
 */
package com.calrano.oxygen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.activity.MyFollowListActivity;
import com.calrano.oxygen.activity.UserHomePageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FollowListTest extends JobTestBase {

    private Activity openFollowList(int uid) {
        MyFollowListActivity.open(app, uid);
        return start(MyFollowListActivity.class, nextStarted()).get();
    }

    @Test
    public void listsFollowedUsersAndOpensTheirPage() {
        login("wx_coach_lin");
        Activity list = openFollowList(1001);
        assertEquals("我的关注", text(list.findViewById(R.id.tv_title)));
        RecyclerView rows = list.findViewById(R.id.rv_favorite_lesson);
        // User 1001 follows exactly one user in the backend's starting state.
        waitFor("rows", () -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("陈教练", text(row.findViewById(R.id.tv_user_name)));

        click(row);
        Intent page = nextStarted();
        assertEquals(UserHomePageActivity.class.getName(), page.getComponent().getClassName());
        // The home page intent carries the followed user's id, 1002, in param_user_id.
        assertEquals(1002, page.getIntExtra("param_user_id", 0));
    }

    @Test
    public void nobodyFollowedShowsEmptyViewAndNoUserCloses() {
        // login returns the stored session, and its uid is the new account's own id.
        Activity list = openFollowList(login("wx_new_runner").getUid());
        ViewGroup states = list.findViewById(R.id.mul_state_view);
        // state 2 shows the follow-feed empty view in place of the list
        waitFor("empty view", () -> shown(states) instanceof ViewGroup
                && "还没有关注的人发布课程".equals(text(((ViewGroup) shown(states)).getChildAt(0))));

        // A uid of 0 is refused, so the screen finishes right after it starts.
        assertTrue(openFollowList(0).isFinishing());
    }
}
