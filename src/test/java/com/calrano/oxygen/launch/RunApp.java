/*
 * Runs the whole app inside Robolectric as one test. The loop in run advances the main looper 100
 * ms at a time and sleeps the same 100 ms, so posted work and work on other threads both get time.
 * Each pass collects the activities the app asked to start and builds them in the order they were
 * asked for. The started list is the shared state: start appends to it and tears down controllers
 * whose activity is finishing, and run later takes the last running one as the top. dump and save
 * then report that top window as text and as a PNG.
 */
package com.calrano.oxygen.launch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrano.oxygen.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a unit test: starts the backend replacement, boots the app from its manifest, starts the
 * launcher activity and follows the activities it starts, in step with real time for -Dapp.seconds.
 * Then prints the top activity's view tree (and a showing dialog's) and writes a PNG of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    /**
     * Controllers in start order. Destroyed ones stay in the list, so readers must check
     * isFinishing rather than assume every entry is alive.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Test
    public void run() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent is null when no activity in the manifest has the main and launcher
        // filter.
        if (launch == null) throw new IllegalStateException("no launcher activity in the manifest");
        System.out.println("app " + app.getClass().getName());
        start(launch);
        // With the default of 10, the loop makes at most about 100 passes: each pass costs 100 ms
        // of sleep plus the time spent idling.
        long seconds = Long.getLong("app.seconds", 10);
        for (long end = System.currentTimeMillis() + seconds * 1000; System.currentTimeMillis() < end; ) {
            // idleFor moves Robolectric's clock 100 ms and runs the tasks due by then. The real
            // sleep gives other threads, such as replies from the backend, time to post results.
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // getNextStartedActivity hands back the latest first: start them in the order the app did
            List<Intent> pending = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Inserting at index 0 reverses the order. If the app started A and then B, B
                // comes out first, and pending ends as [A, B].
                pending.add(0, next);
            }
            for (Intent intent : pending) {
                start(intent);
            }
        }
        Activity top = null;
        for (ActivityController<? extends Activity> c : started) {
            // The last entry not finishing wins, which is the most recently started activity that
            // is still running.
            if (!c.get().isFinishing()) top = c.get();
        }
        if (top == null) throw new IllegalStateException("no activity left running");
        System.out.println("resumed " + top.getClass().getName());
        dump(top.getWindow().getDecorView(), "");
        // The latest dialog may already be dismissed, hence the isShowing check before dumping it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog over it:");
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        // The default path is relative to the working directory.
        File shot = new File(System.getProperty("app.screenshot", "target/app.png"));
        save(top.getWindow().getDecorView(), shot);
        System.out.println("screenshot " + shot.getAbsolutePath());
    }

    private void start(Intent intent) throws Exception {
        // The intent needs an explicit component. An implicit one has a null component and fails
        // here, and a class that is not an Activity makes asSubclass throw ClassCastException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        for (ActivityController<? extends Activity> c : started) {
            // Only finishing activities not yet destroyed are torn down, so each goes through
            // pause, stop and destroy once, in lifecycle order.
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        System.out.println("start " + cls.getName() + (intent.getData() != null ? " " + intent.getData() : ""));
        // setup drives the new activity through create, start, resume and making it visible before
        // the loop goes on.
        started.add(Robolectric.buildActivity(cls, intent).setup());
    }

    private static void dump(View v, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Views without an id have a non-positive id, and asking for their resource name would
        // throw.
        String id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static void save(View view, File out) throws Exception {
        // A window that was never laid out has zero size. It is measured at exactly the display
        // size, then laid out at 0,0, so the bitmap is never 0 by 0.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            DisplayMetrics dm = view.getResources().getDisplayMetrics();
            view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The absolute form always has a parent. A bare name such as app.png has a null parent as
        // given, so mkdirs could not be called on it.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
