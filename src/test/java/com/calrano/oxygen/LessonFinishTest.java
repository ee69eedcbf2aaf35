/*
 * Drives a lesson from its detail screen through the player to the finish summary, then checks
 * what the summary shows and where its share, feedback and comment actions lead. The first test
 * plays for more than 130 simulated seconds and leaves through the exit dialog. It then reads the
 * newest history row on the fake backend and derives the expected calorie and duration texts from
 * that row's exercise time. The second test opens the summary directly with an empty log id, so
 * tapping share leads to login without any share dialog.
 */
package com.calrano.oxygen;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.calrano.oxygen.activity.FeedBackActivity;
import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.activity.LessonFinishActivity;
import com.calrano.oxygen.activity.LessonPlayActivity;
import com.calrano.oxygen.activity.LoginActivity;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.server.BackendServer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LessonFinishTest extends JobTestBase {

    @Test
    public void finishingThroughTheExitDialogShowsTheSummaryToShareReportAndComment() {
        UserInfo me = login("wx_finisher");
        launch();
        LessonDetailActivity detail = openLesson("f101").get();
        ActivityController<LessonPlayActivity> player = startTraining(detail);
        LessonPlayActivity play = player.get();
        // The first subtitle appearing shows that playback has really begun, so the simulated time
        // that follows counts as training time.
        waitFor("video", () -> "开合跳热身".equals(text(play.findViewById(R.id.simple_subtitle_view))));
        // After this loop the back dialog's cancel button reads 完成训练, not the 退出训练 shown after
        // only ten seconds in LessonPlayTest. The later check that exercise_time is at least 130
        // also depends on this loop.
        for (int i = 0; i < 130; i++) {
            idle(1000);
        }
        play.onBackPressed();
        assertEquals("完成训练", text(latestDialog().findViewById(R.id.cancel_btn)));
        click(latestDialog().findViewById(R.id.cancel_btn));
        // The summary is started asynchronously, so the test polls with peek. Peek leaves the
        // intent queued for nextStarted below.
        waitFor("summary", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(play.isFinishing());
        player.close();
        // The last entry of the server's history list is the row this finish stored, and its uid
        // must be the logged-in user's.
        BackendServer.History history = server.history().get(server.history().size() - 1);
        assertEquals(me.getUid().intValue(), history.uid);

        Intent summary = nextStarted();
        assertEquals(LessonFinishActivity.class.getName(), summary.getComponent().getClassName());
        LessonFinishActivity finish = start(LessonFinishActivity.class, summary).get();
        assertEquals("第1次完成《腹肌撕裂者入门》", text(finish.findViewById(R.id.tv_lesson_name)));
        // Worked example for an exercise_time of 130: calories are 45 * 130 / 300 = 19 under
        // integer division, and the duration reads "02:10".
        int seconds = (int) history.exercise_time;
        assertTrue(seconds >= 130);
        assertEquals(45 * seconds / 300 + "\n消耗(千卡)", text(finish.findViewById(R.id.tv_param_calorie)));
        assertEquals(String.format("%02d:%02d\n训练时长", seconds / 60, seconds % 60), text(finish.findViewById(R.id.tv_param_duration)));
        // 7 is the motion count of lesson f101; LessonPlayTest's motion list shows the same
        // number.
        assertEquals("7\n完成动作(个)", text(finish.findViewById(R.id.tv_param_motion_count)));

        click(finish.findViewById(R.id.iv_share));
        click(latestDialog().findViewById(R.id.dialog_share_wechat));
        idle(100);
        // The share result is visible only as a log message, which Robolectric's ShadowLog
        // captures.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "分享成功".equals(l.msg)));

        click(finish.findViewById(R.id.tv_problem_feedback));
        assertEquals(FeedBackActivity.class.getName(), nextStarted().getComponent().getClassName());

        // "发表评论" closes the summary and opens the comment composer on the lesson detail below
        click(finish.findViewById(R.id.tv_publish_comment));
        assertTrue(finish.isFinishing());
        // Page 1 of the detail's view pager is the page the comment action switches to.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.view_pager)).getCurrentItem());
        // The composer can appear after a delay, so the check tolerates a missing dialog or input
        // until the dialog shows with the comment hint.
        waitFor("comment composer", () -> {
            Dialog composer = latestDialog();
            EditText input = composer == null ? null : composer.findViewById(R.id.bar_edit_text);
            return input != null && composer.isShowing() && "发表你的课程感受".equals(String.valueOf(input.getHint()));
        });
    }

    @Test
    public void aSummaryWithoutLogIdCannotBeShared() {
        launch();
        // what the player hands on when a logged-out user finishes
        LessonFinishActivity.open(app, lessonInfo("f101"), "");
        LessonFinishActivity finish = start(LessonFinishActivity.class, nextStarted()).get();
        // The dialog shown before the tap is kept, so the identity check below proves that share
        // opened no new dialog.
        Dialog before = latestDialog();
        click(finish.findViewById(R.id.iv_share));
        assertEquals("由于没有登录,本次训练无法分享", latestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(latestDialog() == before);
        // Once the login intent is taken, nothing else may be queued: no share screen was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
