package com.lannorio.android;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of WebViewActivity: mail and pay links leave the page for their apps, others load in place.
 */
class OasisWebViewClient extends WebViewClient {

    /** Built by the activity it serves; the links go out through the main activity. */
    OasisWebViewClient(Activity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:")) {
            WebViewAgent.startActivityToSendEmail(url);
        } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) {
            WebViewAgent.startActivityToPay(url);
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
