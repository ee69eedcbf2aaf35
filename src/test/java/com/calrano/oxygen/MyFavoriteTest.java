/*
 * Covers the favourites list opened from the mine tab. Rows come from the user's favourite ids on
 * the backend, a row opens the lesson detail with its LessonInfo, and pausing then resuming
 * reloads the list. Other cases cover paging of 20 then 5 rows, and the logged-out and empty
 * paths, where the tab sends the user to login and the list shows its empty state view.
 */
package com.calrano.oxygen;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.activity.LoginActivity;
import com.calrano.oxygen.activity.MainActivity;
import com.calrano.oxygen.activity.MyFavoriteLessonActivity;
import com.calrano.oxygen.bean.LessonInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFavoriteTest extends JobTestBase {

    /**
     * Starting MainActivity may queue intents of its own. Clearing them makes the next nextStarted
     * return only what the tab click starts.
     */
    private View mineTab() {
        View mine = openMineTab(start(MainActivity.class).get());
        shadowOf(app).clearNextStartedActivities();
        return mine;
    }

    @Test
    public void mineTabOpensFavouritesThatReloadOnReturn() {
        login("wx_coach_lin");
        // The list keeps the backend's order: f103 then f101 gives the rows in that order, so
        // child 0 below is f103.
        server.user(1001).favorites.addAll(Arrays.asList("f103", "f101"));
        click(mineTab().findViewById(R.id.lin_my_collection));
        ActivityController<MyFavoriteLessonActivity> screen = start(MyFavoriteLessonActivity.class, nextStarted());
        MyFavoriteLessonActivity a = screen.get();
        assertEquals("我的收藏", text(a.findViewById(R.id.tv_title)));
        RecyclerView list = a.findViewById(R.id.rv_favorite_lesson);
        waitFor("favourites", () -> rows(list, R.id.tv_title).equals(Arrays.asList("HIIT燃脂挑战", "腹肌撕裂者入门")));

        click(list.getChildAt(0));
        Intent detail = nextStarted();
        assertEquals(LessonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("f103", ((LessonInfo) detail.getSerializableExtra("PARAM_LESSON_INFO")).mid);

        // taken out of the favourites on the lesson screen: back here the list follows
        server.user(1001).favorites.remove("f103");
        // Pause and resume stand in for returning from the lesson screen; the list must refetch
        // and drop f103.
        screen.pause().resume();
        waitFor("one favourite left", () -> rows(list, R.id.tv_title).equals(Collections.singletonList("腹肌撕裂者入门")));
    }

    @Test
    public void loadMoreAppendsTheNextPage() {
        login("wx_coach_lin");
        // 25 favourites, f101 to f125, five more than the first page of 20 rows.
        for (int i = 101; i <= 125; i++) {
            server.user(1001).favorites.add("f" + i);
        }
        MyFavoriteLessonActivity a = start(MyFavoriteLessonActivity.class).get();
        RecyclerView list = a.findViewById(R.id.rv_favorite_lesson);
        waitFor("first page", () -> list.getAdapter().getItemCount() == 20);
        // autoLoadMore returns true when a load actually starts, so the second page is requested
        // here rather than by scrolling.
        assertTrue(((SmartRefreshLayout) a.findViewById(R.id.refresh_layout)).autoLoadMore());
        waitFor("second page", () -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void needsLoginAndShowsAnEmptyList() {
        View mine = mineTab();
        click(mine.findViewById(R.id.lin_my_collection));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logged out, the tab goes to login before any favourites request is sent.
        assertFalse(server.requests().contains("/api/fit/fitlist.php?cmd=favorite_detail"));

        login("wx_no_favourites");
        click(mine.findViewById(R.id.lin_my_collection));
        MyFavoriteLessonActivity a = start(MyFavoriteLessonActivity.class, nextStarted()).get();
        ViewGroup states = a.findViewById(R.id.mul_state_view);
        // The state view is read only after the request went out and both the list and the loading
        // spinner are gone, so the shown view is the final empty state.
        waitFor("a state view", () -> server.requests().contains("/api/fit/fitlist.php?cmd=favorite_detail")
                && shown(states) != a.findViewById(R.id.refresh_layout) && !(shown(states) instanceof android.widget.ProgressBar));
        assertEquals("暂时没有数据", text(shown(states)));
    }
}
