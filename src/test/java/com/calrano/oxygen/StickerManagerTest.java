/*
 * Drives the sticker editor reached from the lesson composer. Stickers are added from the album
 * and the camera, moved to the top and deleted. A large album picture must be stored as a smaller
 * compressed copy. A GIF keeps its own type, and a camera shot is read from the file the camera
 * intent names. Stickers live in the LikeAndHistoryHelper singleton, whose list keeps the newest
 * at index 0. The grid shows an extra "add" cell at position 0, so its item count is always the
 * sticker count plus one. Two more tests check that an album pick giving only a file name, and a
 * refused or cancelled camera shot, add no sticker.
 */
package com.calrano.oxygen;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.activity.ResLikeEditActivity;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.fragment.LessonCommentFragment;
import com.calrano.oxygen.other.LikeAndHistoryHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StickerManagerTest extends JobTestBase {
    /**
     * A process-wide singleton shared between tests. Tests that assert exact counts empty it
     * first; the camera test counts relative to what is already there.
     */
    private final LikeAndHistoryHelper likes = LikeAndHistoryHelper.getInstance();
    private ResLikeEditActivity editor;
    private RecyclerView grid;

    private void openEditor() {
        editor = start(ResLikeEditActivity.class).get();
        grid = editor.findViewById(R.id.rv_like_container);
    }

    /** Taps the "add" cell and picks 相册 (0) or 相机 (1). */
    private void choose(int which) {
        // Child 0 is the add cell. The dialog row is clicked with a null view, with position and
        // id both set to the choice.
        click(grid.getChildAt(0));
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, which, which);
        // Lets the choice start the picker, or the permission request, before the caller goes on.
        idle(100);
    }

    /** The picker or camera that the choice starts. */
    private Intent add(int which) {
        choose(which);
        // The picker may start only after later looper work, so this waits for it to be queued.
        waitFor("the picker", () -> shadowOf(app).peekNextStartedActivity() != null);
        return nextStarted();
    }

    private void pickFromAlbum(File file) {
        // Replies to the picker's request with the file's Uri as the result data, as an album app
        // would.
        shadowOf(editor).receiveResult(add(0), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** A noisy picture of about 160 KB, above Luban's 100 KB limit. */
    private File largePicture() throws Exception {
        // The random, fully opaque colours come from the fixed seed 7. This keeps the PNG poorly
        // compressible and the same size on every run.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
        }
        File file = new File(app.getCacheDir(), "large.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void stickersAreAddedFromAlbumAndCameraMovedToTopAndDeleted() throws Exception {
        // Empties the shared sticker list so the counts below start from zero.
        likes.deleteLike(likes.getLikeList());
        login("wx_coach_chen");
        // reached from the composer's sticker page: "表情管理"
        LessonCommentFragment comments = Composer.openComments(this, openLesson("f101").get(), "课程评论 3");
        idle(600);
        click(comments.getActivity().findViewById(R.id.rl_send_comment));
        Composer composer = new Composer(this, comments.getActivity(), comments.getChildFragmentManager());
        // page() returns the sticker list; its parent is the page that holds the settings icon.
        View page = (View) composer.page(R.id.iv_like, R.id.rv_like_container, 0).getParent();
        click(page.findViewById(R.id.iv_res_setting));
        assertEquals(ResLikeEditActivity.class.getName(), nextStarted().getComponent().getClassName());

        openEditor();
        // Only the add cell is shown, and with nothing selected the move-to-top button is
        // disabled.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(editor.findViewById(R.id.tv_top).isEnabled());

        File large = largePicture();
        pickFromAlbum(large);
        waitFor("the compressed sticker", () -> grid.getAdapter().getItemCount() == 2);
        // The newest sticker is at index 0. Type 1 marks a still picture, stored at a new path as
        // a smaller file than the one picked.
        ResMetaInfo compressed = likes.getLikeList().get(0);
        assertEquals(1, compressed.getType());
        assertNotEquals(large.getPath(), compressed.getPath());
        assertTrue(new File(compressed.getPath()).length() < large.length());

        File gif = new File(app.getCacheDir(), "g4.gif");   // one of the backend's GIF files
        // The path is relative to the test's working directory.
        Files.copy(Paths.get("stubs/server/files/gif/g4.gif"), gif.toPath());
        pickFromAlbum(gif);
        waitFor("the GIF sticker", () -> grid.getAdapter().getItemCount() == 3);
        // A GIF is stored with type 2, not compressed like the PNG.
        assertEquals(2, likes.getLikeList().get(0).getType());

        choose(1);   // 相机: the user allows the camera when asked
        answerPermissions(editor, true);
        waitFor("the camera", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent capture = nextStarted();
        // The camera is asked to write to the Uri in EXTRA_OUTPUT. No camera runs here, so the
        // test writes a 30×40 JPEG there itself.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {   // the camera writes the shot
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the editor must take the shot from the output Uri it
        // chose.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor("the camera sticker", () -> grid.getAdapter().getItemCount() == 4);
        assertTrue(likes.getLikeList().get(0).getPath().endsWith("camera.jpg"));

        // the oldest to the top: the selection ends with the move
        click(grid.getChildAt(3));
        // The grid now reads add, camera, GIF, compressed, so child 3 is the compressed picture;
        // selecting it enables the move to top.
        assertTrue(editor.findViewById(R.id.tv_top).isEnabled());
        click(editor.findViewById(R.id.tv_top));
        List<ResMetaInfo> now = likes.getLikeList();
        assertEquals(compressed, now.get(0));
        assertFalse(compressed.isSelect);
        assertFalse(editor.findViewById(R.id.tv_top).isEnabled());
        assertFalse(editor.findViewById(R.id.tv_delete).isEnabled());

        // After the move the grid reads add, compressed, camera, GIF. Deleting children 1 and 2
        // leaves only the GIF: one sticker, two cells.
        click(grid.getChildAt(1));
        click(grid.getChildAt(2));
        click(editor.findViewById(R.id.tv_delete));
        android.app.Dialog confirm = latestDialog();
        assertTrue(withText(confirm.getWindow().getDecorView(), "确定删除? 删除后无法恢复？") != null);
        idle(600);   // the dialog's buttons drop taps within 500 ms of the last one
        // The confirming button; the 600 ms wait above lets it take this tap.
        click(confirm.findViewById(R.id.ad_pay_go_pay_tv));
        assertEquals(1, likes.getLikeList().size());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertFalse(editor.findViewById(R.id.tv_delete).isEnabled());
    }

    /** A picker's provider that gives a picture's name and no file path. */
    public static class NameOnlyProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection and the selection, and returns one row whose DISPLAY_NAME is the
         * Uri's last segment, for example "g4.gif". The other overrides do nothing.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void albumPickGivingOnlyAFileNameAddsNothing() {
        likes.deleteLike(likes.getLikeList());
        // Registers the provider under the authority "picker", which the Uri below uses.
        Robolectric.setupContentProvider(NameOnlyProvider.class, "picker");
        openEditor();
        shadowOf(editor).receiveResult(add(0), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/g4.gif")));
        idle(500);
        // Only the add cell is left: a name without a readable file adds no sticker.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void cameraNeedsItsPermissionAndACancelledShotAddsNothing() {
        openEditor();
        // This test does not empty the shared list, so it compares against the count at the start.
        int before = likes.getLikeList().size();
        choose(1);   // 相机: the user refuses the camera; the denial offers the app's settings page
        answerPermissions(editor, false);
        waitForToast("权限获取失败");
        android.app.AlertDialog denied = (android.app.AlertDialog) latestDialog();
        assertEquals("无访问相机或SD卡权限，请在【设置】中开启", text(denied.findViewById(android.R.id.message)));
        click(denied.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The denial dialog's positive button opens this app's own details page in system
        // settings.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Grants the camera after the refusal so that the next choice reaches the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(editor).receiveResult(add(1), Activity.RESULT_CANCELED, null);
        idle(500);
        assertEquals(before, likes.getLikeList().size());
        // A cancelled shot adds nothing, and the grid still holds every sticker plus the add cell.
        assertEquals(before + 1, grid.getAdapter().getItemCount());
    }
}
