/*
 * A Composer is built only once the composer dialog is showing in the given FragmentManager; after
 * that, its instance methods read and act on views inside that dialog. type and attachFromAlbum
 * return this, so steps chain as type(...).send(). test supplies waiting, clicking and the started
 * intents, and host is the activity that receives the picker and preview results. openComments and
 * picture are static helpers that need no composer.
 */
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
        // find(fm) is repeated in the condition because the fragment can be added before its
        // dialog exists; view() reads from the dialog, so the dialog must be showing.
        test.waitFor("the composer", () -> find(fm) != null && find(fm).getDialog() != null && find(fm).getDialog().isShowing());
        fragment = find(fm);
        // Lets the dialog settle with its hint set before hint() or a click reads it.
        test.idle(300);
    }

    /** Taps the lesson detail's comments tab once it shows this title and returns the comments page. */
    static LessonCommentFragment openComments(JobTestBase test, LessonDetailActivity detail, String tab) {
        View tabs = detail.findViewById(R.id.tab_layout);
        // The tab title carries the comment count, for example "课程评论 1", so waiting for the exact
        // title also waits for the count to load.
        test.waitFor("the comment count", () -> JobTestBase.withText(tabs, tab) != null);
        // The title is a TextView inside the tab, so the tap goes to its parent.
        test.click((View) JobTestBase.withText(tabs, tab).getParent());
        // Returns the first LessonCommentFragment found in the detail's fragment manager and fails
        // when there is none.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof LessonCommentFragment) return (LessonCommentFragment) f;
        }
        throw new AssertionError("no comments page");
    }

    private static DJKeyboardMainFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DJKeyboardMainFragment) return (DJKeyboardMainFragment) f;
        }
        return null;
    }

    <T extends View> T view(int id) {
        // Looks in the dialog's window, where the composer's views live.
        return fragment.getDialog().findViewById(id);
    }

    String hint() {
        return ((TextView) view(R.id.bar_edit_text)).getHint().toString();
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
        test.click(view(R.id.iv_pic));
        ((AlertDialog) test.latestDialog()).getListView().performItemClick(null, 0, 0);
        test.idle(100);
        // Answers the album picker with the file's URI; the app then starts the preview screen,
        // which is read as the next started intent.
        shadowOf(host).receiveResult(test.nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        test.idle(100);
        Intent preview = test.nextStarted();
        // The preview is built directly with Robolectric rather than through test.start.
        GIfAndImagePreviewActivity screen = Robolectric.buildActivity(GIfAndImagePreviewActivity.class, preview).setup().get();
        test.click(screen.findViewById(R.id.tv_preview_confirm));
        // The preview's confirm result goes back to host, matched by the preview intent, and only
        // then is the picture added to the composer.
        shadowOf(host).receiveResult(preview, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        test.waitFor("the picture attached", () -> attachments() > 0);
        return this;
    }

    /** Opens a page of the panel (iv_emotion, iv_gif, iv_like, iv_history) and returns its grid once it has n cells. */
    RecyclerView page(int button, int grid, int n) {
        test.idle(600);
        test.click(view(button));
        RecyclerView cells = view(grid);
        // At least n cells are needed; pickGif passes index + 1 so that the cell at index exists.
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
        // A 40 by 30 bitmap filled with one color; PNG is lossless, so the quality argument of 100
        // has no effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
