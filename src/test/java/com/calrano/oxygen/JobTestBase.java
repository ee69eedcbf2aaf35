package com.calrano.oxygen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.activity.LessonPlayActivity;
import com.calrano.oxygen.activity.MainActivity;
import com.calrano.oxygen.activity.SplashActivity;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.fragment.MineFragment;
import com.calrano.oxygen.manager.FavoriteManager;
import com.calrano.oxygen.manager.FollowManager;
import com.calrano.oxygen.manager.LessonSheetManager;
import com.calrano.oxygen.manager.MyPlainManager;
import com.calrano.oxygen.server.BackendServer;
import com.calrano.oxygen.utils.DJUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() {
        server = BackendServer.start();
        server.reset();
        app = (App) RuntimeEnvironment.getApplication();
        forgetLastTap();
    }

    /** DJUtils keeps the time of the last accepted tap statically, while Robolectric restarts the clock per test. */
    private static void forgetLastTap() {
        try {
            Field last = DJUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Destroys the screens the test started, as the system would, so the static managers let go of them. */
    @After
    public void closeActivities() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
    }

    /** Runs the main looper until the condition holds; fails after 20 s of real time. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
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

    /** Adds a finished training of the seed lesson f101 to the user's history on the server, daysAgo days back. */
    protected void train(int uid, int daysAgo, int calorie) {
        BackendServer.History h = new BackendServer.History();
        h.uid = uid;
        h.mid = "f101";
        h.calorie = calorie;
        h.exercise_time = 600;
        h.ts = System.currentTimeMillis() / 1000 - daysAgo * 86400L;
        server.history().add(h);
    }

    /** The comment the backend stored last. */
    protected BackendServer.Comment newestComment() {
        List<BackendServer.Comment> all = server.comments();
        return all.get(all.size() - 1);
    }

    /** The lesson as a list row hands it on: the LessonInfo of the backend's JSON. */
    protected LessonInfo lessonInfo(String mid) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(server.lesson(mid)), LessonInfo.class);
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller;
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

    /**
     * Starts the app from the launcher and waits until the splash's warm-ups have loaded the signed-in user's
     * follows, favourites, collections and plans into the managers (static, so they may hold another test's user).
     */
    protected void launch() {
        ActivityController<SplashActivity> splash = start(SplashActivity.class);
        waitFor("splash to finish", () -> splash.get().isFinishing());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen (and login) are not needed by the caller
        }
        BackendServer.User me = server.user(SessionUtil.getUid(app));
        if (me == null) return;
        waitFor("the managers' lists", () -> FollowManager.getInstance().getFollowUidList().equals(me.follows)
                && FavoriteManager.getInstance().getShortFavoriteList().equals(me.favorites)
                && MyPlainManager.getInstance().getShortFavoriteList().equals(me.plans)
                && LessonSheetManager.getInstance().getSummaryInfos().size() == server.sheets().stream().filter(s -> s.uid == me.uid).count());
    }

    /** Opens a lesson's detail as a lesson row does. */
    protected ActivityController<LessonDetailActivity> openLesson(String mid) {
        LessonDetailActivity.open(app, lessonInfo(mid));
        return start(LessonDetailActivity.class, nextStarted());
    }

    /** Taps "开始训练" on the lesson detail and starts the player it opens, with its video playable and the window focused. */
    protected ActivityController<LessonPlayActivity> startTraining(LessonDetailActivity detail) {
        click(detail.findViewById(R.id.tv_begin_train));
        Intent intent = nextStarted();
        addVideo(((LessonInfo) intent.getSerializableExtra("PARAM_LESSON_INFO")).getPathWithCacheParam(), 300_000);
        ActivityController<LessonPlayActivity> player = start(LessonPlayActivity.class, intent);
        player.windowFocusChanged(true);
        return player;
    }

    /** Opens the Mine tab and returns its own view (the other tabs hold views with the same ids). */
    protected View openMineTab(MainActivity main) {
        click(main.findViewById(R.id.tv_mine));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView();
        }
        throw new AssertionError("no Mine tab");
    }

    /** Lets the platform MediaPlayer (under the ijk stand-in) play this URL for durationMs. */
    protected static void addVideo(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 100));
    }

    /** Answers the screen's latest runtime permission request as the user does in the system dialog. */
    protected void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(50);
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

    /** The view of page index of a pager whose adapter is a FragmentPagerAdapter. */
    protected static View page(ViewPager pager, int index) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Types value into the latest text-entry dialog (DialogUtils.showLessonSheetUpdateDialog) and confirms it. */
    protected void answerInputDialog(String value) {
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_lesson_sheet_name)).setText(value);
        click(dialog.findViewById(R.id.commit_btn));
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the view with this id in each row the list shows. */
    protected static List<String> rows(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i).findViewById(textId)));
        }
        return out;
    }

    /** The child of a state container (MultiStateView) that shows now, or null. */
    protected static View shown(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                return group.getChildAt(i);
            }
        }
        return null;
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
