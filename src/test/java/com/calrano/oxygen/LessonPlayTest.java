/*
 * Exercises the lesson player on lesson f101 under Robolectric. It covers the voice and subtitle
 * switches, pause and resume, skipping motions and picking one from the list, and the natural end
 * that stores history and opens the summary. It also covers leaving early through the exit dialog,
 * and the network receiver and voice track following the activity lifecycle. Each test signs in
 * and goes through the private startTraining helper: launch, open the detail, start training. Most
 * tests then wait for the first subtitle before acting. History assertions read the rows that the
 * base class's server object holds.
 */
package com.calrano.oxygen;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.activity.LessonFinishActivity;
import com.calrano.oxygen.activity.LessonPlayActivity;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.manager.MediaPlayerManager;
import com.calrano.oxygen.server.BackendServer;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.SPUtils;
import com.gallavia.gles.videoplayer.IjkVideoPlayer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LessonPlayTest extends JobTestBase {

    @Test
    public void trainAlongToTheEndStoresHistoryAndOpensTheSummary() {
        UserInfo me = login("wx_trainee");
        ActivityController<LessonPlayActivity> player = startTraining();
        LessonPlayActivity play = player.get();
        TextView subtitle = play.findViewById(R.id.simple_subtitle_view);
        // The first subtitle of f101 doubles as the signal that the video has started.
        waitFor("video and subtitles", () -> "开合跳热身".equals(text(subtitle)));
        assertEquals(View.VISIBLE, play.findViewById(R.id.simple_progress_bar).getVisibility());

        // The voice switch starts selected. One click unselects it and stores false under
        // CACHE_LESSON_SOUND, which is read with a default of true so a missing key fails the
        // check. The second click turns it back on.
        click(play.findViewById(R.id.iv_voice_switch));
        assertFalse(play.findViewById(R.id.iv_voice_switch).isSelected());
        assertEquals(false, SPUtils.get(app, "CACHE_LESSON_SOUND", true));
        click(play.findViewById(R.id.iv_voice_switch));
        assertTrue(play.findViewById(R.id.iv_voice_switch).isSelected());
        // The subtitle switch toggles the view between INVISIBLE and VISIBLE.
        click(play.findViewById(R.id.iv_subtitle_switch));
        assertEquals(View.INVISIBLE, subtitle.getVisibility());
        click(play.findViewById(R.id.iv_subtitle_switch));
        assertEquals(View.VISIBLE, subtitle.getVisibility());

        click(play.findViewById(R.id.iv_video_pause));
        // Pausing acts on the shared IjkVideoPlayer singleton, so its playing flag is polled
        // instead of the button state.
        waitFor("paused", () -> !IjkVideoPlayer.getInstance().isPlaying());
        click(play.findViewById(R.id.iv_video_pause));
        waitFor("playing again", () -> IjkVideoPlayer.getInstance().isPlaying());

        // a touch on the screen's right edge is refused and leaves the progress running
        float rightEdge = DisplayUtil.getScreenWidth(app) * 0.99f;
        play.onTouch(play.findViewById(R.id.rl_root), MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rightEdge, 100, 0));
        click(play.findViewById(R.id.iv_motion_next));
        waitFor("next motion", () -> "卷腹".equals(text(subtitle)));
        // One idle second between the skip forward and the skip back keeps the two taps apart in
        // simulated time.
        idle(1000);
        click(play.findViewById(R.id.iv_motion_pre));
        waitFor("previous motion", () -> "开合跳热身".equals(text(subtitle)));

        click(play.findViewById(R.id.iv_play_motion_list));
        idle(400);
        assertEquals(View.VISIBLE, play.findViewById(R.id.rl_motion_container).getVisibility());
        RecyclerView motions = play.findViewById(R.id.rv_motion_container);
        // The list holds 7 motions, the same motionCount the summary's lesson reports below. Child
        // 3 is the fourth row.
        assertEquals(7, motions.getAdapter().getItemCount());
        View plank = motions.getChildAt(3);
        assertEquals("平板支撑", text(plank.findViewById(R.id.tv_motion_title)));
        click(plank);
        waitFor("tapped motion", () -> "平板支撑".equals(text(subtitle)));

        // at the natural end the player stays until the history is stored and the summary opened
        for (int i = 0; i < 400 && !play.isFinishing(); i++) {
            idle(1000);
            sleep(5);
        }
        player.close();
        Intent summary = nextStarted();
        assertEquals(LessonFinishActivity.class.getName(), summary.getComponent().getClassName());
        BackendServer.History history = server.history().get(server.history().size() - 1);
        assertEquals(me.getUid().intValue(), history.uid);
        assertEquals("f101", history.mid);
        LessonInfo done = (LessonInfo) summary.getSerializableExtra("PARAM_LESSON_INFO");
        // The summary lesson's realTime must equal the stored exercise_time. A value above 120
        // shows that the whole lesson was played.
        assertEquals(done.realTime, history.exercise_time);
        assertTrue(done.realTime > 120);
        assertEquals(7, done.motionCount);
        // The log id extra is the stored row's id as a string; LessonFinishTest shows that an
        // empty id blocks sharing.
        assertEquals(String.valueOf(history.id), summary.getStringExtra("param_log_id"));
    }

    @Test
    public void leavingEarlyAsksFirstAndStoresNothing() {
        login("wx_quitter");
        ActivityController<LessonPlayActivity> player = startTraining();
        LessonPlayActivity play = player.get();
        waitFor("video", () -> "开合跳热身".equals(text(play.findViewById(R.id.simple_subtitle_view))));
        // Ten seconds in, the cancel button reads 退出训练 instead of the finishing label shown after
        // longer play.
        idle(10_000);
        play.onBackPressed();
        TextView leave = latestDialog().findViewById(R.id.cancel_btn);
        assertEquals("退出训练", text(leave));
        // Opening the dialog pauses the video. commit_btn resumes it, and cancel_btn is the button
        // that leaves.
        waitFor("paused", () -> !IjkVideoPlayer.getInstance().isPlaying());
        click(latestDialog().findViewById(R.id.commit_btn));
        waitFor("playing again", () -> IjkVideoPlayer.getInstance().isPlaying());

        // The back icon opens the same dialog as the system back key.
        click(play.findViewById(R.id.iv_back));
        click(latestDialog().findViewById(R.id.cancel_btn));
        assertTrue(play.isFinishing());
        player.close();
        idle(1000);
        // Leaving early starts no summary and stores no history row.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(server.history().isEmpty());

        // trying the lesson again: the closed player no longer hears the shared video player
        LessonPlayActivity again = startTraining().get();
        waitFor("second try", () -> "开合跳热身".equals(text(again.findViewById(R.id.simple_subtitle_view))));
        // Three idle seconds give callbacks of the destroyed player a chance to run while the new
        // one plays.
        idle(3000);
    }

    @Test
    public void closedAtOnceLeavesNoNetworkReceiver() {
        login("wx_quitter");
        ActivityController<LessonPlayActivity> player = startTraining();
        // The activity is torn down at once, before any playback, so a receiver registered during
        // its start-up must be gone after destroy.
        player.pause().stop().destroy();
        idle(1000);
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void pausingTheScreenPausesTheVoiceTrackToo() throws Exception {
        // Every MediaPlayer source reports a 2000 ms duration and no preparation delay, so voice
        // clips can reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));   // the voice clips
        login("wx_quitter");
        ActivityController<LessonPlayActivity> player = startTraining();
        // The voice player is the private _mediaPlayer field of the MediaPlayerManager singleton,
        // reached by reflection; renaming that field breaks this test.
        Field field = MediaPlayerManager.class.getDeclaredField("_mediaPlayer");
        field.setAccessible(true);
        ShadowMediaPlayer voice = shadowOf((MediaPlayer) field.get(MediaPlayerManager.getInstance()));
        waitFor("a voice clip", () -> voice.getState() == ShadowMediaPlayer.State.STARTED);
        // Pausing the activity must pause the voice player, and resuming must start it again.
        player.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, voice.getState());
        player.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, voice.getState());
    }

    /** Lesson detail of f101 -> "开始训练" -> the player. */
    private ActivityController<LessonPlayActivity> startTraining() {
        launch();
        return startTraining(openLesson("f101").get());
    }
}
