/*
 * WebViewActivity.open, called while the player is open, starts WebViewActivity and loads the
 * page. Its WebViewClient loads http(s) links in the same view, sends the pay scheme out as a VIEW
 * intent and sends mailto as a chooser. Opening a mailto link goes straight to a chooser whose
 * inner intent carries the subject.
 */
package com.lannorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void openShowsThePageAndSendsMailAndPayLinksOut() {
        OasisPlayerActivity player = Player.open();
        WebViewActivity.open("https://example.com/a");
        // The start is recorded on the player, so open uses the player activity to start it.
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.web_view);
        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // true means the client handled the link itself by loading b into the same view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/b"));
        assertEquals("https://example.com/b", shadowOf(webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=2");
        assertEquals(Intent.ACTION_VIEW, shadowOf(player).getNextStartedActivity().getAction());
        client.shouldOverrideUrlLoading(webView, "mailto:help@example.com");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(player).getNextStartedActivity().getAction());
        // After the two outside links, the view still shows page b.
        assertEquals("https://example.com/b", shadowOf(webView).getLastLoadedUrl());

        WebViewActivity.open("mailto:help@example.com?subject=Hi");
        // The chooser wraps the mail intent in EXTRA_INTENT; the link's subject parameter becomes
        // EXTRA_SUBJECT.
        Intent mail = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The close handler is called with a null view and still finishes the activity.
        web.onClickClose(null);
        assertTrue(web.isFinishing());
    }
}
