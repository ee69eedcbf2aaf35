/*
 * Drives the body-data screen, whose ViewPager holds weight, height and BMI pages. Entries go
 * through the record dialog. Each new value is then checked in three places: the page's history
 * list, the weight bar chart, and the fake backend's stored user. A second test checks that a
 * non-numeric weight and a fractional height are refused with a toast and reach nothing on the
 * server.
 */
package com.calrano.oxygen;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrano.oxygen.activity.BaseActivity;
import com.calrano.oxygen.activity.SomaticDataActivity;
import com.calrano.oxygen.server.BackendServer;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SomaticTest extends JobTestBase {

    /**
     * Opens the screen the way the app does, then builds the activity from the intent that call
     * queued, so it gets the same extras.
     */
    private Activity openBodyData() {
        BaseActivity.open(app, SomaticDataActivity.class);
        return start(SomaticDataActivity.class, nextStarted()).get();
    }

    /** Waits until the newest history row of the page reads "date|value". */
    private void waitForNewestRow(View page, String row) {
        // Child 0 is taken as the newest row. The wait is needed because the list fills after the
        // backend answers.
        RecyclerView list = page.findViewById(R.id.rv_history_list);
        waitFor("history row " + row, () -> list.getChildCount() > 0 && row.equals(
                text(list.getChildAt(0).findViewById(R.id.tv_history_date)) + "|"
                        + text(list.getChildAt(0).findViewById(R.id.tv_history_value))));
    }

    @Test
    public void recordsWeightAndHeightAndShowsBmi() {
        login("wx_coach_lin");
        BackendServer.Body lastHeight = new BackendServer.Body();
        // Dates a 170 cm height one day (86,400,000 ms) back, written as a yyyyMMdd integer, so
        // the BMI page has a height before any new one is recorded.
        lastHeight.timepoint = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400_000L)));
        lastHeight.value = 170;
        server.user(1001).heights.add(lastHeight);
        Activity screen = openBodyData();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        View weight = page(pager, 0);
        // The user has no weights yet, so the page shows its empty label instead of a list.
        waitFor("empty weight", () -> weight.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂时没有记录过体重", text(weight.findViewById(R.id.tv_no_data)));

        click(weight.findViewById(R.id.tv_record_info));
        assertEquals("记录体重(kg)", text(latestDialog().findViewById(R.id.tv_title)));
        answerInputDialog("60.5");
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // A weight is listed with a "yyyy/MM/dd" date and a " kg" suffix. For example, 60.5 reads
        // "…|60.5 kg".
        waitForNewestRow(weight, today + "|60.5 kg");
        // Index 0 is the only weight stored so far, so the value must have reached the server
        // unchanged.
        assertEquals(60.5f, server.user(1001).weights.get(0).value, 0f);
        RecyclerView chart = weight.findViewById(R.id.mybarCharView);
        waitFor("weight bar", () -> chart.getChildCount() == 1);
        assertEquals("60.5", text(chart.getChildAt(0).findViewById(R.id.tv_num)));
        assertEquals(View.GONE, weight.findViewById(R.id.tv_no_data).getVisibility());

        click(screen.findViewById(R.id.tv_type_height));
        assertEquals(1, pager.getCurrentItem());
        View height = page(pager, 1);
        click(height.findViewById(R.id.tv_record_info));
        assertEquals("记录身高(cm)", text(latestDialog().findViewById(R.id.tv_title)));
        answerInputDialog("172");
        // The height is stored as the whole number 172 but listed as "172.0 cm".
        waitForNewestRow(height, today + "|172.0 cm");
        assertEquals(172, server.user(1001).height);

        click(screen.findViewById(R.id.tv_type_bmi));
        assertTrue(screen.findViewById(R.id.tv_type_bmi).isSelected());
        View bmi = page(pager, 2);
        // The BMI page is derived data, so its record button is kept hidden but still takes up its
        // space.
        assertEquals(View.INVISIBLE, bmi.findViewById(R.id.tv_record_info).getVisibility());
        // the BMI page was made (and loaded) beside the height page, before the new height: 60.5 / 1.7²
        waitForNewestRow(bmi, today + "|20.9 ");
    }

    @Test
    public void badEntriesAreRefused() {
        login("wx_coach_lin");
        View weight = page(openBodyData().findViewById(R.id.view_pager), 0);
        click(weight.findViewById(R.id.tv_record_info));
        answerInputDialog("六十");
        assertEquals("数据填写有误,请重新输入", latestToast());

        // Reaches the pager through the weight page's activity, since the opened screen was not
        // kept in a variable.
        View height = page(((Activity) weight.getContext()).findViewById(R.id.view_pager), 1);
        click(height.findViewById(R.id.tv_record_info));
        answerInputDialog("170.5");   // height takes whole centimetres
        assertEquals("数据填写有误,请重新输入", latestToast());
        // Gives any stray request time to land before asserting that neither refused entry was
        // stored.
        idle(500);
        assertTrue(server.user(1001).weights.isEmpty() && server.user(1001).heights.isEmpty());
    }
}
