/*
 * Robolectric tests for the lesson detail screen. They cover the header and summary text, the
 * motions tab and its voice pack, preview playback and seeking from a motion row, favouriting,
 * adding to a collection, following, and what a guest sees. openLesson returns a controller, so a
 * test can keep an older screen and destroy it late, after a newer one opened. Server state is
 * read back after each action. idle(1000) is placed between taps that send requests, and
 * createSheetFromAddDialog and motionList are the shared helpers.
 */
package com.calrano.oxygen;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.activity.LoginActivity;
import com.calrano.oxygen.activity.MainActivity;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.fragment.LessonMotionFragment;
import com.calrano.oxygen.server.BackendServer;
import com.calrano.oxygen.utils.FileUtil;
import com.calrano.oxygen.utils.MD5Util;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LessonDetailTest extends JobTestBase {

    @Test
    public void detailShowsTheLessonPlaysItsPreviewAndTakesFavouriteCollectionFollow() {
        // the main screen, with its Mine tab, was built before this user signed in
        start(MainActivity.class);
        UserInfo me = login("wx_detail_fan");
        launch();
        // The preview video is registered as 300_000 ms long, which the total time later shows as
        // "05:00".
        addVideo(lessonInfo("f101").getPathWithCacheParam(), 300_000);
        ActivityController<LessonDetailActivity> first = openLesson("f101");
        LessonDetailActivity detail = first.get();
        waitFor("lesson detail", () -> "林教练".equals(text(detail.findViewById(R.id.tv_user_name))));
        assertEquals("腹肌撕裂者入门", text(detail.findViewById(R.id.tv_lesson_name)));
        assertEquals("45千卡 · 5分钟 · 初级 · 力量", text(detail.findViewById(R.id.tv_lesson_summary_info)));
        // A signed-in user sees the numbered first session. A guest sees "开始训练", as the logged-out
        // test checks.
        assertEquals("开始第1次训练", text(detail.findViewById(R.id.tv_begin_train)));
        // motions tab, and the voice pack fetched, passed through ACDec and unzipped beside temp.zip
        XTabLayout tabs = detail.findViewById(R.id.tab_layout);
        waitFor("motion count", () -> "课程动作 7".equals(String.valueOf(tabs.getTabAt(0).getText())));
        // The voice pack's folder under the sound directory is named by the MD5 of the lesson's
        // soundpath.
        File pack = new File(FileUtil.getSoundSdDir(app), MD5Util.md5(server.lesson("f101").soundpath));
        waitFor("voice pack", () -> new File(pack, "s1_07.wav").exists());

        // preview: play (times read the same in every time zone), then a motion row seeks it to that motion
        click(detail.findViewById(R.id.iv_play));
        waitFor("preview playing", () -> "05:00".equals(text(detail.findViewById(R.id.tv_total_time))));
        RecyclerView motions = motionList(detail);
        // Child 1 is the second motion row. Tapping it moves the preview's current time into the
        // 00:3x range.
        click(motions.getChildAt(1));
        waitFor("preview at 卷腹", () -> text(detail.findViewById(R.id.tv_curr_time)).startsWith("00:3"));
        waitFor("playing row", () -> motions.getChildAt(1).findViewById(R.id.rl_playing).getVisibility() == View.VISIBLE);

        click(detail.findViewById(R.id.iv_favorite));
        waitForToast("课程收藏成功");
        assertTrue(detail.findViewById(R.id.iv_favorite).isSelected());
        assertEquals("f101", server.user(me.getUid()).favorites.get(0));
        idle(1000);
        click(detail.findViewById(R.id.iv_favorite));
        waitForToast("课程取消收藏成功");
        assertTrue(server.user(me.getUid()).favorites.isEmpty());

        idle(1000);
        createSheetFromAddDialog(detail, "晨练");
        waitForToast("课程添加成功");
        // The newest collection is the last one in the server's list.
        BackendServer.Sheet sheet = server.sheets().get(server.sheets().size() - 1);
        assertEquals("晨练", sheet.name);
        assertEquals(me.getUid().intValue(), sheet.uid);
        assertEquals("f101", sheet.mids.get(0));

        idle(1000);
        click(detail.findViewById(R.id.tv_follow));
        waitFor("followed", () -> "已关注".equals(text(detail.findViewById(R.id.tv_follow))));
        assertTrue(server.user(me.getUid()).follows.contains(1001));

        // another lesson replaces this screen; the old one's late onDestroy keeps the new one's feedback
        LessonDetailActivity next = openLesson("f102").get();
        // Opening another lesson finishes this screen. The old controller is then closed by hand,
        // and the new screen's favourite toast must still appear.
        assertTrue(detail.isFinishing());
        first.close();
        idle(1000);
        click(next.findViewById(R.id.iv_favorite));
        waitForToast("课程收藏成功");
        assertEquals("f102", server.user(me.getUid()).favorites.get(0));

        // the collection made above is offered for the next lesson
        idle(1000);
        click(next.findViewById(R.id.tv_add));
        Dialog sheets = latestDialog();
        idle(100);
        // Child 1 of the sheet list is the collection created above.
        click(((RecyclerView) sheets.findViewById(R.id.rv_lesson_sheet_list)).getChildAt(1));
        click(sheets.findViewById(R.id.tv_sure));
        waitForToast("课程添加成功");
        // The same sheet object now starts with f102, so a newly added lesson goes to the front of
        // mids.
        assertEquals("f102", sheet.mids.get(0));
    }

    @Test
    public void collectionDialogRefusesNoChoiceAnEmptyOrATakenName() {
        login("wx_detail_picker");
        launch();
        LessonDetailActivity detail = openLesson("f101").get();
        click(detail.findViewById(R.id.tv_add));
        // Confirming with no collection chosen is refused with a toast.
        click(latestDialog().findViewById(R.id.tv_sure));
        assertEquals("请选择一个合集", latestToast());
        idle(1000);
        createSheetFromAddDialog(detail, "");
        assertEquals("合集名称不能为空", latestToast());
        // The name dialog is still open after the empty name, so a valid name can be entered
        // straight away.
        answerInputDialog("晨练");
        waitForToast("课程添加成功");
        int sheets = server.sheets().size();
        idle(1000);
        createSheetFromAddDialog(detail, "晨练");
        // A name that already exists is refused. The dialog stays open and no sheet is added.
        assertEquals("合集名称不能重复", latestToast());
        assertTrue(latestDialog().isShowing());
        assertEquals(sheets, server.sheets().size());
    }

    @Test
    public void loggedOutDetailAsksToLoginBeforeFavouriteOrFollow() {
        launch();
        LessonDetailActivity detail = openLesson("f101").get();
        assertEquals("开始训练", text(detail.findViewById(R.id.tv_begin_train)));
        click(detail.findViewById(R.id.iv_favorite));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        idle(1000);
        click(detail.findViewById(R.id.tv_follow));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // No favourite request was sent while signed out.
        assertFalse(server.requests().toString().contains("insert_favorite"));
    }

    @Test
    public void aVoicePackMissingOnTheServerIsNotKeptAsFetched() {
        // Points the lesson's voice pack at a file the server does not have.
        server.lesson("f103").soundpath = "http://fitres.example/files/sound/missing.zip";
        launch();
        openLesson("f103");
        File zip = new File(new File(FileUtil.getSoundSdDir(app), MD5Util.md5(server.lesson("f103").soundpath)), "temp.zip");
        // Waits until the temp zip is either gone or non-empty. File.length() also returns 0 for a
        // missing file, so the final check passes if the zip is absent or empty.
        waitFor("the download to end", () -> !zip.exists() || zip.length() > 0);
        idle(500);
        assertEquals(0, zip.length());
    }

    /**
     * Opens the add dialog, taps its own add button to start a new collection, and answers the
     * name prompt with the given text.
     */
    private void createSheetFromAddDialog(LessonDetailActivity detail, String name) {
        click(detail.findViewById(R.id.tv_add));
        Dialog sheets = latestDialog();
        idle(100);
        click(sheets.findViewById(R.id.tv_add));
        answerInputDialog(name);
    }

    /**
     * Returns the motion list from the LessonMotionFragment. It throws an AssertionError if no
     * such fragment is attached.
     */
    private static RecyclerView motionList(LessonDetailActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof LessonMotionFragment) return f.getView().findViewById(R.id.rv_follow_lesson_list);
        }
        throw new AssertionError("no motions tab");
    }
}
