/*
 * Routes a link either to an email app or to an in-app web page. Static open(String) sends a
 * "mailto:" link to an email app through a chooser. Any other link starts this activity with the
 * link in a "url" extra, and onCreate reads that extra back and loads it into a WebView.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.Intent;
import android.net.MailTo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lannorio.Logger.Logger;

public final class WebViewActivity extends Activity {
    public static void open(final String url) {
        Logger.i("Email: ", url);

        // Only the exact lowercase prefix takes the email branch; any other string, including a
        // web address, goes to the WebView.
        if (url.startsWith("mailto:")) {
            MailTo mailTo = MailTo.parse(url);

            Logger.i("Email to", " " + mailTo.getTo());
            Logger.i("Email subject", " " + mailTo.getSubject());
            Logger.i("Email body", " " + mailTo.getBody());

            Intent intent = new Intent(Intent.ACTION_SEND);

            // The "message/rfc822" type narrows the chooser to apps that handle email messages.
            intent.setType("message/rfc822");
            // EXTRA_EMAIL takes an array of recipients, so the single parsed address is wrapped in
            // a one-element array.
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {mailTo.getTo()});
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailTo.getSubject());
            intent.putExtra(android.content.Intent.EXTRA_TEXT, mailTo.getBody());

            ActivityManager.getActivity().startActivity(Intent.createChooser(intent,  "Send Email"));
        } else {
            final Activity activity = ActivityManager.getActivity();
            // The "url" key set below must match the key onCreate reads with getStringExtra.
            final Intent intent = new Intent(activity.getBaseContext(), WebViewActivity.class);

            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    /**
     * Has the View-argument signature of a click handler and just finishes this activity.
     */
    public void onClickClose(final View v) {
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview);

        final WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setDomStorageEnabled(true);

        final WebSettings settings = webView.getSettings();
        // LOAD_NO_CACHE makes every load of the page skip the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new OasisWebViewClient(this));

        webView.loadUrl(getIntent().getStringExtra("url"));
    }

}
