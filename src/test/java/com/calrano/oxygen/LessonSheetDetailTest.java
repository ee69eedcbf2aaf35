/*
 * Tests the collection detail screen for a user-made collection, for favourites and for recent
 * training. It checks paging, renaming, removing single lessons by long press and deleting the
 * collection, all against the fake backend's sheets, favourites and history. open goes through
 * LessonSheetDetailActivity.open as the app does and starts the queued intent. menu and remove
 * wrap the more-menu and long-press confirmation flows the tests repeat.
 */
package com.calrano.oxygen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.activity.LessonSheetDetailActivity;
import com.calrano.oxygen.manager.LessonSheetManager;
import com.calrano.oxygen.server.BackendServer;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LessonSheetDetailTest extends JobTestBase {

    private LessonSheetDetailActivity open(int id) {
        LessonSheetDetailActivity.open(app, id);   // as the train tab's rows and links do
        // The intent that open queued is taken from the shadow application and started, so the
        // activity gets the same extras the app builds.
        return start(LessonSheetDetailActivity.class, nextStarted()).get();
    }

    /** Opens the "more" menu and picks an entry. */
    private void menu(LessonSheetDetailActivity a, int itemId) {
        click(a.findViewById(R.id.iv_more));
        click(latestDialog().findViewById(itemId));
    }

    /** Long-presses the row showing this lesson and confirms the removal. */
    private void remove(RecyclerView list, int row, String name) {
        // The short idle lets the long-press handler show its dialog before the latest dialog is
        // read.
        list.getChildAt(row).performLongClick();
        idle(50);
        AlertDialog confirm = (AlertDialog) latestDialog();
        // The confirmation text is the prefix followed directly by the lesson name, so the row
        // must hold exactly that lesson.
        assertEquals("是否删除课程" + name, text(confirm.findViewById(android.R.id.message)));
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void renameRemoveFromAndDeleteACollection() {
        login("wx_coach_lin");
        BackendServer.Sheet sheet = new BackendServer.Sheet();
        sheet.id = 77;
        sheet.uid = 1001;
        sheet.name = "周末合集";
        // With 22 mids and a first page of 20, the second page carries the remaining 2 rows.
        for (int i = 122; i >= 101; i--) {
            sheet.mids.add("f" + i);   // 22 lessons, f101 last
        }
        server.sheets().add(sheet);
        // the splash's warm-up: the manager learns the user's collections
        LessonSheetManager.getInstance().loadLessonSheetList(null, "1001");
        waitFor("collections known", () -> LessonSheetManager.getInstance().containsName("周末合集"));

        LessonSheetDetailActivity a;
        // This block runs while the test thread holds the server object's lock. The rename is
        // therefore tried before the sheet's data has reached the screen.
        synchronized (server) {
            // renamed before the sheet has come: the dialog opens empty
            a = open(77);
            menu(a, R.id.menu_1);
            assertEquals("", text(latestDialog().findViewById(R.id.et_lesson_sheet_name)));
            // The empty dialog is dismissed before the lock is released, so the later menu call
            // gets a fresh dialog.
            latestDialog().dismiss();
        }
        RecyclerView list = a.findViewById(R.id.rv_lesson_list);
        waitFor("first page", () -> list.getAdapter().getItemCount() == 20);
        assertEquals("周末合集", text(a.findViewById(R.id.tv_lesson_sheet_name)));
        assertEquals("课程 22", text(a.findViewById(R.id.tv_lesson_sheet_count)));
        // Scrolling far past the end triggers load-more, and 20 + 2 = 22 rows follow.
        list.scrollBy(0, 100_000);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 22);
        idle(500);
        // Scrolling again keeps the last row, f101, laid out for the long press.
        list.scrollBy(0, 100_000);
        remove(list, list.getChildCount() - 1, "腹肌撕裂者入门");
        waitForToast("删除课程成功");
        waitFor("reload from page 1", () -> text(a.findViewById(R.id.tv_lesson_sheet_count)).equals("课程 21"));
        // The removal reloads from page 1: the header reads 21 while the list holds only the 20
        // rows of the new first page.
        assertEquals(20, list.getAdapter().getItemCount());   // page 2 is not appended twice
        assertFalse(sheet.mids.contains("f101"));

        menu(a, R.id.menu_1);
        Dialog rename = latestDialog();
        assertEquals("修改合集名称", text(rename.findViewById(R.id.tv_title)));
        EditText name = rename.findViewById(R.id.et_lesson_sheet_name);
        // After loading, the rename dialog is prefilled with the current name.
        assertEquals("周末合集", name.getText().toString());
        name.setText("燃脂周末");
        click(rename.findViewById(R.id.commit_btn));
        waitForToast("修改名称成功");
        assertEquals("燃脂周末", text(a.findViewById(R.id.tv_lesson_sheet_name)));
        assertEquals("燃脂周末", sheet.name);

        // menu_2 deletes the whole collection. The screen finishes and the server's sheet list
        // becomes empty.
        menu(a, R.id.menu_2);
        waitForToast("删除成功");
        assertTrue(a.isFinishing());
        assertTrue(server.sheets().isEmpty());
    }

    @Test
    public void favouritesLoseALessonButHistoryAndFavouritesRefuseChanges() {
        login("wx_coach_lin");
        // Favourites are seeded as f103 then f101, and the list shows them in that order.
        server.user(1001).favorites.addAll(Arrays.asList("f103", "f101"));
        // The train call leaves exactly one history row; the final size check relies on that.
        train(1001, 0, 45);

        // FAVORITE_ID selects the favourites list; id 0 below selects recent training.
        LessonSheetDetailActivity fav = open(LessonSheetDetailActivity.FAVORITE_ID);
        RecyclerView favList = fav.findViewById(R.id.rv_lesson_list);
        waitFor("favourites", () -> rows(favList, R.id.tv_title).equals(Arrays.asList("HIIT燃脂挑战", "腹肌撕裂者入门")));
        assertEquals("我收藏的课程", text(fav.findViewById(R.id.tv_lesson_sheet_name)));
        menu(fav, R.id.menu_1);
        // Both built-in lists refuse rename and delete with a toast. Only removing a single lesson
        // from favourites goes through.
        waitForToast("最近训练或者收藏名称无法修改");
        menu(fav, R.id.menu_2);
        waitForToast("最近训练或者收藏无法删除");
        remove(favList, 0, "HIIT燃脂挑战");
        waitForToast("删除课程成功");
        waitFor("favourites reloaded", () -> rows(favList, R.id.tv_title).equals(Collections.singletonList("腹肌撕裂者入门")));
        assertEquals(Collections.singletonList("f101"), server.user(1001).favorites);

        LessonSheetDetailActivity recent = open(0);
        RecyclerView recentList = recent.findViewById(R.id.rv_lesson_list);
        waitFor("history", () -> rows(recentList, R.id.tv_title).equals(Collections.singletonList("腹肌撕裂者入门")));
        assertEquals("最近练过的课程", text(recent.findViewById(R.id.tv_lesson_sheet_name)));
        recentList.getChildAt(0).performLongClick();
        // On the recent list a long press gives a refusal toast instead of a confirmation, and the
        // history row stays.
        waitForToast("最近训练课程无法删除");
        assertEquals(1, server.history().size());
    }
}
