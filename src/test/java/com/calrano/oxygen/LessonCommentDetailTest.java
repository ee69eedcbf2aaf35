/*
 * Robolectric tests for the reply thread of one lesson comment. Each test reaches the thread the
 * way a user does, through the lesson's comments tab, so the started activity gets the extras that
 * tab puts in its intent. openFromLesson stores that activity and its reply list in the thread and
 * replies fields, which composer() and menu() then read, so it has to run before either helper.
 * Each check is made twice, against the rows on screen and against what the fake BackendServer
 * stored. The tests cover posting, liking, deleting and reporting replies, paging a long thread, a
 * missing comment, a repeated like and report-reason validation.
 */
package com.calrano.oxygen;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.activity.LessonCommentDetailActivity;
import com.calrano.oxygen.server.BackendServer;
import com.calrano.oxygen.utils.SPUtils;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LessonCommentDetailTest extends JobTestBase {
    /**
     * Reply texts on the seeded thread, used to find those replies' rows by their text.
     */
    private static final String LIN_REPLY = "谢谢支持，坚持下去会更好！";
    private static final String CHEN_REPLY = "好的，明天继续打卡";

    /**
     * Set only by openFromLesson and stays null until it runs; replies is the thread's main list.
     */
    private LessonCommentDetailActivity thread;
    private RecyclerView replies;

    /** Opens the thread the way the lesson's comments tab does: its "共N条回复" link. */
    private void openFromLesson(String mid, String tab, String more) {
        // openComments selects the tab by its full title, count included, and returns that tab's
        // fragment. The list searched for the "more" link is that fragment's comment list.
        RecyclerView comments = Composer.openComments(this, openLesson(mid).get(), tab).getView().findViewById(R.id.rv_follow_lesson_list);
        // The link appears only after the comments load, so a click before that would find no
        // view.
        waitFor("the comments", () -> withText(comments, more) != null);
        click(withText(comments, more));
        // In Robolectric the click only records the intent. nextStarted hands it back, and start
        // builds the activity from that exact intent so it gets the extras the list set.
        Intent intent = nextStarted();
        assertEquals(LessonCommentDetailActivity.class.getName(), intent.getComponent().getClassName());
        thread = start(LessonCommentDetailActivity.class, intent).get();
        replies = thread.findViewById(R.id.main_rv);
    }

    private Composer composer() {
        // The thread screen hosts the composer on its own support fragment manager. The comments
        // tab uses the fragment's child manager instead (see LessonCommentTest).
        return new Composer(this, thread, thread.getSupportFragmentManager());
    }

    private Dialog menu(String rowText) {
        // On this screen the whole row takes the long press; LessonCommentTest long-presses the
        // row's content text instead. The 50 ms idle lets the sheet show before latestDialog reads
        // it.
        row(replies, rowText).performLongClick();
        idle(50);
        return latestDialog();
    }

    @Test
    public void threadListsRepliesAndTakesRepliesLikesDeletesAndReports() throws Exception {
        // This account has uid 1001, as the reporter uid checked at the end shows.
        login("wx_coach_lin");
        // Granted up front so attaching from the album below brings up no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // "共2条回复" is the link under the comment that has two replies. Its thread therefore starts
        // with the count 2 checked below.
        openFromLesson("f101", "课程评论 3", "共2条回复");
        waitFor("the replies", () -> row(replies, CHEN_REPLY) != null && row(replies, LIN_REPLY) != null);
        assertEquals("陈教练", text(thread.findViewById(R.id.user_name_tv)));
        assertEquals("动作讲解很清楚，跟着练了一周腹部有感觉了！", text(thread.findViewById(R.id.content_tv)));
        assertEquals("2", text(thread.findViewById(R.id.comment_count_tv)));

        click(thread.findViewById(R.id.bar_tv_content));
        Composer composer = composer();
        assertEquals("发表你的课程感受", composer.hint());
        composer.type("一起加油").send();
        waitForToast("评论成功");
        // totid 1 is the thread's comment, so the new reply targets the comment and not another
        // reply.
        assertEquals(1, newestComment().totid);
        assertEquals(101, newestComment().sid);
        waitFor("the new reply", () -> row(replies, "一起加油") != null);
        // The header count goes from 2 to 3 once the reply is added.
        assertEquals("3", text(thread.findViewById(R.id.comment_count_tv)));
        // The lookup defaults to false, so the check fails unless the reply stored this preference
        // as true.
        assertTrue((boolean) SPUtils.get(app, "COMMENT_REPLY_1", false));

        // a reply to a reply, with a picture: one upload, one comment (the comments tab below stays out of it)
        idle(600);
        click(row(replies, CHEN_REPLY).findViewById(R.id.item_content_tv));
        composer = composer();
        // Tapping a reply's text points the composer at that reply, and the hint changes from the
        // general prompt to the reply's author.
        assertEquals("评论：陈教练", composer.hint());
        // Recorded so the count check can prove the picture reply added exactly one comment.
        int before = server.comments().size();
        composer.attachFromAlbum(Composer.picture("reply.png", 0xff33aa66)).type("看图").send();
        waitFor("the picture reply", () -> "看图".equals(newestComment().content));
        // totid 3 is the tapped reply, the same tid whose like is checked further down.
        assertEquals(3, newestComment().totid);
        assertTrue(newestComment().rid > 0);
        // The extra second gives any second post time to reach the server before the count is
        // compared.
        idle(1000);
        assertEquals(before + 1, server.comments().size());
        waitFor("the picture reply row", () -> row(replies, "看图") != null);

        click(thread.findViewById(R.id.digg_count_tv));
        // The server's like count for comment 1 must reach 1, not just the label on screen.
        waitFor("the header like", () -> server.comment(1).like == 1);
        waitFor("the liked header", () -> "1".equals(text(thread.findViewById(R.id.digg_count_tv))));
        click(row(replies, CHEN_REPLY).findViewById(R.id.item_digg_count_tv));
        waitFor("the reply like", () -> server.comment(3).like == 1);

        // own reply: "删除" and confirm
        click(menu(LIN_REPLY).findViewById(R.id.menu_1));
        // On one's own reply menu_1 deletes. The confirmation is a platform AlertDialog, unlike
        // the AppCompat reason dialog below.
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the deleted reply", () -> server.comment(2) == null);
        waitFor("the row gone", () -> row(replies, LIN_REPLY) == null);
        // 2 original replies plus 2 posted minus 1 deleted leaves 3.
        assertEquals("3", text(thread.findViewById(R.id.comment_count_tv)));

        // someone else's reply: "举报" -> reasons -> "其他" -> the reason dialog
        Dialog sheet = menu(CHEN_REPLY);
        // On another user's reply the first menu entry is the report item, not delete.
        assertEquals("举报", text(sheet.findViewById(R.id.menu_1)));
        click(sheet.findViewById(R.id.menu_1));
        click(latestDialog().findViewById(R.id.menu_report_other));
        // The "other" reason opens an AppCompat dialog with a free-text field.
        androidx.appcompat.app.AlertDialog reason = (androidx.appcompat.app.AlertDialog) latestDialog();
        ((EditText) reason.findViewById(R.id.dialog_et)).setText("刷屏广告");
        click(reason.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("举报成功");
        BackendServer.Report report = server.reports().get(0);
        // touid is the reported reply's author (1002) and is stored as a string. uid is the
        // reporter (1001) and is a number.
        assertEquals("1002", report.touid);
        assertEquals("刷屏广告", report.reason);
        assertEquals(1001, report.uid);
    }

    @Test
    public void longThreadLoadsTheNextPageBelowTheLastReply() {
        // Seeds 25 replies to comment 4 with tids 100 to 124. Their ts values rise with i, so
        // "第24楼" is the newest and "第0楼" the oldest.
        for (int i = 0; i < 25; i++) {
            BackendServer.Comment c = new BackendServer.Comment();
            c.tid = 100 + i;
            c.ptid = c.totid = 4;
            c.sid = 103;
            c.uid = 1002;
            c.suid = c.touid = 1001;
            c.ts = 1717300000 + i;
            c.content = "第" + i + "楼";
            server.comments().add(c);
        }
        BackendServer.Res clip = new BackendServer.Res();
        clip.rid = 900;
        clip.type = "video";
        clip.url = "http://fitres.example/files/video/lesson.mp4";
        clip.cover = "http://fitres.example/files/cover/c5.png";
        clip.resolution = "1280x720";
        server.resources().put(clip.rid, clip);
        // A resource id on the thread's own comment makes the header show that video's cover.
        server.comment(4).rid = clip.rid;   // the thread's comment carries a video
        openFromLesson("f103", "课程评论 27", "共26条回复");
        waitFor("the video cover", () -> ((ImageView) thread.findViewById(R.id.iv_res_icon)).getDrawable() != null);
        waitFor("the first page", () -> row(replies, "第24楼") != null);
        // The first page holds 20 rows. The newest reply appears on it, so replies are listed
        // newest first.
        assertEquals(20, replies.getAdapter().getItemCount());
        // Scrolling until the list can go no further down is what triggers loading the next page.
        while (replies.canScrollVertically(1)) {   // the user swipes to the end of the list
            replies.scrollBy(0, 300);
            idle(20);
        }
        // 25 seeded replies plus the one already stored make 26: the first page of 20, then 6
        // more.
        waitFor("the next page", () -> replies.getAdapter().getItemCount() == 26);
        assertNotNull(row(replies, "第0楼"));
        assertNotNull(row(replies, "对，量力而行，动作标准最重要"));
    }

    @Test
    public void missingCommentClosesAndReportReasonsAndRepeatedLikesAreChecked() {
        // Started with no intent extras, the screen toasts "评论信息错误" and finishes itself.
        LessonCommentDetailActivity empty = start(LessonCommentDetailActivity.class).get();
        idle(50);
        assertEquals("评论信息错误", latestToast());
        assertTrue(empty.isFinishing());

        login("wx_coach_chen");
        // The server already holds a like from uid 1002 on comment 1.
        server.user(1002).likes.add(1L);   // liked before, on another phone
        openFromLesson("f101", "课程评论 3", "共2条回复");
        waitFor("the replies", () -> row(replies, LIN_REPLY) != null);
        click(thread.findViewById(R.id.digg_count_tv));
        // The repeated like is refused with a toast. The button still ends up selected, and the
        // server count stays 0.
        waitForToast("已经赞过了");
        assertTrue(thread.findViewById(R.id.digg_count_tv).isSelected());
        assertEquals(0, server.comment(1).like);

        // chen wrote the thread's comment: "删除" and the reasons under "举报" for lin's reply
        Dialog sheet = menu(LIN_REPLY);
        // When the viewer wrote the thread's comment, menu_1 is delete and menu_2 is report.
        click(sheet.findViewById(R.id.menu_2));
        click(latestDialog().findViewById(R.id.menu_report_politics));
        waitForToast("举报成功");
        // Picking the politics entry sends that entry's fixed reason text.
        assertEquals("政治或色情内容", server.reports().get(0).reason);

        click(menu(LIN_REPLY).findViewById(R.id.menu_2));
        click(latestDialog().findViewById(R.id.menu_report_other));
        androidx.appcompat.app.AlertDialog reason = (androidx.appcompat.app.AlertDialog) latestDialog();
        // An empty reason is refused on the spot.
        click(reason.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("举报内容不能为空", latestToast());
        StringBuilder longText = new StringBuilder();
        // 128 copies of a two-character word give 256 characters, which the dialog rejects as too
        // long.
        for (int i = 0; i < 128; i++) longText.append("广告");
        ((TextView) reason.findViewById(R.id.dialog_et)).setText(longText);
        click(reason.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("举报内容过长", latestToast());
        // The dialog stays open after a rejected reason, so the user can correct it.
        assertTrue(reason.isShowing());
        idle(500);
        // Neither rejected attempt reached the server; only the politics report above was stored.
        assertEquals(1, server.reports().size());
    }
}
