/*
 * Drives the motion-data screen against the test backend. Workouts are recorded through train, the
 * screen is opened with BaseActivity.open, and the ViewPager's day and week pages are read back.
 * The day page is checked for today's totals, picking a bar in its chart, editing the daily target
 * through an input dialog, and paging of the bar chart. The week page is checked for the weekly
 * sum. Reads go through waitFor because the screen fills its views only after its requests return.
 */
package com.calrano.oxygen;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrano.oxygen.activity.BaseActivity;
import com.calrano.oxygen.activity.MotionDataActivity;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

public class MotionDataTest extends JobTestBase {

    /**
     * BaseActivity.open only queues the start intent; start replays that intent, so the activity
     * is created with the extras the app builds.
     */
    private ViewPager openMotionData() {
        BaseActivity.open(app, MotionDataActivity.class);
        Activity screen = start(MotionDataActivity.class, nextStarted()).get();
        return screen.findViewById(R.id.view_pager);
    }

    @Test
    public void dayAndWeekTotalsPickABarAndEditTheTarget() {
        login("wx_coach_lin");
        // Two sessions for user 1001, today and one day back. Their 120 and 80 feed both the day
        // bars and the week sum below.
        train(1001, 0, 120);
        train(1001, 1, 80);
        ViewPager pager = openMotionData();
        View day = page(pager, 0);
        // today is picked on load; the target falls back to 150 for gender 2
        waitFor("today", () -> "120.0千卡".equals(text(day.findViewById(R.id.tv_calorie_value))));
        assertEquals("今日消耗", text(day.findViewById(R.id.tv_calorie_label)));
        assertEquals("10分钟", text(day.findViewById(R.id.tv_duration_value)));
        waitFor("target", () -> "150千卡".equals(text(day.findViewById(R.id.tv_target_value))));

        RecyclerView chart = day.findViewById(R.id.mybarCharView);
        waitFor("bars", () -> chart.findViewHolderForAdapterPosition(1) != null);
        // Bar position 1 is the day-back workout, so picking it swaps the header value to its 80.
        click(chart.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("80.0千卡", text(day.findViewById(R.id.tv_calorie_value)));

        click(day.findViewById(R.id.rl_target));
        assertEquals("修改每日目标(千卡)", text(latestDialog().findViewById(R.id.tv_title)));
        answerInputDialog("300");
        waitFor("new target", () -> "300千卡".equals(text(day.findViewById(R.id.tv_target_value))));
        // The saved target must reach the backend, not only the label.
        assertEquals(300, server.user(1001).calorie);

        // The tv_type_height tab switches to the week page, index 1 of the pager.
        click(pager.getRootView().findViewById(R.id.tv_type_height));
        View week = page(pager, 1);
        // On a Monday the day-back workout falls in last week, so only today counts: 1 day and
        // 120. On any other day both count: 2 days and 120 + 80 = 200.
        boolean sameWeek = LocalDate.now().getDayOfWeek() != DayOfWeek.MONDAY;
        waitFor("this week", () -> (sameWeek ? "2天" : "1天").equals(text(week.findViewById(R.id.tv_day_count_value))));
        assertEquals(sameWeek ? "200.0千卡" : "120.0千卡", text(week.findViewById(R.id.tv_calorie_value)));
        assertEquals("本周累计消耗", text(week.findViewById(R.id.tv_calorie_label)));
    }

    @Test
    public void noTrainingShowsEmptyChartAndTargetMustBeWhole() {
        login("wx_new_runner");
        View day = page(openMotionData(), 0);
        waitFor("empty chart", () -> day.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂时没有运动数据", text(day.findViewById(R.id.tv_no_data)));

        click(day.findViewById(R.id.rl_target));
        // A decimal target is refused with a toast instead of being saved.
        answerInputDialog("12.5");
        assertEquals("卡路里数据填写有误(只支持整数)", latestToast());
    }

    @Test
    public void scrollingToTheOldestBarLoadsTheNextPage() {
        login("wx_coach_lin");
        // 25 daily sessions, the oldest 24 days back, so one page of bars can't hold them all.
        for (int i = 0; i < 25; i++) train(1001, i, 10 + i);
        RecyclerView chart = page(openMotionData(), 0).findViewById(R.id.mybarCharView);
        // The first page holds 20 bars; scrolling to the last of them, position 19, asks for the
        // rest.
        waitFor("first page", () -> chart.getAdapter().getItemCount() == 20);
        chart.smoothScrollToPosition(19);
        waitFor("second page", () -> chart.getAdapter().getItemCount() == 25);
        // Waiting on after reaching 25 checks that no further, duplicate page gets appended.
        idle(1000);
        assertEquals(25, chart.getAdapter().getItemCount());
    }
}
