/*
 * Tests the mine tab's profile header, counts, tab titles and today's stats, and that each row
 * opens its screen, both signed in and signed out. assertOpens clicks a view by id and checks the
 * class of the next started activity. The second test pauses Main, signs in and sets the
 * refresh_user_info flag in CommonDataManager. It then expects Main's resume to fill in the
 * profile.
 */
package com.calrano.oxygen;

import android.content.Intent;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.calrano.oxygen.activity.LoginActivity;
import com.calrano.oxygen.activity.MainActivity;
import com.calrano.oxygen.activity.ModifyTargetActivity;
import com.calrano.oxygen.activity.MotionDataActivity;
import com.calrano.oxygen.activity.MotionLevelActivity;
import com.calrano.oxygen.activity.MyFavoriteLessonActivity;
import com.calrano.oxygen.activity.MyFollowListActivity;
import com.calrano.oxygen.activity.ReplyActivity;
import com.calrano.oxygen.activity.SettingActivity;
import com.calrano.oxygen.activity.SomaticDataActivity;
import com.calrano.oxygen.manager.CommonDataManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class MineTest extends JobTestBase {

    private void assertOpens(View mine, int id, Class<?> screen) {
        click(mine.findViewById(id));
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mineTabShowsProfileAndStatsAndOpensEachRow() {
        login("wx_coach_lin");
        // A plevel of 1 is expected to show as the level text 进阶.
        server.user(1001).plevel = 1;
        // The train call is what makes today's consumption read 120.0千卡 below.
        train(1001, 0, 120);
        View mine = openMineTab(start(MainActivity.class).get());
        waitFor("profile", () -> "林教练".equals(text(mine.findViewById(R.id.tv_user_name))));
        assertEquals("每天进步一点点", text(mine.findViewById(R.id.tv_user_signature)));
        assertEquals("1", text(mine.findViewById(R.id.tv_attention_count)));
        XTabLayout tabs = mine.findViewById(R.id.tab_layout);
        // Each tab title carries its count after a space.
        assertEquals("我的课程 13", tabs.getTabAt(0).getText().toString());
        assertEquals("我的计划 3", tabs.getTabAt(1).getText().toString());
        waitFor("today's calories", () -> "120.0千卡".equals(text(mine.findViewById(R.id.tv_today_consume))));
        waitFor("level", () -> "进阶".equals(text(mine.findViewById(R.id.tv_motion_level_value))));

        assertOpens(mine, R.id.lin_my_collection, MyFavoriteLessonActivity.class);
        click(mine.findViewById(R.id.lin_attention));
        Intent follows = nextStarted();
        assertEquals(MyFollowListActivity.class.getName(), follows.getComponent().getClassName());
        // The follow list receives the signed-in uid 1001 as param_user_id.
        assertEquals(1001, follows.getIntExtra("param_user_id", 0));
        // This row is looked up by a raw resource id instead of an R constant, and it must open
        // ModifyTargetActivity.
        assertOpens(mine, 0x7f0801e3, ModifyTargetActivity.class);
        assertOpens(mine, R.id.lin_comment, ReplyActivity.class);
        assertOpens(mine, R.id.rl_motion_level, MotionLevelActivity.class);
        assertOpens(mine, R.id.rl_motion_data, MotionDataActivity.class);
        assertOpens(mine, R.id.rl_health_data, SomaticDataActivity.class);
        assertOpens(mine, R.id.iv_setting, SettingActivity.class);
    }

    @Test
    public void loggedOutRowsAskForLoginAndFollowCountShowsAfterLogin() {
        ActivityController<MainActivity> main = start(MainActivity.class);
        View mine = openMineTab(main.get());
        assertEquals("用户未登录", text(mine.findViewById(R.id.tv_user_name)));
        // Signed out, the follow count is hidden with INVISIBLE.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.tv_attention_count).getVisibility());
        // Signed-out rows open login instead of their own screens.
        assertOpens(mine, R.id.lin_attention, LoginActivity.class);
        assertOpens(mine, R.id.rl_health_data, LoginActivity.class);

        // the login screen over Main signs in and raises the refresh flag; Main's resume shows the tab again
        main.pause();
        login("wx_coach_lin");
        CommonDataManager.getInstance().setValue("refresh_user_info", true);
        main.resume();
        // The profile loads asynchronously, so the name is polled before the count is checked.
        waitFor("profile", () -> "林教练".equals(text(mine.findViewById(R.id.tv_user_name))));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_attention_count).getVisibility());
        assertEquals("1", text(mine.findViewById(R.id.tv_attention_count)));
    }
}
