package com.calrano.oxygen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.server.BackendServer;
import com.calrano.oxygen.utils.DJUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the job tests: the backend replacement runs in this JVM with its seed state, and the
 * main looper is run in small steps, in step with real time, while the app's network calls complete.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected BackendServer server;
    protected App app;

    @Before
    public void startBackend() {
        server = BackendServer.start();
        server.reset();
        app = (App) RuntimeEnvironment.getApplication();
        // the clock starts again with every test; the app's double-tap guard must forget the last test's taps
        ReflectionHelpers.setStaticField(DJUtils.class, "lastClickTime", 0L);
    }

    /** Runs the main looper until the condition holds; fails after 10 s of real time. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            idle(50);
            sleep(10);
        }
    }

    /** Advances the main looper's clock by ms, running what falls due. */
    protected void idle(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Signs in as the backend account of this WeChat code and keeps the session as LoginActivity does. */
    protected UserInfo login(String wxCode) {
        BackendServer.User account = server.account(wxCode);
        Gson gson = new Gson();
        UserInfo user = gson.fromJson(gson.toJson(account), UserInfo.class);
        SessionUtil.save(app, user, 0, account.sig, true);
        return SessionUtil.getSession(app);
    }

    /** The lesson as a list row hands it on: the LessonInfo of the backend's JSON. */
    protected LessonInfo lessonInfo(String mid) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(server.lesson(mid)), LessonInfo.class);
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    /** The next activity the app started, or fails. */
    protected Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity was started");
        return intent;
    }

    protected void click(View view) {
        view.performClick();
        idle(50);
    }

    protected String latestToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(latestToast()));
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The first TextView under root showing exactly this text, or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(text(root))) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The row of the list that holds this text, scrolled into view; null when no row holds it. */
    protected View row(RecyclerView list, String text) {
        for (int pos = 0; ; pos++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
            }
            if (pos >= list.getAdapter().getItemCount()) return null;
            list.scrollToPosition(pos);
            idle(20);
        }
    }
}
