/*
 * Walks a plan detail screen through its actions against the backend. These are the header and day
 * list, join, following the author, sharing through the share dialog, leaving through the more
 * menu, and a lesson opened from a day that leads to a training tied to the plan. A second case
 * covers the logged-out join, leaving a plan that was never joined, and opening a second plan over
 * the first, so the first one's teardown runs while the second is active. Backend state is read
 * from server.user after each action, and the UI from views and toasts.
 */
package com.calrano.oxygen;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.activity.LessonPlayActivity;
import com.calrano.oxygen.activity.LoginActivity;
import com.calrano.oxygen.activity.PlainDetailActivity;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.manager.CommonDataManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlainDetailTest extends JobTestBase {

    @Test
    public void planShowsItsDaysJoinsFollowsSharesLeavesAndOpensALesson() {
        UserInfo me = login("wx_planner");
        launch();
        PlainDetailActivity.open(app, "p201");
        PlainDetailActivity plan = start(PlainDetailActivity.class, nextStarted()).get();
        waitFor("header", () -> "7天燃脂入门计划".equals(text(plan.findViewById(R.id.tv_plain_name))));
        assertEquals("共3天 · 初级 · 减脂", text(plan.findViewById(R.id.tv_plain_summary_info)));
        assertEquals("林教练", text(plan.findViewById(R.id.tv_user_name)));
        assertEquals("关注", text(plan.findViewById(R.id.tv_follow)));
        RecyclerView days = plan.findViewById(R.id.rv_plain_list);
        // The day list lays out its rows after the plan loads; the short idle lets getChildAt
        // reach them.
        idle(100);
        // The flat list mixes row types: 9 rows for 3 days. The week header is at 0, day 1's
        // header at 1, its lessons at 2 and 3, and day 2's header at 4.
        assertEquals(9, days.getAdapter().getItemCount());
        assertEquals("第1周", text(days.getChildAt(0).findViewById(R.id.tv_week_info)));
        assertEquals("训练日 1", text(days.getChildAt(1).findViewById(R.id.tv_day_info)));
        assertEquals("燃脂有氧操", text(days.getChildAt(2).findViewById(R.id.tv_title)));
        assertEquals("训练日 2", text(days.getChildAt(4).findViewById(R.id.tv_day_info)));

        click(plan.findViewById(R.id.tv_join_plain));
        waitForToast("加入计划成功");
        // A join puts the plan id first in the user's plans.
        assertEquals("p201", server.user(me.getUid()).plans.get(0));
        assertEquals(View.INVISIBLE, plan.findViewById(R.id.tv_join_plain).getVisibility());
        // The joined-plans list checks this flag to reload when it resumes.
        assertEquals(true, CommonDataManager.getInstance().getValue("join_plain_state", boolean.class));

        click(plan.findViewById(R.id.tv_follow));
        waitFor("followed", () -> "已关注".equals(text(plan.findViewById(R.id.tv_follow))));
        // Following the plan's author adds uid 1001 to the follows of the logged-in user.
        assertTrue(server.user(me.getUid()).follows.contains(1001));

        click(plan.findViewById(R.id.iv_share));
        click(latestDialog().findViewById(R.id.dialog_share_wechat));
        idle(100);
        // Sharing is observed through the log, where the success message is written.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "分享成功".equals(l.msg)));

        click(plan.findViewById(R.id.iv_more));
        click(latestDialog().findViewById(R.id.menu_1));
        waitForToast("退出计划成功");
        assertTrue(server.user(me.getUid()).plans.isEmpty());
        // Leaving empties plans and makes the join button visible again, undoing the INVISIBLE set
        // by the join.
        assertEquals(View.VISIBLE, plan.findViewById(R.id.tv_join_plain).getVisibility());

        // a lesson of day 1 opens its detail, and training from there counts for the plan
        click(days.getChildAt(3));
        LessonDetailActivity lesson = start(LessonDetailActivity.class, nextStarted()).get();
        waitFor("lesson", () -> "全身拉伸放松".equals(text(lesson.findViewById(R.id.tv_lesson_name))));
        click(lesson.findViewById(R.id.tv_begin_train));
        Intent train = nextStarted();
        assertEquals(LessonPlayActivity.class.getName(), train.getComponent().getClassName());
        assertEquals("p201", train.getStringExtra("PARAM_PLAIN_MID"));
        // The plan id travels from the plan screen through the lesson screen into the play
        // screen's extras, along with index 2.
        assertEquals(2, train.getIntExtra("PARAM_IDX", -1));
    }

    @Test
    public void planAsksToLoginToJoinRefusesLeavingBeforeJoiningAndSurvivesTheNextPlan() {
        launch();
        PlainDetailActivity.open(app, "p201");
        ActivityController<PlainDetailActivity> first = start(PlainDetailActivity.class, nextStarted());
        PlainDetailActivity plan = first.get();
        waitFor("header", () -> "7天燃脂入门计划".equals(text(plan.findViewById(R.id.tv_plain_name))));
        click(plan.findViewById(R.id.tv_join_plain));
        // Not logged in, join opens login instead of saving the plan.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        UserInfo me = login("wx_plan_doubter");
        launch();
        click(plan.findViewById(R.id.iv_more));
        click(latestDialog().findViewById(R.id.menu_1));
        // Leaving is refused with a toast when the plan was never joined.
        assertEquals("你还未加入该计划", latestToast());

        // plan B replaces plan A; A's late onDestroy leaves B's join feedback in place
        PlainDetailActivity.open(app, "p202");
        PlainDetailActivity next = start(PlainDetailActivity.class, nextStarted()).get();
        // Opening plan B finishes plan A; first.close() then destroys A while B is already on
        // screen.
        assertTrue(plan.isFinishing());
        first.close();
        waitFor("plan B", () -> "21天马甲线计划".equals(text(next.findViewById(R.id.tv_plain_name))));
        click(next.findViewById(R.id.tv_join_plain));
        waitForToast("加入计划成功");
        assertEquals("p202", server.user(me.getUid()).plans.get(0));
    }
}
