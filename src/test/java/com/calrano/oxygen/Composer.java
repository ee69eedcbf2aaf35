package com.calrano.oxygen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.activity.GIfAndImagePreviewActivity;
import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.fragment.DJKeyboardMainFragment;
import com.calrano.oxygen.fragment.LessonCommentFragment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/** Drives a lesson's comments tab and the comment composer (DJKeyboardMainFragment) as a user does. */
class Composer {
    private final JobTestBase test;
    private final Activity host;
    final DJKeyboardMainFragment fragment;

    /** Waits for the composer that the screen shows in fm, with its hint applied. */
    Composer(JobTestBase test, Activity host, FragmentManager fm) {
        this.test = test;
        this.host = host;
        test.waitFor("the composer", () -> find(fm) != null && find(fm).getDialog() != null && find(fm).getDialog().isShowing());
        fragment = find(fm);
        test.idle(300);
    }

    /** Starts the lesson detail with the intent a lesson row sends, taps the tab and returns the comments page. */
    static LessonCommentFragment openComments(JobTestBase test, Intent intent, String tab) {
        LessonDetailActivity detail = test.start(LessonDetailActivity.class, intent).get();
        View tabs = detail.findViewById(R.id.tab_layout);
        test.waitFor("the comment count", () -> JobTestBase.withText(tabs, tab) != null);
        test.click((View) JobTestBase.withText(tabs, tab).getParent());
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof LessonCommentFragment) return (LessonCommentFragment) f;
        }
        throw new AssertionError("no comments page");
    }

    static Intent lesson(JobTestBase test, String mid) {
        return new Intent(App.getInstance(), LessonDetailActivity.class).putExtra("PARAM_LESSON_INFO", test.lessonInfo(mid));
    }

    private static DJKeyboardMainFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DJKeyboardMainFragment) return (DJKeyboardMainFragment) f;
        }
        return null;
    }

    <T extends View> T view(int id) {
        return fragment.getDialog().findViewById(id);
    }

    String hint() {
        return ((TextView) view(R.id.bar_edit_text)).getHint().toString();
    }

    boolean isShowing() {
        return fragment.getDialog() != null && fragment.getDialog().isShowing();
    }

    int attachments() {
        return ((RecyclerView) view(R.id.rv_pic_and_video)).getAdapter().getItemCount();
    }

    Composer type(String text) {
        ((TextView) view(R.id.bar_edit_text)).setText(text);
        return this;
    }

    /** 图片 -> 相册: the picker hands back the file, the preview screen confirms it. */
    Composer attachFromAlbum(File file) {
        choose(0);
        shadowOf(host).receiveResult(test.nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        test.idle(100);
        Intent preview = test.nextStarted();
        GIfAndImagePreviewActivity screen = Robolectric.buildActivity(GIfAndImagePreviewActivity.class, preview).setup().get();
        test.click(screen.findViewById(R.id.tv_preview_confirm));
        shadowOf(host).receiveResult(preview, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        test.waitFor("the picture attached", () -> attachments() > 0);
        return this;
    }

    /** Taps 图片 and one entry of its "请选择" list (0 相册, 1 相机). */
    void choose(int which) {
        test.click(view(R.id.iv_pic));
        ((AlertDialog) test.latestDialog()).getListView().performItemClick(null, which, which);
        test.idle(100);
    }

    /** Opens a page of the panel (iv_emotion, iv_gif, iv_like, iv_history) and returns its grid once it has n cells. */
    RecyclerView page(int button, int grid, int n) {
        test.idle(600);
        test.click(view(button));
        RecyclerView cells = view(grid);
        test.waitFor("the panel page", () -> cells.getChildCount() >= n);
        return cells;
    }

    Composer pickGif(int index) {
        test.click(page(R.id.iv_gif, R.id.rv_gift_container, index + 1).getChildAt(index));
        return this;
    }

    void send() {
        test.click(view(R.id.bar_btn_send));
    }

    /** A small PNG picture in the app's cache. */
    static File picture(String name, int color) throws IOException {
        File file = new File(App.getInstance().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** One of the backend's GIF files, copied into the app's cache as a picked file. */
    static File gif(String seedName) throws IOException {
        File file = new File(App.getInstance().getCacheDir(), seedName);
        Files.copy(Paths.get("stubs/server/files/gif", seedName), file.toPath());
        return file;
    }
}
