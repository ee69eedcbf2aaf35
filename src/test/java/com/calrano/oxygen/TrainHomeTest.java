/*
 * Drives the Train tab of the main screen. It checks this week's figures, the daily calorie target
 * and its ring, and the recent lessons, plans and collections lists. It also checks creating a
 * collection, changing the target, and where each "more" or row tap leads. A second test uses a
 * new user with no plans, who gets the full plan list, an empty-content prompt and a refused
 * non-integer target. Most checks wait, because the tab fills from several backend replies.
 */
package com.calrano.oxygen;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.activity.AllPlainActivity;
import com.calrano.oxygen.activity.MainActivity;
import com.calrano.oxygen.activity.MyPlainListActivity;
import com.calrano.oxygen.server.BackendServer;
import com.calrano.oxygen.view.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class TrainHomeTest extends JobTestBase {

    private MainActivity openTrainTab() {
        MainActivity main = start(MainActivity.class).get();
        click(main.findViewById(R.id.tv_train));
        return main;
    }

    @Test
    public void figuresTargetListsAndNewCollection() {
        login("wx_coach_lin");   // gender 2, no own target: 150 kcal a day
        BackendServer.User lin = server.user(1001);
        // Three plans are added, but only two are listed below, headed by p203 as the last
        // assertion shows.
        lin.plans.addAll(Arrays.asList("p203", "p202", "p201"));
        lin.favorites.add("f105");
        // Gives the user today's training that the figures below read: 45 kcal and 10 minutes on
        // one day this week.
        train(1001, 0, 45);

        MainActivity main = openTrainTab();
        waitFor("today's burn", () -> text(main.findViewById(R.id.tv_calorie_info)).equals("45 千卡"));
        assertEquals("45\n本周消耗(千卡)", text(main.findViewById(R.id.tv_total_burn_calorie)));
        assertEquals("10\n本周时长(分钟)", text(main.findViewById(R.id.tv_total_duration)));
        assertEquals("1\n本周训练(天)", text(main.findViewById(R.id.tv_train_this_week)));
        waitFor("daily target", () -> text(main.findViewById(R.id.tv_daily_target)).equals("每日目标150"));
        // Lets the ring's animation finish before its progress is read.
        idle(1100);
        // 45 kcal burnt of the 150 kcal target gives 45 / 150 = 0.3.
        assertEquals(0.3f, (float) ReflectionHelpers.getField(main.findViewById(R.id.progress_circular), "progress"), 0.001f);
        assertEquals(Collections.singletonList("腹肌撕裂者入门"), rows(main.findViewById(R.id.rv_recent_train), R.id.tv_train_title));
        assertEquals(Arrays.asList("瑜伽新手养成", "21天马甲线计划"), rows(main.findViewById(R.id.rv_my_train_plain), R.id.tv_plain_title));
        // The "more plans" block stays hidden while the user has plans of their own.
        assertEquals(View.GONE, main.findViewById(R.id.rl_more_plain).getVisibility());
        RecyclerView sheets = main.findViewById(R.id.rv_my_lesson_sheet);
        assertEquals(Collections.singletonList("我的收藏"), rows(sheets, R.id.tv_lesson_sheet_title));
        // The user's single favourite gives the favourites collection a count of 1.
        assertEquals("1节课程", text(sheets.getChildAt(0).findViewById(R.id.tv_lesson_sheet_count)));

        click(main.findViewById(R.id.iv_my_lesson_sheet_add));
        answerInputDialog("燃脂合集");
        waitFor("new collection listed", () -> rows(sheets, R.id.tv_lesson_sheet_title).equals(Arrays.asList("我的收藏", "燃脂合集")));
        // The new collection reached the server under the entered name.
        assertEquals("燃脂合集", server.sheets().get(0).name);

        // the reload after the new collection ends before the user's next tap: no new request for 300 ms
        for (int seen = -1, i = 0; seen != server.requests().size() && i < 30; i++) {
            // Loops until a whole round passes with no new request, or 30 rounds have run; each
            // round takes about 600 ms.
            seen = server.requests().size();
            idle(300);
            sleep(300);
        }
        click(main.findViewById(R.id.tv_daily_target));
        // The target dialog opens prefilled with the current target.
        assertEquals("150", text(latestDialog().findViewById(R.id.et_lesson_sheet_name)));
        answerInputDialog("300");
        waitFor("new target stored and shown", () -> lin.calorie == 300 && text(main.findViewById(R.id.tv_daily_target)).equals("每日目标300"));

        click(main.findViewById(R.id.tv_recent_train_more));
        // The default of -9 tells a missing extra apart from real ids: 0 for recent lessons, -1
        // for favourites.
        assertEquals(0, nextStarted().getIntExtra("PARAM_LESSON_SHEET_ID", -9));
        click(main.findViewById(R.id.tv_my_train_plain_more));
        assertEquals(MyPlainListActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(sheets.getChildAt(0));
        assertEquals(-1, nextStarted().getIntExtra("PARAM_LESSON_SHEET_ID", -9));
        click(((RecyclerView) main.findViewById(R.id.rv_my_train_plain)).getChildAt(0));
        assertEquals("p203", nextStarted().getStringExtra("PARAM_PLAIN_ID"));
    }

    @Test
    public void newUserGetsMorePlansAndABadTargetIsRefused() {
        login("wx_train_newcomer");
        MainActivity main = openTrainTab();
        RecyclerView more = main.findViewById(R.id.rv_more_plain);
        waitFor("more plans", () -> main.findViewById(R.id.rl_more_plain).getVisibility() == View.VISIBLE);
        waitFor("the default target", () -> text(main.findViewById(R.id.tv_daily_target)).equals("每日目标150"));
        // With no plans of its own, the new user is offered every plan the backend has.
        assertEquals(server.plans().size(), more.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_content_empty).getVisibility());
        click(main.findViewById(R.id.tv_more_plain_all));
        assertEquals(AllPlainActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(main.findViewById(R.id.tv_daily_target));
        answerInputDialog("很多");
        assertEquals("卡路里数据填写有误(只支持整数)", latestToast());
        // The newcomer is taken as the last user the backend created at login.
        BackendServer.User newcomer = server.users().get(server.users().size() - 1);
        // The refused entry left the stored target at 0.
        assertEquals(0, newcomer.calorie);
        // gender 0 and no target: 0 kcal / 0 is undefined and draws empty, and a new target animates from there
        click(main.findViewById(R.id.tv_daily_target));
        answerInputDialog("300");
        waitFor("the new target", () -> newcomer.calorie == 300);
        idle(1100);
        assertEquals(0f, (float) ReflectionHelpers.getField(main.findViewById(R.id.progress_circular), "progress"), 0f);

        click(main.findViewById(R.id.tv_content_empty));   // "go and find a lesson": the lesson tab
        // The empty-content prompt switches the main pager to page 1.
        assertEquals(1, ((NoScrollViewPager) main.findViewById(R.id.vp_container)).getCurrentItem());
    }
}
