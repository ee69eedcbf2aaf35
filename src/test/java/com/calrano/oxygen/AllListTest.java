/*
 * Robolectric tests that reach the all-lessons and all-plans screens from the "all" links on a
 * lesson-tab page, then drive their filter panel against the in-JVM backend. The panel opens with
 * iv_key_switch, options are picked in the rows of rv_key_content, tv_reset clears them and
 * tv_sure applies them, and each step is checked by the list size it produces. tabList gets a
 * laid-out tab page, filterRow reads the options of one panel row, and tap spaces out the guarded
 * taps. The second test also checks that back closes an open panel before it can finish the
 * screen.
 */
package com.calrano.oxygen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrano.oxygen.activity.AllLessonActivity;
import com.calrano.oxygen.activity.AllPlainActivity;
import com.calrano.oxygen.activity.MainActivity;
import com.calrano.oxygen.activity.PlainDetailActivity;
import com.calrano.oxygen.adapter.CategoryFragmentAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AllListTest extends JobTestBase {

    /** The list of the lesson-tab page at this index, once its header and first lessons show. */
    private RecyclerView tabList(int index) {
        MainActivity main = start(MainActivity.class).get();
        ViewPager pager = main.findViewById(R.id.vp_category);
        // The adapter is null until the main screen has built its six tab pages, so getItem below
        // could not be reached any earlier.
        waitFor("lesson tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        RecyclerView list = ((CategoryFragmentAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.rv_recommend_lesson);
        // More than one child means the header row (child 0, which holds the "all" links the tests
        // click) and at least one lesson are laid out.
        waitFor("header and lessons", () -> list.getChildCount() > 1);
        return list;
    }

    /** The options of one filter row of the panel (rows: difficult, target, hot, channel, part). */
    private static ViewGroup filterRow(Activity screen, int row) {
        RecyclerView keys = screen.findViewById(R.id.rv_key_content);
        // Each row keeps its options as children of its flow_layout, so getChildAt(n) on the
        // result is the n-th option of that row.
        return keys.getChildAt(row).findViewById(R.id.flow_layout);
    }

    /** Taps a view guarded against fast repeat taps (500 ms apart), then lets the panel slide. */
    private void tap(Activity screen, int id) {
        click(screen.findViewById(id));
        idle(500);
    }

    @Test
    public void allLessonsFromRecommendedThenFilterPickResetApply() {
        RecyclerView recommend = tabList(0);
        click(recommend.getChildAt(0).findViewById(R.id.tv_recommend_lesson_all));
        // The request count is taken before the screen starts, so the check below looks only at
        // requests sent by the all-lessons screen.
        int sent = server.requests().size();
        AllLessonActivity all = start(AllLessonActivity.class, nextStarted()).get();
        RecyclerView list = all.findViewById(R.id.rv_lesson_or_plain_list);
        RecyclerView keys = all.findViewById(R.id.rv_key_content);
        // filterRow reads rows by index, so all five rows must be bound first.
        waitFor("filter keys", () -> keys.getChildCount() == 5);
        assertEquals("全部课程", text(all.findViewById(R.id.tv_title)));
        assertEquals(20, list.getAdapter().getItemCount());
        // Only the requests after sent are searched, so a recommend call made earlier by the main
        // screen does not count.
        assertFalse(server.requests().subList(sent, server.requests().size()).contains("/api/fit/recomment.php?cmd=fit"));

        tap(all, R.id.iv_key_switch);
        assertTrue(all.findViewById(R.id.rl_key_content).isShown());
        // the options of a filter sit side by side, each wide enough for its text
        assertEquals(filterRow(all, 0).getChildAt(0).getTop(), filterRow(all, 0).getChildAt(2).getTop());
        // Picks option 1 of the channel row and option 0 of the difficulty row; once applied,
        // these narrow the 20 lessons to 3.
        click(filterRow(all, 3).getChildAt(1));
        click(filterRow(all, 0).getChildAt(0));
        tap(all, R.id.tv_sure);
        waitFor("beginner yoga lessons", () -> list.getAdapter().getItemCount() == 3);
        // Applying the filter also closes the panel.
        assertFalse(all.findViewById(R.id.rl_key_content).isShown());

        tap(all, R.id.iv_key_switch);
        // Reset clears the picked channel option, so applying again brings back all 20 lessons.
        tap(all, R.id.tv_reset);
        assertFalse(filterRow(all, 3).getChildAt(1).isSelected());
        tap(all, R.id.tv_sure);
        waitFor("all lessons again", () -> list.getAdapter().getItemCount() == 20);

        tap(all, R.id.iv_key_switch);
        // Back with the panel open only closes it and unselects the switch; the 400 ms idle lets
        // the slide finish.
        all.onBackPressed();
        idle(400);
        assertFalse(all.findViewById(R.id.rl_key_content).isShown());
        assertFalse(all.findViewById(R.id.iv_key_switch).isSelected());
    }

    @Test
    public void allPlansOfATagKeepItsFiltersAndBackClosesThePanelFirst() {
        // Tab page 2 is the tag whose "all plans" link opens the plan list already filtered to
        // that tag.
        RecyclerView yoga = tabList(2);
        click(yoga.getChildAt(0).findViewById(R.id.tv_recommend_plain_all));
        AllPlainActivity all = start(AllPlainActivity.class, nextStarted()).get();
        assertEquals("全部计划", text(all.findViewById(R.id.tv_title)));
        RecyclerView list = all.findViewById(R.id.rv_lesson_or_plain_list);
        waitFor("the yoga plan", () -> list.getChildCount() == 1);
        RecyclerView keys = all.findViewById(R.id.rv_key_content);
        waitFor("filter keys", () -> keys.getChildCount() == 5);

        tap(all, R.id.iv_key_switch);
        // The tag arrives as a preselected option, the same channel option 1 that the first test
        // picks by hand.
        assertTrue(filterRow(all, 3).getChildAt(1).isSelected());
        all.onBackPressed();
        idle(400);
        assertFalse(all.findViewById(R.id.rl_key_content).isShown());
        assertFalse(all.findViewById(R.id.iv_key_switch).isSelected());
        // The first back only closed the panel, so the screen is still open.
        assertFalse(all.isFinishing());

        click(list.getChildAt(0));
        Intent detail = nextStarted();
        assertEquals(PlainDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A plan row opens PlainDetailActivity with the plan's id in PARAM_PLAIN_ID.
        assertEquals("p203", detail.getStringExtra("PARAM_PLAIN_ID"));

        tap(all, R.id.iv_key_switch);
        tap(all, R.id.tv_reset);
        tap(all, R.id.tv_sure);
        // Reset then apply drops the tag's preselected filter, so the list grows from 1 plan to 6.
        waitFor("every plan", () -> list.getAdapter().getItemCount() == 6);
        all.onBackPressed();
        // With the panel closed, back now finishes the screen.
        assertTrue(all.isFinishing());
    }
}
