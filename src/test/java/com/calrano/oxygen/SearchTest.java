/*
 * Tests lesson search opened from the main screen's search box. The query runs on the keyboard's
 * search action, results list a plans row above lesson rows, and each query is put in front of the
 * comma-terminated history kept in SPUtils under CACHE_SEARCH_LOCAL. Lesson paging, the
 * blank-query toast, the no-result view, re-running a history chip, clearing history through a
 * confirm dialog, clearing the box and cancelling are checked in turn. Backend calls are counted
 * by path to tell which searches were sent.
 */
package com.calrano.oxygen;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.activity.AllPlainActivity;
import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.activity.MainActivity;
import com.calrano.oxygen.activity.SearchLessonActivity;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.view.FlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends JobTestBase {
    private SearchLessonActivity search;

    @Before
    public void openSearchFromLessonTab() {
        // history kept by an earlier run of the app, loaded as the app loads it at start
        SPUtils.put(app, "CACHE_SEARCH_LOCAL", "拉伸,");
        // The history is written before init, so the manager reads it in as it does at start.
        CommonDataManager.getInstance().init(app);
        MainActivity main = start(MainActivity.class).get();
        click(main.findViewById(R.id.tv_search));
        search = start(SearchLessonActivity.class, nextStarted()).get();
        // the screen empties the box and raises the keyboard 500 ms after it opens
        idle(600);
    }

    private void searchFor(String query) {
        EditText box = search.findViewById(R.id.et_search_content);
        box.setText(query);
        // Fires the keyboard's search action directly, the same path as pressing search on the
        // keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private int requests(String path) {
        // Counts every request to the path, so a repeated request for one search shows up in the
        // total.
        return Collections.frequency(server.requests(), path);
    }

    @Test
    public void searchShowsPlansAndLessonsAndKeepsHistory() {
        FlowLayout hot = search.findViewById(R.id.fl_hot_container);
        waitFor("hot words", () -> hot.getChildCount() == 6);
        searchFor("燃脂");
        RecyclerView results = search.findViewById(R.id.rv_search_lesson);
        // Five rows: the plans row at 0 and lessons after it. A child count above 1 makes sure
        // rows are laid out before they are read.
        waitFor("plans and lessons", () -> results.getAdapter().getItemCount() == 5 && results.getChildCount() > 1);
        // The new query goes in front: 燃脂 before the seeded 拉伸.
        assertEquals("燃脂,拉伸,", SPUtils.get(app, "CACHE_SEARCH_LOCAL", ""));
        assertEquals(View.VISIBLE, results.getChildAt(0).findViewById(R.id.rl_search_lesson).getVisibility());

        // paging: the next lesson page is empty, so no more pages are asked for
        SmartRefreshLayout refresh = search.findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        // The second search_fit request is the fetch of lesson page 2.
        waitFor("second lesson page", () -> requests("/api/fit/search.php?cmd=search_fit") == 2);
        idle(400);
        // After an empty page the layout has no more data, so autoLoadMore starts nothing and
        // returns false.
        assertFalse(refresh.autoLoadMore());
        assertEquals(5, results.getAdapter().getItemCount());

        click(results.getChildAt(0).findViewById(R.id.tv_search_plain_all));
        Intent plans = nextStarted();
        assertEquals(AllPlainActivity.class.getName(), plans.getComponent().getClassName());
        // The plans row's all link hands the query and a PARAM_FROM_RECOMMEND value of 2 to
        // AllPlainActivity.
        assertEquals(2, plans.getIntExtra(AllPlainActivity.PARAM_FROM_RECOMMEND, 0));
        assertEquals("燃脂", plans.getStringExtra(AllPlainActivity.PARAM_SEARCH_QUERY));
        // Child 1 is the first lesson row, f103.
        click(results.getChildAt(1));
        Intent detail = nextStarted();
        assertEquals(LessonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("f103", ((LessonInfo) detail.getSerializableExtra("PARAM_LESSON_INFO")).mid);
    }

    @Test
    public void emptyQueryNothingFoundHistoryPickClearAndCancel() {
        // A blank query is refused before any plan search is sent, as the zero count shows.
        searchFor("  ");
        waitForToast("请输入内容");
        assertEquals(0, requests("/api/fit/search.php?cmd=search_fitplan"));

        searchFor("不存在的课程");
        View empty = search.findViewById(R.id.rl_empty);
        waitFor("empty result", () -> empty.getVisibility() == View.VISIBLE);

        // a history chip (child 0 is the open/close switch) moves to the front and is searched
        View local = search.findViewById(R.id.fl_local_container);
        // History now reads 不存在的课程 then 拉伸, so chip 1 is 不存在的课程 and chip 2 is 拉伸; picking chip 2
        // moves 拉伸 back in front.
        click(((android.view.ViewGroup) local).getChildAt(2));
        assertEquals("拉伸,不存在的课程,", SPUtils.get(app, "CACHE_SEARCH_LOCAL", ""));
        RecyclerView results = search.findViewById(R.id.rv_search_lesson);
        waitFor("stretch lessons", () -> results.getAdapter().getItemCount() == 4);
        // A search with results hides the no-result view again.
        assertEquals(View.INVISIBLE, empty.getVisibility());

        click(search.findViewById(R.id.iv_clear_local));
        AlertDialog confirm = (AlertDialog) latestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        // The default x tells an emptied key from a missing one: the key stays and holds an empty
        // string.
        assertEquals("", SPUtils.get(app, "CACHE_SEARCH_LOCAL", "x"));
        // With nothing left, the history section is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.rl_search_local).getVisibility());

        click(search.findViewById(R.id.iv_et_clear));
        assertEquals("", text(search.findViewById(R.id.et_search_content)));
        // Clearing the box brings back the history panel.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_history).getVisibility());
        click(search.findViewById(R.id.tv_search_cancel));
        assertTrue(search.isFinishing());
    }
}
