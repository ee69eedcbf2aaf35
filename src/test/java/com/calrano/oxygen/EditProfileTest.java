/*
 * Tests of the profile editor UserInfoEditActivity against the in-JVM backend. The first test
 * changes every field through its dialog and checks both the value stored on server user 1001 and
 * the value on screen. The second test enters bad values and a denied permission, then checks the
 * error toasts and that no modify request reached the server. openEdit opens the screen and waits
 * for its body data, pickItem taps an item in the latest list dialog, and typeAndSave enters a
 * value by the route that the open dialog needs.
 */
package com.calrano.oxygen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.calrano.oxygen.activity.BaseActivity;
import com.calrano.oxygen.activity.UserInfoEditActivity;
import com.calrano.oxygen.server.BackendServer;
import com.calrano.oxygen.utils.CameraUtil;
import com.calrano.oxygen.utils.SessionUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileTest extends JobTestBase {

    private UserInfoEditActivity openEdit() {
        BaseActivity.open(app, UserInfoEditActivity.class);
        UserInfoEditActivity edit = start(UserInfoEditActivity.class, nextStarted()).get();
        // The height row ends with "cm" only after the body data has loaded, so the fields are
        // filled before any edit.
        waitFor("body data", () -> text(edit.findViewById(R.id.tv_user_height)).endsWith("cm"));
        return edit;
    }

    private void pickItem(int position) {
        ListView list = ((AlertDialog) latestDialog()).getListView();
        // The item view comes from the adapter, so a listener that reads the clicked view gets a
        // real one.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(50);
    }

    /** Types into the open edit dialog (nickname, signature: AlertDialog; height, weight: sheet dialog) and saves. */
    private void typeAndSave(String value) {
        Dialog dialog = latestDialog();
        // Nickname and signature use an AlertDialog with dialog_et and a positive button, while
        // height and weight use the sheet dialog that answerInputDialog fills.
        if (dialog instanceof AlertDialog) {
            ((EditText) dialog.findViewById(R.id.dialog_et)).setText(value);
            click(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
        } else {
            answerInputDialog(value);
        }
    }

    @Test
    public void everyFieldIsSavedOnTheServer() throws Exception {
        login("wx_coach_lin");
        UserInfoEditActivity edit = openEdit();
        assertEquals("资料设置", text(edit.findViewById(R.id.tv_title)));
        assertEquals("林教练", text(edit.findViewById(R.id.tv_user_nickname)));
        // This is the server's live record, so the waits below see each change as the app's
        // request lands.
        BackendServer.User me = server.user(1001);

        click(edit.findViewById(R.id.rl_set_nickname));
        typeAndSave("林教练_Lin2");
        waitFor("nickname", () -> "林教练_Lin2".equals(me.nickname));
        waitForToast("修改成功");
        assertEquals("林教练_Lin2", text(edit.findViewById(R.id.tv_user_nickname)));

        click(edit.findViewById(R.id.rl_set_gender));
        // Gender option 0 is stored as 1 and shown as "男".
        pickItem(0);
        waitFor("gender", () -> me.gender == 1);
        waitFor("gender shown", () -> "男".equals(text(edit.findViewById(R.id.tv_user_gender))));

        click(edit.findViewById(R.id.rl_set_birthday));
        Dialog picker = latestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(1992, 10, 3);
        click(picker.findViewById(R.id.commit_btn));
        waitFor("birthday", () -> "1992-11-03".equals(me.birthday));

        click(edit.findViewById(R.id.rl_set_sign));
        typeAndSave("今天也要练");
        waitFor("signature", () -> "今天也要练".equals(me.signature));
        waitFor("signature shown", () -> "今天也要练".equals(text(edit.findViewById(R.id.tv_user_sign))));

        click(edit.findViewById(R.id.rl_set_height));
        typeAndSave("178");
        // The screen shows the new height with its unit at once, while the server copy is waited
        // for after that.
        assertEquals("178cm", text(edit.findViewById(R.id.tv_user_height)));
        waitFor("height", () -> me.height == 178);
        click(edit.findViewById(R.id.rl_set_weight));
        typeAndSave("70.5");
        assertEquals("70.5kg", text(edit.findViewById(R.id.tv_user_weight)));
        // 70.5 is exactly representable as a float, so the equality check is exact.
        waitFor("weight", () -> me.weight == 70.5f);

        // avatar: album pick, then the crop writes its file and the picture is uploaded
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String oldFace = me.face;
        click(edit.findViewById(R.id.rl_set_icon));
        pickItem(0);
        idle(100);
        ShadowActivity shadow = shadowOf(edit);
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(CameraUtil.ALBUM_PIC, album.requestCode);
        shadow.receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CameraUtil.PHOTORESOULT, crop.requestCode);
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop app runs here, so the test writes the crop's output file itself by copying a PNG
        // fixture.
        Files.copy(Paths.get("stubs/server/files/face/u2.png"), new File(out.getPath()).toPath());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor("face upload", () -> !oldFace.equals(me.face));
        // After the upload, the stored session carries the same new face as the server.
        waitFor("session face", () -> me.face.equals(SessionUtil.getSession(app).getFace()));
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() {
        login("wx_coach_lin");
        UserInfoEditActivity edit = openEdit();
        click(edit.findViewById(R.id.rl_set_nickname));
        typeAndSave("");
        assertEquals("昵称不能为空", latestToast());
        // The space and "!" break the nickname character rule.
        typeAndSave("lin coach!");
        assertEquals("只能含汉字，英文，数字和下划线", latestToast());
        typeAndSave("跑步健身跑步健身跑步健身跑步健身跑步健身跑步健身跑步健身跑步健身跑步健身跑步健身跑");
        assertEquals("昵称长度最大为60字符", latestToast());
        // Each refused value leaves the dialog open, so the next typeAndSave types into the same
        // dialog.
        assertTrue(latestDialog().isShowing());
        latestDialog().dismiss();

        click(edit.findViewById(R.id.rl_set_sign));
        typeAndSave("");
        assertEquals("签名不能为空", latestToast());
        latestDialog().dismiss();

        click(edit.findViewById(R.id.rl_set_height));
        // A height that is not a number is refused before any request.
        typeAndSave("一米八");
        assertEquals("身高数据填写有误", latestToast());

        click(edit.findViewById(R.id.rl_set_icon));
        // Option 1 needs a runtime permission; denying it ends the avatar change with a failure
        // toast.
        pickItem(1);
        answerPermissions(edit, false);
        waitForToast("权限获取失败");
        idle(200);
        // Neither the profile modify nor the body-data set endpoint was called, and the nickname
        // on the server is unchanged.
        assertFalse(server.requests().contains("/api/public/register.php?cmd=modify"));
        assertFalse(server.requests().contains("/api/user/userdata.php?cmd=set"));
        assertEquals("林教练", server.user(1001).nickname);
    }
}
