package com.calrano.oxygen;

import android.content.Intent;
import android.net.Uri;

import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.activity.LoginActivity;
import com.calrano.oxygen.activity.MainActivity;
import com.calrano.oxygen.activity.PlainDetailActivity;
import com.calrano.oxygen.activity.ReplyActivity;
import com.calrano.oxygen.activity.SplashActivity;
import com.calrano.oxygen.bean.LessonInfo;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends JobTestBase {

    @Test
    public void newUserGetsMainWithLoginOverIt() {
        // Uses the package's launcher intent so the splash sees the same action and categories as
        // a real launch.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = start(SplashActivity.class, launch);
        // the ad config answers "no ad", so the splash moves on long before its 6 s fallback
        waitFor("splash to finish", () -> splash.get().isFinishing());
        // The ad configuration must have been requested for the splash to move on.
        assertTrue(server.requests().contains("/api/common/ad.php"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The intents are queued with login first, then main; nextStarted() returns them in that
        // order.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void relaunchBroughtToFrontOnlyCloses() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = start(SplashActivity.class, launch.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        // With the bring-to-front flag the splash finishes during its creation, before any request
        // is made.
        assertTrue(splash.get().isFinishing());
        idle(7000);   // past the 6 s fallback
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signedInUserGoesStraightToMain() {
        login("wx_coach_lin");
        ActivityController<SplashActivity> splash = start(SplashActivity.class);
        waitFor("splash to finish", () -> splash.get().isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Nothing is queued after main, so a signed-in start never shows login.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void courseLinkOpensTheLessonOverMain() {
        login("wx_coach_lin");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("oxygen://open/course?id=f103"));
        ActivityController<SplashActivity> splash;
        // the splash jumps as soon as the ad reply is handled and skips a lesson that has not come yet:
        // the backend answers nothing while the splash starts, and both replies arrive before the main looper runs again
        synchronized (server) {
            splash = start(SplashActivity.class, link);
        }
        // Polls every 20 ms, for up to 5 s, until both the lesson detail request and the ad
        // request have reached the backend.
        long end = System.currentTimeMillis() + 5000;
        while (!(server.requests().contains("/api/fit/detail.php?cmd=get_fit") && server.requests().contains("/api/common/ad.php"))
                && System.currentTimeMillis() < end) {
            sleep(20);
        }
        // Gives both replies time to be delivered before waitFor lets the main looper run, so the
        // splash sees the lesson already loaded.
        sleep(300);
        waitFor("splash to finish", () -> splash.get().isFinishing());
        Intent detail = nextStarted();
        assertEquals(LessonDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The lesson is passed as a serialized LessonInfo, and its id must match the link's id
        // parameter.
        LessonInfo lesson = (LessonInfo) detail.getSerializableExtra("PARAM_LESSON_INFO");
        assertEquals("f103", lesson.mid);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void planAndReplyLinksOpenTheirScreens() {
        login("wx_coach_lin");
        ActivityController<SplashActivity> plan = start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("oxygen://open/plan?id=p202")));
        waitFor("splash to finish", () -> plan.get().isFinishing());
        Intent detail = nextStarted();
        assertEquals(PlainDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A plan link's id travels as the string extra PARAM_PLAIN_ID.
        assertEquals("p202", detail.getStringExtra("PARAM_PLAIN_ID"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A second splash in the same test: the reply screen comes first and the main screen
        // second, just as with the plan link.
        ActivityController<SplashActivity> reply = start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("oxygen://open/reply?tid=3")));
        waitFor("splash to finish", () -> reply.get().isFinishing());
        assertEquals(ReplyActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
