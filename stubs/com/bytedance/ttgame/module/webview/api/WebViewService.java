// Stand-in for the vendor SDK's web view: opens the URL with ACTION_VIEW in whatever app the device has for it.
package com.bytedance.ttgame.module.webview.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.ttgame.base.GSDKError;

public class WebViewService implements IWebViewService {
    @Override
    public void showWebView(Activity activity, String url, String title) {
        showWebView(activity, url, title, new Bundle());
    }

    @Override
    public void showWebView(Activity activity, String url, String title, Bundle extras) {
        showWebViewWithCallback(activity, url, title, extras, null, null, null);
    }

    /** The page opens outside this app, so its exit and custom calls are not seen here. */
    @Override
    public void showWebViewWithCallback(Activity activity, String url, String title, Bundle extras,
                                        IExitWebViewCallback exitCallback, IWebViewErrorCodeCallback errorCallback,
                                        IExecuteCustomCallback customCallback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtras(extras).putExtra(Intent.EXTRA_TITLE, title);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("WebViewService", "no app opens " + url);
            if (errorCallback != null) {
                errorCallback.onErrorResponse(GSDKError.NOT_AVAILABLE);
            }
        }
    }
}
