/*
 * Tests of the GIfAndImageActivity viewer, which opens from a comment's picture on the comments
 * tab of lesson f102. openComments opens the lesson, switches to its comments tab and waits until
 * the GIF comment's row can be found. openViewer taps a picture and starts the viewer from the
 * intent it launched, and it keeps that intent in viewerIntent so the viewer's result can be
 * handed back by hand. The first test signs in as two accounts in turn and covers like, keep as
 * sticker, download, report, reply and delete. The second covers a comment with no media, a like
 * while signed out, and a reply made from a thread.
 */
package com.calrano.oxygen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.activity.FeedBackActivity;
import com.calrano.oxygen.activity.GIfAndImageActivity;
import com.calrano.oxygen.activity.LessonCommentDetailActivity;
import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.activity.LoginActivity;
import com.calrano.oxygen.bean.KSongComment;
import com.calrano.oxygen.fragment.LessonCommentFragment;
import com.calrano.oxygen.other.LikeAndHistoryHelper;
import com.calrano.oxygen.server.BackendServer;
import com.calrano.oxygen.utils.FileUtil;
import com.calrano.oxygen.utils.MD5Util;

import org.junit.Test;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentMediaViewerTest extends JobTestBase {
    private static final String GIF_COMMENT = "早上练完一整天都很精神";   // tid 6 on f102, by 陈教练, with GIF rid 2

    private LessonDetailActivity detail;
    private LessonCommentFragment comments;
    private RecyclerView list;
    /**
     * The intent the viewer was started with; receiveResult uses it as the request key that
     * matches the viewer's result to the caller.
     */
    private Intent viewerIntent;

    private void openComments(String tab) {
        comments = Composer.openComments(this, openLesson("f102").get(), tab);
        detail = (LessonDetailActivity) comments.getActivity();
        list = comments.getView().findViewById(R.id.rv_follow_lesson_list);
        // row scrolls the list position by position until a row holds the text, so the comment
        // need not be on screen at first.
        waitFor("the comments", () -> row(list, GIF_COMMENT) != null);
    }

    /** Taps the comment's picture; the viewer is started for a result. */
    private GIfAndImageActivity openViewer(View picture) {
        // The 600 ms idle puts this tap outside the app's repeat-tap window after the previous
        // click.
        idle(600);
        click(picture);
        viewerIntent = nextStarted();
        assertEquals(GIfAndImageActivity.class.getName(), viewerIntent.getComponent().getClassName());
        return start(GIfAndImageActivity.class, viewerIntent).get();
    }

    private void tap(GIfAndImageActivity viewer, int id) {
        idle(600);
        click(viewer.findViewById(id));
    }

    @Test
    public void viewerLikesKeepsAsStickerDownloadsReportsRepliesAndDeletesOwn() {
        LikeAndHistoryHelper likes = LikeAndHistoryHelper.getInstance();
        // Clears the shared likes store, so the sticker checks start from an empty list whatever
        // earlier tests added.
        likes.deleteLike(likes.getLikeList());
        login("wx_coach_lin");
        openComments("课程评论 1");
        GIfAndImageActivity viewer = openViewer(row(list, GIF_COMMENT).findViewById(R.id.iv_res_icon));

        tap(viewer, R.id.ll_user_zan);
        // The like raises comment 6's count on the server from 0 to 1, and the viewer then shows
        // "1" with its like icon selected.
        waitFor("the like", () -> server.comment(6).like == 1);
        waitFor("the count", () -> "1".equals(text(viewer.findViewById(R.id.tv_zan_count))));
        assertTrue(viewer.findViewById(R.id.iv_zan).isSelected());

        tap(viewer, R.id.iv_add_favorite);
        assertEquals("已添加至表情", latestToast());
        // The kept sticker is stored under the GIF's rid 2 with type 5; a second add is refused by
        // the duplicate toast.
        assertTrue(likes.containsInLike(2));
        assertEquals(5, likes.getLikeList().get(0).getType());
        tap(viewer, R.id.iv_add_favorite);
        assertEquals("该表情已添加过，请勿重复添加", latestToast());

        String url = "http://fitres.example/files/gif/g2.gif";
        // The download is expected in the picture directory, named by the MD5 of the GIF's URL
        // plus ".gif"; the second download finds that file and only toasts.
        File saved = new File(FileUtil.getPictureSdDir(app), MD5Util.md5(url) + ".gif");
        tap(viewer, R.id.iv_download);
        waitForToast("文件下载完成, 可以在相册中查看");
        assertTrue(saved.length() > 0);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // After saving, the latest broadcast asks the media scanner to index the file, which lets
        // the gallery list it.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
        tap(viewer, R.id.iv_download);
        assertEquals("当前文件已经下载", latestToast());

        tap(viewer, R.id.app_res_image_more);
        // On a comment by another user, menu_2 is the report entry, which opens FeedBackActivity.
        click(latestDialog().findViewById(R.id.menu_2));   // someone else's comment: "举报"
        assertEquals(FeedBackActivity.class.getName(), nextStarted().getComponent().getClassName());

        // "回复" hands the comment back; the comments tab opens the composer for it
        tap(viewer, R.id.ll_user_reply);
        assertTrue(viewer.isFinishing());
        // Robolectric does not deliver the viewer's result to its caller, so it is handed to the
        // detail screen here, keyed by viewerIntent; this is what makes the comments tab open the
        // composer.
        shadowOf(detail).receiveResult(viewerIntent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        Composer composer = new Composer(this, detail, comments.getChildFragmentManager());
        assertEquals("评论陈教练", composer.hint());
        composer.type("我也是").send();
        waitForToast("评论成功");
        // The stored comment's totid of 6 shows that the text was sent as a reply to the GIF
        // comment.
        assertEquals(6, newestComment().totid);

        // the author deletes it from the viewer
        login("wx_coach_chen");
        // The list is reused after the sign-in switch; the viewer now belongs to the comment's
        // author, so its menu offers delete as menu_1, behind a confirm dialog.
        GIfAndImageActivity own = openViewer(row(list, GIF_COMMENT).findViewById(R.id.iv_res_icon));
        tap(own, R.id.app_res_image_more);
        click(latestDialog().findViewById(R.id.menu_1));
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("删除成功...");
        assertTrue(own.isFinishing());
        assertEquals(null, server.comment(6));
        // After the delete, the server drops comment 6 and the row leaves the list.
        waitFor("the row gone", () -> row(list, GIF_COMMENT) == null);
    }

    @Test
    public void viewerNeedsMediaAndLoginAndAReplyFromItLeavesTheThreadLikeAlone() {
        Intent nothing = new Intent(app, GIfAndImageActivity.class).putExtra("param_song_comment", new KSongComment());
        // A KSongComment with no media makes the viewer finish at once; the 50 ms idle lets its
        // empty-content toast post.
        assertTrue(start(GIfAndImageActivity.class, nothing).get().isFinishing());
        idle(50);
        assertEquals("评论视频内容为空", latestToast());

        BackendServer.Comment reply = new BackendServer.Comment();
        reply.tid = 50;
        reply.ptid = reply.totid = 6;
        reply.sid = 102;
        reply.uid = 1001;
        reply.suid = reply.touid = 1002;
        reply.content = "赞";
        // Adds a reply to comment 6 from user 1001 before the comments load, so the GIF comment
        // shows a reply link into its thread.
        server.comments().add(reply);
        openComments("课程评论 2");
        GIfAndImageActivity viewer = openViewer(row(list, GIF_COMMENT).findViewById(R.id.iv_res_icon));
        assertFalse(viewer.findViewById(R.id.iv_add_favorite).isSelected());
        tap(viewer, R.id.ll_user_zan);
        // No sign-in has happened yet in this test, so the like opens LoginActivity and the
        // server's like count stays 0.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, server.comment(6).like);

        // the thread's own picture: "回复" in the viewer opens the thread's composer, the like stays off
        login("wx_coach_lin");
        idle(600);
        // This is the reply link that the added reply produces; it opens
        // LessonCommentDetailActivity for comment 6.
        click(withText(list, "共1条回复"));
        LessonCommentDetailActivity thread = start(LessonCommentDetailActivity.class, nextStarted()).get();
        waitFor("the thread", () -> GIF_COMMENT.equals(text(thread.findViewById(R.id.content_tv))));
        idle(600);
        click(thread.findViewById(R.id.iv_res_icon));
        Intent intent = nextStarted();
        GIfAndImageActivity fromThread = start(GIfAndImageActivity.class, intent).get();
        tap(fromThread, R.id.ll_user_reply);
        // The result is handed back by hand again, this time to the thread screen, whose composer
        // then names the comment's author.
        shadowOf(thread).receiveResult(intent, shadowOf(fromThread).getResultCode(), shadowOf(fromThread).getResultIntent());
        assertEquals("评论陈教练", new Composer(this, thread, thread.getSupportFragmentManager()).hint());
        // The reply from the viewer leaves the thread's like button unselected.
        assertFalse(thread.findViewById(R.id.digg_count_tv).isSelected());
    }
}
