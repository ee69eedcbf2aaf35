/*
 * Covers the login screen: the privacy dialog on first open, and the consent that must be given
 * through the protocol text's clickable span. It also covers a sign-in that creates an account on
 * the fake backend and stores its session, and the screen finishing at once when a session already
 * exists. The stub.wx.code system property supplies the code the sign-in uses. It is cleared after
 * every test so no other test sees it.
 */
package com.calrano.oxygen;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.calrano.oxygen.activity.ImproveInfomationActivity;
import com.calrano.oxygen.activity.LoginActivity;
import com.calrano.oxygen.server.BackendServer;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.SessionUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends JobTestBase {

    @After
    public void clearWxCode() {
        System.clearProperty("stub.wx.code");
    }

    private ActivityController<LoginActivity> openLogin() {
        Intent intent = new Intent(app, LoginActivity.class);
        // NEW_TASK lets the application context, not an activity, start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(LoginActivity.class, intent);
    }

    /** Taps the lead-in of the protocol text (chars 0-8), which stands for the user's consent. */
    private void consent(TextView protocol) {
        // getSpans(0, 8) returns the spans overlapping the first eight characters. If none covers
        // them, spans[0] throws.
        ClickableSpan[] spans = ((Spanned) protocol.getText()).getSpans(0, 8, ClickableSpan.class);
        spans[0].onClick(protocol);
    }

    @Test
    public void newWeChatUserSignsInAndGetsTheProfileWizard() {
        System.setProperty("stub.wx.code", "wx_new_runner");
        LoginActivity login = openLogin().get();
        Dialog privacy = latestDialog();
        assertTrue(privacy.isShowing());
        click(privacy.findViewById(R.id.commit_btn));
        assertFalse(privacy.isShowing());
        // The privacy confirmation is kept under IS_PRIVACY_CONFIRMED, which the second test sets
        // directly to skip the dialog.
        assertEquals(true, SPUtils.get(app, "IS_PRIVACY_CONFIRMED", false));

        consent(login.findViewById(R.id.tv_user_protocol));
        click(login.findViewById(R.id.rl_wx_login));
        waitFor("login to finish", login::isFinishing);

        BackendServer.User account = server.account("wx_new_runner");
        // The stored sig and uid must be those of the account the backend created for the stub
        // code.
        assertEquals(account.sig, SessionUtil.getSig(app));
        assertEquals((Integer) account.uid, SessionUtil.getSession(app).getUid());
        assertEquals("登录成功", latestToast());
        assertTrue(server.requests().contains("/api/user/userdata.php?cmd=get"));
        // the joined-plan list is reloaded for the new account
        assertTrue(server.requests().contains("/api/fit/fitlist.php?cmd=my_planmid"));
        // A newly created account is sent on to ImproveInfomationActivity.
        assertEquals(ImproveInfomationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginNeedsConsentAndIsSkippedWhenSignedIn() {
        SPUtils.put(app, "IS_PRIVACY_CONFIRMED", true);
        LoginActivity login = openLogin().get();
        // With privacy already confirmed, no dialog is shown.
        assertNull(latestDialog());
        click(login.findViewById(R.id.rl_wx_login));
        assertEquals("请先同意用户协议", latestToast());
        idle(500);
        // Without consent the register request never reaches the server, even after half a second.
        assertFalse(server.requests().contains("/api/public/register.php?cmd=register"));
        assertFalse(login.isFinishing());

        login("wx_coach_lin");
        // With a session present, a freshly opened login screen finishes immediately.
        assertTrue(openLogin().get().isFinishing());
    }
}
