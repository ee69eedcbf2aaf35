/*
 * Logs in, reaches the settings screen through the Mine tab's settings icon, and checks that each
 * settings row starts the right screen. It also checks that logging out clears the session, starts
 * the login screen and finishes settings. Each started screen is read as the intent that the click
 * queued.
 */
package com.calrano.oxygen;

import android.content.Intent;

import com.calrano.oxygen.activity.AboutActivity;
import com.calrano.oxygen.activity.FeedBackActivity;
import com.calrano.oxygen.activity.H5Activity;
import com.calrano.oxygen.activity.LoginActivity;
import com.calrano.oxygen.activity.MainActivity;
import com.calrano.oxygen.activity.SettingActivity;
import com.calrano.oxygen.activity.UserInfoEditActivity;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.utils.SessionUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends JobTestBase {

    @Test
    public void settingsOpenTheirPagesAndLogoutReturnsToLogin() {
        login("wx_coach_lin");
        click(openMineTab(start(MainActivity.class).get()).findViewById(R.id.iv_setting));
        SettingActivity setting = start(SettingActivity.class, nextStarted()).get();
        // Drops any intents still queued from opening the Mine tab and settings, so each later
        // nextStarted() returns the intent from the click just made.
        shadowOf(app).clearNextStartedActivities();

        click(setting.findViewById(R.id.rl_setting_info));
        assertEquals(UserInfoEditActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Opening the profile editor also stores true under "refresh_user_info" in
        // CommonDataManager, read back here as a Boolean.
        assertEquals(true, CommonDataManager.getInstance().getValue("refresh_user_info", Boolean.class));
        click(setting.findViewById(R.id.rl_about_us));
        // Unlike the other rows, About is actually started so that its version label can be read.
        AboutActivity about = start(AboutActivity.class, nextStarted()).get();
        assertTrue(text(about.findViewById(R.id.tv_version)).startsWith("版本 "));
        click(setting.findViewById(R.id.rl_feed_back));
        assertEquals(FeedBackActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(setting.findViewById(R.id.rl_privacy));
        Intent privacy = nextStarted();
        assertEquals(H5Activity.class.getName(), privacy.getComponent().getClassName());
        // The privacy page is handed to H5Activity as HTML text in an extra, not as a link, so its
        // content can be checked here.
        assertTrue(privacy.getStringExtra(H5Activity.PARAM_HTML_CONTENT).contains("隐私"));

        click(setting.findViewById(R.id.tv_exit_login));
        // The three checks below all follow from the single logout tap.
        assertNull(SessionUtil.getSession(app));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }
}
