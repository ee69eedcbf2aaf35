/*
 * Runs the four-page profile wizard: gender and birthday, height and weight rulers, training
 * level, then goals. All four pages are driven by the one tv_control button, whose label turns
 * from 下一步 to 完成 on the last page. The first case fills every page and checks the values stored by
 * the backend and in the session. The second checks each page's input rule, and that a finish
 * tried while offline sends nothing and can be repeated once the network is back.
 */
package com.calrano.oxygen;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.activity.BaseActivity;
import com.calrano.oxygen.activity.ImproveInfomationActivity;
import com.calrano.oxygen.server.BackendServer;
import com.calrano.oxygen.utils.SessionUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileWizardTest extends JobTestBase {

    /**
     * The wizard is started from the intent BaseActivity.open builds, as the app would start it.
     */
    private ImproveInfomationActivity openWizard() {
        BaseActivity.open(app, ImproveInfomationActivity.class);
        Intent intent = nextStarted();
        return start(ImproveInfomationActivity.class, intent).get();
    }

    @Test
    public void newUserFillsTheWizardAndTheServerStoresIt() {
        int uid = login("wx_new_wizard").getUid();
        ImproveInfomationActivity wizard = openWizard();
        assertEquals("下一步", text(wizard.findViewById(R.id.tv_control)));

        click(wizard.findViewById(R.id.tv_gender_female));
        click(wizard.findViewById(R.id.et_birthday_select));
        Dialog picker = latestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(1990, 4, 7);
        click(picker.findViewById(R.id.commit_btn));
        assertEquals("1990-05-07", text(wizard.findViewById(R.id.et_birthday_select)));
        click(wizard.findViewById(R.id.tv_control));

        // the height ruler moves away from its default
        RecyclerView heights = wizard.findViewById(R.id.rv_user_height);
        // The idles around the scroll let the ruler settle, so the label reflects the scrolled
        // position.
        idle(600);
        heights.scrollBy(200, 0);
        idle(600);
        // Keeps only the leading digits of the label, e.g. 172 from 172 followed by a unit, so it
        // can be compared with the stored int.
        String height = text(wizard.findViewById(R.id.tv_user_height)).replaceAll("\\D.*", "");
        assertFalse("165".equals(height));
        // Keeps leading digits and dots, e.g. 60.5 out of 60.5 plus a unit, so it can be compared
        // as a float.
        String weight = text(wizard.findViewById(R.id.tv_user_weight)).replaceAll("[^\\d.].*", "");
        click(wizard.findViewById(R.id.tv_control));

        // The third level option is stored as plevel 2, as the assertions below check.
        click(wizard.findViewById(R.id.tv_level_3));
        click(wizard.findViewById(R.id.tv_control));
        assertEquals("完成", text(wizard.findViewById(R.id.tv_control)));

        RecyclerView goals = wizard.findViewById(R.id.rv_target);
        // The goal list is built for the chosen gender; four entries here for female.
        waitFor("female goals", () -> goals.getAdapter().getItemCount() == 4);
        idle(100);
        click(goals.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_label));  // 放松
        click(wizard.findViewById(R.id.tv_control));
        waitFor("wizard to finish", wizard::isFinishing);

        assertEquals("修改成功", latestToast());
        BackendServer.User me = server.user(uid);
        assertEquals(2, me.gender);
        assertEquals("1990-05-07", me.birthday);
        assertEquals(Integer.parseInt(height), me.height);
        assertEquals(Float.parseFloat(weight), me.weight, 0.01f);
        assertEquals(2, me.plevel);
        // Goals are stored as a comma-terminated list, so one chosen goal gives a single trailing
        // comma.
        assertEquals("放松,", me.goals);
        // The local session gets the new gender too, 2 for female, and the flag that the wizard is
        // done.
        assertEquals(2, SessionUtil.getSession(app).getGender());
        assertTrue(SessionUtil.hasImproveInfomation(app));
    }

    @Test
    public void eachPageChecksItsInputAndFinishRetriesAfterAnOfflineTry() {
        int uid = login("wx_new_wizard").getUid();
        ImproveInfomationActivity wizard = openWizard();
        // No gender is picked, so the first page refuses to move on.
        click(wizard.findViewById(R.id.tv_control));
        assertEquals("请选择性别", latestToast());
        click(wizard.findViewById(R.id.tv_gender_male));
        // From here the clicks pass the first, ruler and level pages with no further input. The
        // fourth press is 完成 on the goals page with no goal chosen.
        click(wizard.findViewById(R.id.tv_control));
        click(wizard.findViewById(R.id.tv_control));
        click(wizard.findViewById(R.id.tv_control));
        click(wizard.findViewById(R.id.tv_control));
        assertEquals("请选择训练目标(可多选)", latestToast());

        RecyclerView goals = wizard.findViewById(R.id.rv_target);
        waitFor("male goals", () -> goals.getAdapter().getItemCount() == 4);
        idle(100);
        click(goals.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_label));  // 增肌
        // The active network is kept so it can be restored after the offline try.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(wizard.findViewById(R.id.tv_control));
        // The network check comes before any upload, so no userdata set request reaches the
        // backend.
        assertEquals("当前网络不可用", latestToast());
        assertFalse(server.requests().contains("/api/user/userdata.php?cmd=set"));

        // back online, 完成 uploads again instead of doing nothing
        shadowOf(cm).setActiveNetworkInfo(network);
        click(wizard.findViewById(R.id.tv_control));
        waitFor("wizard to finish", wizard::isFinishing);
        assertEquals("增肌,", server.user(uid).goals);
        // Male is stored as gender 1.
        assertEquals(1, server.user(uid).gender);
    }
}
