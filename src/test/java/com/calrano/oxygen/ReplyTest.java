/*
 * Exercises the reply inbox: ReplyActivity hosts MainMsgSongFragment, whose list shows replies to
 * the logged-in user with the comment each one answers. The first case replies with text and with
 * a picture through Composer, likes a row, opens the lesson or thread a row points to, and deletes
 * by long press. It deletes first as the row's owner, then as the recipient under a second login.
 * The second case covers the logged-out prompt, an empty inbox, a reply whose target was deleted,
 * and key handling when the inbox is the root. Comment state is read back from server.comment by
 * tid.
 */
package com.calrano.oxygen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.activity.LessonCommentDetailActivity;
import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.activity.LoginActivity;
import com.calrano.oxygen.activity.MainActivity;
import com.calrano.oxygen.activity.ReplyActivity;
import com.calrano.oxygen.bean.KSongComment;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.fragment.MainMsgSongFragment;
import com.calrano.oxygen.server.BackendServer;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReplyTest extends JobTestBase {
    private static final String ON_LESSON = "强度有点大，新手可以先放慢速度";   // tid 4, 陈教练 on f103
    private static final String ON_REPLY = "好的，明天继续打卡";               // tid 3, 陈教练 answering 林教练's reply
    private static final String FIRST = "动作讲解很清楚，跟着练了一周腹部有感觉了！";   // tid 1, 陈教练 on f101

    /**
     * These three are replaced by each openInbox, so after a second login they point at the new
     * screen.
     */
    private ReplyActivity inbox;
    private MainMsgSongFragment fragment;
    private RecyclerView list;

    private void openInbox() {
        inbox = start(ReplyActivity.class).get();
        // The fragment is found by type among those the activity added; its view then gives the
        // list.
        for (Fragment f : inbox.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMsgSongFragment) fragment = (MainMsgSongFragment) f;
        }
        list = fragment.getView().findViewById(R.id.main_rv);
    }

    /**
     * Waits, then presses a row's reply badge. The Composer gets the activity and the fragment's
     * child fragment manager to drive the reply input that opens.
     */
    private Composer replyTo(String rowText) {
        idle(600);
        click(row(list, rowText).findViewById(R.id.weibo_had_reply));
        return new Composer(this, inbox, fragment.getChildFragmentManager());
    }

    @Test
    public void inboxListsRepliesToMeAndRepliesLikesOpensAndDeletes() throws Exception {
        login("wx_coach_lin");
        // The picture reply below picks from the album; the storage permission is granted before
        // the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openInbox();
        waitFor("the replies", () -> row(list, ON_LESSON) != null && row(list, ON_REPLY) != null && row(list, FIRST) != null);
        // Exactly the three seeded replies, with no extra rows.
        assertEquals(3, list.getAdapter().getItemCount());
        View reply = row(list, ON_REPLY);
        // Rows take the list's full width.
        assertEquals(list.getWidth(), reply.getWidth());
        // The forwarded line quotes the user's own comment that was answered, prefixed 我.
        assertEquals("我: 谢谢支持，坚持下去会更好！", text(reply.findViewById(R.id.forwarded_weibo_content)));
        assertEquals("评论给《腹肌撕裂者入门》", text(reply.findViewById(R.id.forwarded_weibo_song_name)));
        assertEquals("回复", text(reply.findViewById(R.id.weibo_had_reply)));

        Composer composer = replyTo(ON_LESSON);
        assertEquals("评论:陈教练", composer.hint());
        composer.type("慢慢来").send();
        waitForToast("评论成功");
        // The new comment answers tid 4 on lesson f103 and is stored with sid 103.
        assertEquals(4, newestComment().totid);
        assertEquals(103, newestComment().sid);
        // Once answered, the badge label changes from 回复 to 已回复.
        waitFor("the badge", () -> "已回复".equals(text(row(list, ON_LESSON).findViewById(R.id.weibo_had_reply))));

        // a picture reply is uploaded first
        replyTo(FIRST).attachFromAlbum(Composer.picture("inbox.png", 0xff6633cc)).type("看这个").send();
        waitFor("the picture reply", () -> "看这个".equals(newestComment().content));
        assertEquals(1, newestComment().totid);
        assertTrue(newestComment().rid > 0);

        click(row(list, ON_REPLY).findViewById(R.id.item_digg_count_tv));
        // The like reaches the backend on tid 3 before the row's count label turns to 1.
        waitFor("the like", () -> server.comment(3).like == 1);
        waitFor("the count", () -> "1".equals(text(row(list, ON_REPLY).findViewById(R.id.item_digg_count_tv))));

        // a replied comment on a lesson opens the lesson; a reply to my reply opens its thread
        idle(600);
        // The badge of the now-answered row, pressed after the same 600 ms wait replyTo uses, must
        // start LessonDetailActivity for f103.
        click(row(list, ON_LESSON).findViewById(R.id.weibo_had_reply));
        Intent lesson = nextStarted();
        assertEquals(LessonDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("f103", ((LessonInfo) lesson.getSerializableExtra("PARAM_LESSON_INFO")).mid);
        click(row(list, ON_REPLY));
        Intent thread = nextStarted();
        assertEquals(LessonCommentDetailActivity.class.getName(), thread.getComponent().getClassName());
        // The thread opens on the original comment, tid 1, with the reply to it, tid 3, as the
        // sub-comment.
        assertEquals(1, ((KSongComment) thread.getSerializableExtra("PARAM_LESSON_COMMENT")).getTid());
        assertEquals(3, ((KSongComment) thread.getSerializableExtra("PARAM_SUB_COMMENT")).getTid());
        LessonCommentDetailActivity screen = start(LessonCommentDetailActivity.class, thread).get();
        waitFor("the thread", () -> FIRST.equals(text(screen.findViewById(R.id.content_tv))));

        // a long press asks to delete and opens nothing
        assertTrue(row(list, FIRST).performLongClick());
        idle(50);
        // A long press only raises the confirm dialog; no activity intent is queued.
        assertNull(shadowOf(app).getNextStartedActivity());
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("删除成功");
        // Confirming removes tid 1 on the backend, and its row then leaves the list.
        assertNull(server.comment(1));
        waitFor("the row gone", () -> row(list, FIRST) == null);

        // the reply's recipient deletes it on a lesson that is not theirs (f103 is 林教练's)
        login("wx_coach_chen");
        openInbox();
        // The second login reopens the inbox with fresh fields, now showing 陈教练's replies.
        waitFor("陈教练's replies", () -> row(list, "对，量力而行，动作标准最重要") != null);
        row(list, "对，量力而行，动作标准最重要").performLongClick();
        idle(50);
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Deletion is confirmed on the backend by tid 5 being gone.
        waitFor("the reply deleted", () -> server.comment(5) == null);
    }

    @Test
    public void emptyLoggedOutAndDeletedTargetsAndOnlyBackLeavesForMain() {
        openInbox();
        idle(300);
        // Logged out, the fragment shows a tappable prompt in place of the list.
        assertNotNull(withText(fragment.getView(), "用户未登录，点击登录"));
        click(withText(fragment.getView(), "用户未登录，点击登录"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("wx_new_member");
        openInbox();
        // Waiting for the reply request first makes sure the empty view checked next is the loaded
        // result, not a state from before loading.
        waitFor("the empty inbox", () -> server.requests().contains("/api/topic/topicinfo.php?cmd=user_reply"));
        waitFor("the empty view", () -> withText(fragment.getView(), "暂时没有任何消息") != null
                && withText(fragment.getView(), "暂时没有任何消息").isShown());

        login("wx_coach_lin");
        // Removing tid 2 leaves tid 3 answering a comment that no longer exists.
        server.comments().remove(server.comment(2));   // 林教练's reply was deleted elsewhere
        openInbox();
        waitFor("the replies", () -> row(list, ON_REPLY) != null);
        // The row shows a placeholder, and pressing its reply badge shows the same text as a toast
        // instead of opening anything.
        assertEquals("原评论已删除~", text(row(list, ON_REPLY).findViewById(R.id.forwarded_weibo_content)));
        click(row(list, ON_REPLY).findViewById(R.id.weibo_had_reply));
        assertEquals("原评论已删除~", latestToast());

        // as the task's root: a volume key stays, BACK goes to the main screen
        inbox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // Keys other than BACK pass through without starting anything.
        assertNull(shadowOf(app).getNextStartedActivity());
        inbox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // BACK starts the main screen, and the inbox is still alive right after.
        assertFalse(inbox.isDestroyed());
    }
}
