// Stand-in for the vendor SDK's web view service interface.
package com.bytedance.ttgame.module.webview.api;

import android.app.Activity;
import android.os.Bundle;

public interface IWebViewService {
    void showWebView(Activity activity, String url, String title);

    void showWebView(Activity activity, String url, String title, Bundle extras);

    void showWebViewWithCallback(Activity activity, String url, String title, Bundle extras,
                                 IExitWebViewCallback exitCallback, IWebViewErrorCodeCallback errorCallback,
                                 IExecuteCustomCallback customCallback);
}
