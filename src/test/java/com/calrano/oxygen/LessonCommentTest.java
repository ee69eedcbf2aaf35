/*
 * Robolectric tests for the comments tab of the lesson detail screen. openComments opens lesson
 * f101, selects the tab and stores the controller, activity, fragment and list that compose() and
 * menu() later read, so it must run first. A test then drives the composer, the row menu sheet and
 * the list's own refresh, and checks both the rows on screen and the fake BackendServer's
 * comments, resources, likes and requests. The tests cover text, picture and GIF comments,
 * replies, likes, delete, report and copy, a guest sent to login, a like the server already holds,
 * failed uploads that stay listed across refreshes and a reopened screen, and the sticker grid's
 * add flow.
 */
package com.calrano.oxygen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.activity.FeedBackActivity;
import com.calrano.oxygen.activity.LessonCommentDetailActivity;
import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.activity.LoginActivity;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.fragment.LessonCommentFragment;
import com.calrano.oxygen.manager.LocalCommentUploadManager;
import com.calrano.oxygen.other.LikeAndHistoryHelper;
import com.calrano.oxygen.server.BackendServer;
import com.calrano.oxygen.storage.db.sheets.MyCommentSheet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LessonCommentTest extends JobTestBase {
    /**
     * Text of the lesson's first seeded comment (tid 1), used to find its row.
     */
    private static final String CHEN = "动作讲解很清楚，跟着练了一周腹部有感觉了！";

    /**
     * screen is kept beside detail so a test can close an earlier activity by hand after
     * openComments runs again.
     */
    private ActivityController<LessonDetailActivity> screen;
    private LessonDetailActivity detail;
    private LessonCommentFragment comments;
    private RecyclerView list;

    /** Opens lesson f101 as a lesson row does and taps its "课程评论" tab. */
    private void openComments() {
        screen = openLesson("f101");
        detail = screen.get();
        comments = Composer.openComments(this, detail, "课程评论 3");
        list = comments.getView().findViewById(R.id.rv_follow_lesson_list);
    }

    private Composer compose() {
        // Waits before tapping the send area, then wraps the composer the tap opened. The comments
        // tab hosts it on the fragment's child manager.
        idle(600);
        click(detail.findViewById(R.id.rl_send_comment));
        return new Composer(this, detail, comments.getChildFragmentManager());
    }

    /** Long-presses the row's text and returns the menu sheet. */
    private android.app.Dialog menu(String rowText) {
        // The long press goes to the row's content text, not the whole row as on the thread
        // screen.
        row(list, rowText).findViewById(R.id.item_content_tv).performLongClick();
        idle(50);
        return latestDialog();
    }

    @Test
    public void authorCommentsWithTextPictureAndGifRepliesLikesDeletesReportsAndCopies() throws Exception {
        login("wx_coach_lin");   // author of lesson f101
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openComments();
        waitFor("the comments", () -> row(list, CHEN) != null);
        // A comment row spans the full width of the list.
        assertEquals(list.getWidth(), row(list, CHEN).getWidth());
        Composer composer = compose();
        assertEquals("发表你的课程感受", composer.hint());
        composer.type("跟着练了三天").send();
        waitForToast("评论成功");
        // After a successful send the composer dialog is either gone or no longer showing.
        assertFalse(composer.fragment.getDialog() != null && composer.fragment.getDialog().isShowing());
        assertEquals("跟着练了三天", newestComment().content);
        assertEquals(101, newestComment().sid);
        waitFor("the new row", () -> row(list, "跟着练了三天") != null);
        // The tab title carries the count, so posting moves it from "课程评论 3" to "课程评论 4".
        assertNotNull(withText(detail.findViewById(R.id.tab_layout), "课程评论 4"));

        // a picture goes up first; the comment carries the rid the upload gave
        compose().attachFromAlbum(Composer.picture("pose.png", 0xff3366cc)).type("看我的姿势").send();
        waitFor("the picture comment", () -> "看我的姿势".equals(newestComment().content));
        // The rid in the new comment names a resource of type "image" on the server. That resource
        // was made by the upload request checked next.
        assertEquals("image", server.resources().get(newestComment().rid).type);
        assertTrue(server.requests().contains("/upload/image_upload.php"));

        compose().pickGif(0).type("加油").send();
        waitFor("the GIF comment", () -> "加油".equals(newestComment().content));
        // Picking the first GIF puts rid 1 in the comment.
        assertEquals(1, newestComment().rid);

        // reply: tapping a comment's text opens the composer for it
        idle(600);
        // Uses the fragment's child manager directly because the tap on a row, not the send area,
        // opened the composer.
        click(row(list, CHEN).findViewById(R.id.item_content_tv));
        composer = new Composer(this, detail, comments.getChildFragmentManager());
        assertEquals("评论：陈教练", composer.hint());
        composer.type("谢谢").send();
        waitFor("the reply", () -> "谢谢".equals(newestComment().content));
        // totid 1 ties the reply to the comment the tapped row shows.
        assertEquals(1, newestComment().totid);
        // The row's reply link goes from "共2条回复" to "共3条回复".
        waitFor("the reply count", () -> withText(row(list, CHEN), "共3条回复") != null);

        TextView like = row(list, CHEN).findViewById(R.id.item_digg_count_tv);
        click(like);
        waitFor("the like", () -> server.comment(1).like == 1);
        // The row is looked up again because the list may have rebound it after the like.
        waitFor("the liked row", () -> "1".equals(text(row(list, CHEN).findViewById(R.id.item_digg_count_tv))));
        assertTrue(row(list, CHEN).findViewById(R.id.item_digg_count_tv).isSelected());

        // the author may delete any comment: "删除" in red, "举报" for others' comments, "复制"
        android.app.Dialog sheet = menu(CHEN);
        TextView delete = sheet.findViewById(R.id.menu_1);
        assertEquals("删除", text(delete));
        // The delete entry is drawn in the app's default red.
        assertEquals(app.getResources().getColor(R.color.dj_base_default_red), delete.getCurrentTextColor());
        click(sheet.findViewById(R.id.menu_2));
        // On this screen, reporting another user's comment opens FeedBackActivity instead of the
        // reason sheet used on the thread screen.
        assertEquals(FeedBackActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(menu(CHEN).findViewById(R.id.menu_3));
        assertEquals("复制成功", latestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the comment's exact text on the clipboard.
        assertEquals(CHEN, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        sheet = menu("跟着练了三天");
        // The user's own comment has no report entry, so menu_2 is missing from its sheet.
        assertNull(sheet.findViewById(R.id.menu_2));
        click(sheet.findViewById(R.id.menu_1));
        AlertDialog confirm = (AlertDialog) latestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the deleted row", () -> row(list, "跟着练了三天") == null);
        // Every stored comment is scanned, so the delete is checked on the server as well as in
        // the list.
        for (BackendServer.Comment c : server.comments()) assertFalse("跟着练了三天".equals(c.content));
    }

    @Test
    public void guestIsSentToLoginAndALikeMadeElsewhereIsNotCountedTwice() {
        openComments();
        waitFor("the comments", () -> row(list, CHEN) != null);
        // Logged out, tapping the send area starts LoginActivity instead of opening the composer.
        click(detail.findViewById(R.id.rl_send_comment));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        idle(300);
        // After the redirect, no composer fragment was added to the tab.
        assertTrue(comments.getChildFragmentManager().getFragments().isEmpty());

        login("wx_coach_lin");
        server.user(1001).likes.add(1L);   // liked on another phone: the server answers code 118
        click(row(list, CHEN).findViewById(R.id.item_digg_count_tv));
        waitForToast("已经赞过了");
        TextView like = row(list, CHEN).findViewById(R.id.item_digg_count_tv);
        assertTrue(like.isSelected());
        // The like is shown as selected, but its label stays empty, so the like is not counted a
        // second time.
        assertEquals("", text(like));
        assertEquals(0, server.comment(1).like);
    }

    @Test
    public void mediaCommentsSurviveAReopenedDetailAndAFailedUploadStaysListed() throws Exception {
        login("wx_coach_chen");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openComments();
        // Kept so the first screen can be destroyed late, after the second one is already up.
        ActivityController<LessonDetailActivity> first = screen;
        // a lesson row opens the same lesson again; the first screen is told to close and goes late
        openComments();
        // Opening the same lesson again finishes the earlier screen. It is destroyed only
        // afterwards, and the new screen must still post.
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        compose().attachFromAlbum(Composer.picture("again.png", 0xffcc6633)).type("再来一次").send();
        waitFor("the picture comment", () -> "再来一次".equals(newestComment().content));
        assertTrue(newestComment().rid > 0);

        // an empty GIF cannot be uploaded: the pending reply offers 重试 and is still listed after a refresh
        File empty = new File(app.getCacheDir(), "empty.gif");
        assertTrue(empty.createNewFile());
        idle(600);
        click(row(list, CHEN).findViewById(R.id.item_content_tv));
        new Composer(this, detail, comments.getChildFragmentManager()).attachFromAlbum(empty).type("空图").send();
        // The failed pending reply shows a "重试" row instead of vanishing.
        waitFor("the failed upload", () -> row(list, "重试") != null);
        ((SmartRefreshLayout) comments.getView().findViewById(R.id.refresh_layout)).autoRefresh();
        // Each list load sends one request ending in song_topic, so the refresh has finished once
        // the count reaches 3; the second refresh below takes it to 4.
        waitFor("the reload", () -> server.requests().stream().filter(r -> r.endsWith("song_topic")).count() == 3);
        idle(200);
        assertNotNull(row(list, "重试"));
        assertNotNull(row(list, "空图"));

        // a failed top-level comment stays listed after a thread was opened and the list refreshed
        compose().attachFromAlbum(empty).type("空帖").send();
        // A failed top-level comment gets its own retry control on its row.
        waitFor("the failed comment", () -> row(list, "空帖") != null && withText(row(list, "空帖"), "重试") != null);
        idle(600);
        // Opening a thread and coming back must not drop the pending comment from the next
        // refresh.
        click(row(list, CHEN).findViewById(R.id.item_reply_more_tv));
        assertEquals(LessonCommentDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        ((SmartRefreshLayout) comments.getView().findViewById(R.id.refresh_layout)).autoRefresh();
        waitFor("the second reload", () -> server.requests().stream().filter(r -> r.endsWith("song_topic")).count() == 4);
        idle(200);
        // the local store outlives the test; the next tests start without this pending comment
        for (MyCommentSheet sheet : LocalCommentUploadManager.getInstance().getCommentBySid("101")) {
            if ("空帖".equals(sheet.getContent())) LocalCommentUploadManager.getInstance().remove(sheet);
        }
        assertNotNull(row(list, "空帖"));
        assertNotNull(row(list, "空图"));
    }

    @Test
    public void stickerAddThatEndsWithoutAPictureLeavesTheNextGifAnAttachment() {
        login("wx_coach_chen");
        LikeAndHistoryHelper likes = LikeAndHistoryHelper.getInstance();
        // Clears every stored sticker like so the grid starts empty.
        likes.deleteLike(likes.getLikeList());
        openComments();
        Composer composer = compose();
        RecyclerView grid = composer.page(R.id.iv_like, R.id.rv_like_container, 1);
        View empty = ((View) grid.getParent()).findViewById(R.id.tv_empty);
        // With no likes the empty label shows, and the grid is INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.INVISIBLE, grid.getVisibility());

        likes.addLike(new ResMetaInfo(5, "http://fitres.example/files/gif/g2.gif").setRid(2));
        // Switching to the history page and back makes the likes page show the newly added like.
        composer.page(R.id.iv_history, R.id.rv_history_container, 0);
        composer.page(R.id.iv_like, R.id.rv_like_container, 2);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The chooser opened by the add cell is an AppCompat dialog; its first item is the one
        // picked.
        click(grid.getChildAt(0));   // the "add" cell; the user refuses storage
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getListView().performItemClick(null, 0, 0);
        // Storage is denied, so the add ends with a "权限获取失败" toast and no new picture.
        answerPermissions(detail, false);
        waitForToast("权限获取失败");
        composer.pickGif(0);
        // The next GIF pick still counts as exactly one attachment, and the like list keeps its
        // single entry.
        assertEquals(1, composer.attachments());
        assertEquals(1, likes.getLikeList().size());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        composer.page(R.id.iv_like, R.id.rv_like_container, 2);
        click(grid.getChildAt(0));
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getListView().performItemClick(null, 0, 0);
        idle(100);
        // This time storage is granted, but the picker returns RESULT_CANCELED with no data.
        shadowOf(detail).receiveResult(nextStarted(), android.app.Activity.RESULT_CANCELED, null);
        composer.pickGif(1);
        assertEquals(1, composer.attachments());
        // After the cancelled add, a GIF pick still makes one attachment, and no like is added.
        assertEquals(1, likes.getLikeList().size());
    }
}
