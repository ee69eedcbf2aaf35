/*
 * Checks that the login screen's terms dialog and its protocol text open their HTML pages in
 * H5Activity. It then sends feedback as a logged-in user and checks the report the backend
 * records. A second test checks three things: empty and 128-character feedback is refused, a
 * logged-out send goes to login instead of the server, and a WebView load error hides the page and
 * shows a toast.
 */
package com.calrano.oxygen;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrano.oxygen.activity.FeedBackActivity;
import com.calrano.oxygen.activity.H5Activity;
import com.calrano.oxygen.activity.LoginActivity;
import com.calrano.oxygen.server.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TermsAndFeedbackTest extends JobTestBase {

    /** Opens the terms page the intent names and returns the HTML its WebView was given. */
    private String loadedPage(Intent intent) {
        assertEquals(H5Activity.class.getName(), intent.getComponent().getClassName());
        H5Activity page = start(H5Activity.class, intent).get();
        // Reads the last loadData call that Robolectric recorded on the WebView, since the page is
        // given as HTML text rather than a URL.
        ShadowWebView.LoadData data = shadowOf((WebView) page.findViewById(R.id.activity_h5_webview)).getLastLoadData();
        assertEquals("text/html", data.mimeType);
        // The back icon must close the page.
        click(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
        return data.data;
    }

    /**
     * Calls the first ClickableSpan covering the character at index `at` directly, without any
     * touch handling. It throws if no span covers that character.
     */
    private void tapSpan(TextView view, int at) {
        ((Spanned) view.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void termsOpenFromLoginAndFeedbackReachesTheServer() {
        LoginActivity login = start(LoginActivity.class).get();
        // The login screen opens with a terms dialog whose text holds the links.
        TextView policy = latestDialog().findViewById(R.id.title_tv);
        // Uses the last occurrence of the title, so a mention earlier in the text is not tapped.
        tapSpan(policy, policy.getText().toString().lastIndexOf("《服务协议》"));
        assertTrue(loadedPage(nextStarted()).contains("<title>服务协议</title>"));
        // Accepts the dialog so the protocol text on the login screen can be tapped.
        click(latestDialog().findViewById(R.id.commit_btn));
        // Offset 22 falls inside the privacy-policy link of the protocol text.
        tapSpan(login.findViewById(R.id.tv_user_protocol), 22);
        assertTrue(loadedPage(nextStarted()).contains("<title>用户隐私政策</title>"));

        login("wx_coach_chen");
        FeedBackActivity feedback = start(FeedBackActivity.class).get();   // opened with no extras by all its callers
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("  视频加载有点慢  ");
        click(feedback.findViewById(R.id.tv_feedback_send));
        waitFor("feedback sent", feedback::isFinishing);
        assertEquals("反馈成功", latestToast());
        // Takes the most recent report the backend received.
        BackendServer.Report report = server.reports().get(server.reports().size() - 1);
        assertEquals(1002, report.uid);
        assertEquals("0", report.touid);
        // touid is "0" for app feedback, and the reason is stored with its surrounding spaces
        // trimmed.
        assertEquals("视频加载有点慢", report.reason);
    }

    @Test
    public void emptyOrLongFeedbackAndLoggedOutAreStoppedAndAPageErrorIsShown() {
        // No one is logged in here, so a valid send must be stopped before it reaches the server.
        FeedBackActivity feedback = start(FeedBackActivity.class).get();
        EditText content = feedback.findViewById(R.id.et_feedback_content);
        click(feedback.findViewById(R.id.tv_feedback_send));
        assertEquals("反馈内容不能为空", latestToast());
        // 128 copies of one character are refused as too long, so the limit is below 128.
        content.setText(new String(new char[128]).replace('\0', '慢'));
        click(feedback.findViewById(R.id.tv_feedback_send));
        assertEquals("反馈内容过长", latestToast());
        content.setText("视频加载有点慢");
        click(feedback.findViewById(R.id.tv_feedback_send));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        idle(300);
        // The logged-out send opened login and did nothing else: no report, and the screen stays
        // open.
        assertTrue(server.reports().isEmpty());
        assertFalse(feedback.isFinishing());

        H5Activity.openPrivacy(app);
        H5Activity page = start(H5Activity.class, nextStarted()).get();
        WebView web = page.findViewById(R.id.activity_h5_webview);
        // Simulates a failed load by calling the page's WebViewClient with error code -2.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR", "about:blank");
        idle(50);
        assertEquals("加载失败", latestToast());
        assertEquals(View.GONE, web.getVisibility());
    }
}
