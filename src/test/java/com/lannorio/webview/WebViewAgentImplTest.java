package com.lannorio.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannorio.android.R;
import com.lannorio.android.WebViewAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewAgentImplTest {
    private OasisPlayerActivity player;

    @Before
    public void startPlayer() {
        player = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        shadowOf(player).clearNextStartedActivities();
    }

    private Intent started() {
        return shadowOf(player).getNextStartedActivity();
    }

    private WebViewActivity openBrowser(String title) {
        WebViewAgent.getInstance().openWithExtra(title, "https://example.com/help", "{\"orientation\":\"landscape\"}");
        Intent intent = started();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheBrowserWithTitleOrientationProgressAndButtons() {
        WebViewActivity web = openBrowser("Help");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        TextView title = web.findViewById(R.id.tv_title);
        WebView webView = web.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("Help", title.getText().toString());
        assertEquals("https://example.com/help", shadow.getLastLoadedUrl());

        shadow.getWebChromeClient().onReceivedTitle(webView, "Page title");
        assertEquals("Help", title.getText().toString());
        ProgressBar progress = web.findViewById(R.id.progress_bar);
        shadow.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, progress.getProgress());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(100, progress.getProgress());
        assertEquals(View.GONE, progress.getVisibility());

        shadow.pushEntryToHistory("https://example.com/help");
        shadow.pushEntryToHistory("https://example.com/next");
        web.findViewById(R.id.btn_back).performClick();
        web.findViewById(R.id.btn_forward).performClick();
        web.onClickBtnRefresh(null);
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getGoForwardInvocations());
        assertEquals(1, shadow.getReloadInvocations());
        web.onClickBtnClose(null);
        assertTrue(web.isFinishing());
    }

    @Test
    public void withoutATitleThePagesOwnTitleShows() {
        WebViewActivity web = openBrowser("");
        WebView webView = web.findViewById(R.id.web_view);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Page title");
        assertEquals("Page title", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void mailAndPayLinksGoToOtherApps() {
        WebViewAgent.getInstance().open("Mail", "mailto:help@example.com?subject=Hi");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("help@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        WebViewAgent.getInstance().open("Pay", "weixin://wap/pay?prepayid=1");
        Intent pay = started();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", pay.getDataString());
    }

    @Test
    public void linksInsidePagesReachTheUrlListenerAndAreRouted() {
        WebViewActivity web = openBrowser("Help");
        WebView webView = web.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        List<String> seen = new ArrayList<>();
        WebViewAgent.getInstance().registerWebViewUrlListener(seen::add);

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/next"));
        assertEquals("https://example.com/next", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://example.com/help", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
        client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp");
        assertEquals("alipays://platformapi/startapp", started().getDataString());
        client.shouldOverrideUrlLoading(webView, "mailto:help@example.com");
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        assertEquals(3, seen.size());

        WebViewAgent.getInstance().unregisterWebViewUrlListener();
        client.shouldOverrideUrlLoading(webView, "https://example.com/last");
        assertEquals(3, seen.size());
    }
}
