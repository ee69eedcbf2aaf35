/*
 * Drives the training-goals screen. It checks that goals saved on the server come up selected,
 * that changed picks are saved and the recommendation refresh flag is set, and that saving is
 * refused when nothing is picked or the session is no longer valid. Goals are held by the fake
 * backend as comma-terminated names in one string.
 */
package com.calrano.oxygen;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.activity.BaseActivity;
import com.calrano.oxygen.activity.ModifyTargetActivity;
import com.calrano.oxygen.manager.CommonDataManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TargetTest extends JobTestBase {

    /** Opens the goals screen as the Mine tab's row does and waits for the goals of the user's gender. */
    private Activity openGoals() {
        BaseActivity.open(app, ModifyTargetActivity.class);
        // Starts the activity from the intent that open() queued, so it carries the app's own
        // extras.
        Activity screen = start(ModifyTargetActivity.class, nextStarted()).get();
        // the goals page is added once the user's data has come
        waitFor("goals", () -> screen.findViewById(R.id.rv_target) != null
                && ((RecyclerView) screen.findViewById(R.id.rv_target)).getChildCount() == 4);
        return screen;
    }

    /**
     * Finds a goal by its label text among the rows laid out, and fails the test if no row has
     * that name.
     */
    private static View goal(Activity screen, String name) {
        RecyclerView goals = screen.findViewById(R.id.rv_target);
        for (int i = 0; i < goals.getChildCount(); i++) {
            View label = goals.getChildAt(i).findViewById(R.id.tv_label);
            if (name.equals(text(label))) return label;
        }
        throw new AssertionError("no goal " + name);
    }

    @Test
    public void savedGoalsArePreselectedAndAPickIsSaved() {
        login("wx_coach_lin");
        // Each saved goal is a name followed by a comma.
        server.user(1001).goals = "塑形,";
        // Clears the flag so that the last assertion proves the save set it again.
        CommonDataManager.getInstance().removeKey("refresh_recommend_info");
        Activity screen = openGoals();
        assertTrue(goal(screen, "塑形").isSelected());
        assertFalse(goal(screen, "放松").isSelected());   // female list (gender 2)

        click(goal(screen, "放松"));
        assertTrue(goal(screen, "放松").isSelected());
        click(screen.findViewById(R.id.tv_target_modify));
        waitFor("screen to close", screen::isFinishing);
        String saved = server.user(1001).goals;
        // Two picks of two characters each, plus their commas, make 6 characters; the order is not
        // checked.
        assertTrue(saved, saved.contains("塑形,") && saved.contains("放松,") && saved.length() == 6);
        assertTrue(CommonDataManager.getInstance().containKey("refresh_recommend_info"));
    }

    @Test
    public void savingWithNoGoalAsksForOne() {
        login("wx_coach_lin");
        server.user(1001).goals = "减脂,";
        Activity screen = openGoals();
        // Deselects the only saved goal, leaving nothing picked.
        click(goal(screen, "减脂"));
        click(screen.findViewById(R.id.tv_target_modify));
        assertEquals("请选择训练目标(可多选)", latestToast());
        idle(500);
        assertFalse(screen.isFinishing());
        assertEquals("减脂,", server.user(1001).goals);

        server.user(1001).sig = "signed-in-elsewhere";   // the save is refused
        click(goal(screen, "减脂"));
        click(screen.findViewById(R.id.tv_target_modify));
        // Waits for either outcome, so that a wrongly closing screen fails fast instead of timing
        // out.
        waitFor("the refusal", () -> screen.isFinishing() || "用户未登录".equals(latestToast()));
        idle(500);
        assertFalse(screen.isFinishing());
        assertEquals("用户未登录", latestToast());
    }
}
