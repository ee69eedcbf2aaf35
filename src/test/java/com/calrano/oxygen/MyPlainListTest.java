/*
 * Tests the joined-plans list. Rows follow the user's plan ids on the backend. A join on the plan
 * screen is signalled through the join_plain_state value in CommonDataManager and picked up on
 * resume, and a row opens PlainDetailActivity with its id. It also checks that a refused refresh
 * ends the spinner without clearing rows, and that a user with no plans gets the empty state.
 */
package com.calrano.oxygen;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.activity.MyPlainListActivity;
import com.calrano.oxygen.activity.PlainDetailActivity;
import com.calrano.oxygen.manager.CommonDataManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MyPlainListTest extends JobTestBase {

    private ActivityController<MyPlainListActivity> open() {
        MyPlainListActivity.open(app);   // as the train tab's "more" link does
        return start(MyPlainListActivity.class, nextStarted());
    }

    @Test
    public void listsEveryJoinedPlanAndRefreshesAfterAJoin() {
        login("wx_coach_lin");
        // Order is kept as stored: p203, p202 and p201 give the three titles in that order.
        server.user(1001).plans.addAll(Arrays.asList("p203", "p202", "p201"));
        ActivityController<MyPlainListActivity> screen = open();
        MyPlainListActivity a = screen.get();
        assertEquals("我的计划", text(a.findViewById(R.id.tv_title)));
        RecyclerView list = a.findViewById(R.id.rv_lesson_or_plain_list);
        // the list shows every joined plan
        waitFor("all joined plans", () -> rows(list, R.id.tv_lesson_title).equals(Arrays.asList("瑜伽新手养成", "21天马甲线计划", "7天燃脂入门计划")));

        // a plan joined on its detail screen sets the flag; coming back refreshes the list
        server.user(1001).plans.add(0, "p204");
        CommonDataManager.getInstance().setValue("join_plain_state", true);
        // The flag set above plus this resume makes the list fetch again; the fourth row proves it
        // did.
        screen.pause().resume();
        waitFor("the new plan on top", () -> rows(list, R.id.tv_lesson_title).size() == 4);
        assertEquals("HIIT进阶燃脂", rows(list, R.id.tv_lesson_title).get(0));

        click(list.getChildAt(0));
        Intent detail = nextStarted();
        assertEquals(PlainDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p204", detail.getStringExtra("PARAM_PLAIN_ID"));

        // a refused refresh stops the spinner and keeps the plans shown
        server.user(1001).sig = "signed-in-elsewhere";
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        // autoRefresh starts a new refresh only from an idle layout, so the one still running from
        // the resume must end first.
        waitFor("the earlier refresh to end", () -> !refresh.isRefreshing());
        refresh.autoRefresh();
        waitForToast("用户未登录");
        idle(500);
        assertFalse(refresh.isRefreshing());
        // After the refusal, the list, not an error or empty view, stays the shown child of the
        // state view.
        assertEquals(refresh, shown(a.findViewById(R.id.mul_state_view)));
        assertEquals(4, rows(list, R.id.tv_lesson_title).size());
    }

    @Test
    public void noPlansShowsTheEmptyState() {
        login("wx_without_plans");
        MyPlainListActivity a = open().get();
        ViewGroup states = a.findViewById(R.id.mul_state_view);
        // Any shown child other than the list means loading finished with nothing to show.
        waitFor("a state view", () -> shown(states) != a.findViewById(R.id.refresh_layout));
        assertEquals("暂时没有数据", text(shown(states)));
    }
}
