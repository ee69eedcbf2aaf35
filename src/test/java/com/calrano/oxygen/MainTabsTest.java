/*
 * Tests the bottom tabs of the main screen. It checks which tab opens first, the red dots fed by
 * the notify request, switching tabs, the login gate on the train tab, and the double back press
 * that exits only within its window. The first run starts on the lesson tab because nothing is
 * cached. After the train tab caches its data under CACHE_TRAIN_FRAGMENT, a second MainActivity
 * starts on the train tab.
 */
package com.calrano.oxygen;

import android.view.View;

import com.calrano.oxygen.activity.LoginActivity;
import com.calrano.oxygen.activity.MainActivity;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.view.NoScrollViewPager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends JobTestBase {

    @Test
    public void tabsRedDotsAndDoubleBack() {
        login("wx_coach_lin");   // follows 陈教练, whose lessons are new to him, and has replies from him
        // Adding plan p201 gives the cached home a plan, which the returning-user start at the end
        // depends on.
        server.user(1001).plans.add("p201");

        MainActivity main = start(MainActivity.class).get();
        NoScrollViewPager pager = main.findViewById(R.id.vp_container);
        assertEquals(1, pager.getCurrentItem());   // nothing cached yet: the lesson tab
        // Both dots depend on the notify request, so the request and both visibilities are polled
        // together.
        waitFor("both red dots", () -> server.requests().contains("/api/common/notify.php")
                && main.findViewById(R.id.iv_lesson_red_dot).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.iv_mine_red_dot).getVisibility() == View.VISIBLE);

        click(main.findViewById(R.id.tv_train));
        // Pager indices used here: 0 train, 1 lessons, 2 mine.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_train).isSelected());
        waitFor("home info cached", () -> SPUtils.contains(app, "CACHE_TRAIN_FRAGMENT"));
        click(main.findViewById(R.id.tv_mine));
        assertEquals(2, pager.getCurrentItem());
        assertFalse(main.findViewById(R.id.tv_train).isSelected());

        main.onBackPressed();
        idle(50);
        // The first back press only shows a toast and arms the exit.
        assertEquals("再按一次退出氧气健身", latestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // a returning user whose cached home has history or plans starts on the train tab
        MainActivity again = start(MainActivity.class).get();
        NoScrollViewPager pager2 = again.findViewById(R.id.vp_container);
        waitFor("train tab from the cache", () -> pager2.getAdapter() != null && pager2.getCurrentItem() == 0);
    }

    @Test
    public void trainTabNeedsLoginAndBackArmsForFiveSeconds() {
        MainActivity main = start(MainActivity.class).get();
        NoScrollViewPager pager = main.findViewById(R.id.vp_container);
        shadowOf(app).clearNextStartedActivities();
        click(main.findViewById(R.id.tv_train));
        // Signed out, tapping train opens login and the pager stays on page 1.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, pager.getCurrentItem());
        idle(1000);
        assertFalse(server.requests().contains("/api/common/notify.php"));   // no session: no poll

        main.onBackPressed();
        // 5100 ms is 100 ms past the five-second window, so the next press counts as a first press
        // again.
        idle(5100);
        main.onBackPressed();   // too late: armed again instead of leaving
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出氧气健身", latestToast());
    }
}
