/*
 * Checks the training-level picker from both ends. The mine tab shows the stored level, the level
 * screen keeps one option selected at a time, saving writes plevel on the backend, and the tab
 * shows the new level once the main screen resumes. A second case makes the session invalid on the
 * backend and checks that a refused save keeps the screen open and the level unchanged.
 */
package com.calrano.oxygen;

import android.app.Activity;
import android.view.View;

import com.calrano.oxygen.activity.MainActivity;
import com.calrano.oxygen.activity.MotionLevelActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MotionLevelTest extends JobTestBase {

    @Test
    public void pickedLevelIsSavedAndShownOnTheMineTab() {
        login("wx_coach_lin");
        ActivityController<MainActivity> main = start(MainActivity.class);
        View mine = openMineTab(main.get());
        View level = mine.findViewById(R.id.tv_motion_level_value);
        waitFor("level", () -> "入门".equals(text(level)));

        click(mine.findViewById(R.id.rl_motion_level));
        // Pausing main here lets the resume below run its refresh, which is what updates the level
        // label.
        main.pause();
        Activity screen = start(MotionLevelActivity.class, nextStarted()).get();
        assertTrue(screen.findViewById(R.id.tv_level_1).isSelected());
        click(screen.findViewById(R.id.tv_level_3));
        assertTrue(screen.findViewById(R.id.tv_level_3).isSelected());
        assertFalse(screen.findViewById(R.id.tv_level_1).isSelected());
        click(screen.findViewById(R.id.tv_level_modify));
        waitFor("screen to close", screen::isFinishing);
        // Levels count from zero on the backend: tv_level_3 is stored as 2, and tv_level_1 matches
        // the starting 0.
        assertEquals(2, server.user(1001).plevel);

        main.resume();
        waitFor("new level", () -> "高阶".equals(text(level)));
    }

    @Test
    public void refusedSaveShowsTheServerMessageAndStays() {
        login("wx_coach_lin");
        server.user(1001).sig = "signed-in-elsewhere";   // the app's session is no longer valid
        Activity screen = start(MotionLevelActivity.class).get();
        click(screen.findViewById(R.id.tv_level_2));
        click(screen.findViewById(R.id.tv_level_modify));
        waitForToast("用户未登录");
        // The screen closes only on success. Here it must stay, and the stored level keeps its
        // initial 0.
        assertFalse(screen.isFinishing());
        assertEquals(0, server.user(1001).plevel);
    }
}
