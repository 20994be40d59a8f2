/*
 * Opens links for the app. mailto links and weixin or alipays pay URLs go to WebViewAgent helpers.
 * Any other URL starts WebViewActivity, with url and title extras, from the activity that
 * ActivityManager returns. openWithExtra also parses a JSON string and passes its orientation
 * field on as an intent extra. The registered listener sits in a static field that WebViewActivity
 * reads on every intercepted navigation, so each registration replaces the previous one for the
 * whole process.
 */
package com.lannorio.webview;

import android.content.Intent;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.WebViewAgent;
import com.lannorio.android.WebViewUrlListener;

import org.json.JSONObject;

public class WebViewAgentImpl extends WebViewAgent {

    private static final String TAG = "WebViewAgentImpl";

    public static WebViewUrlListener listener;

    @Override
    public void open(String title, String url) {
        Logger.d(TAG, "open() called with: title = [" + title + "], url = [" + url + "]");

        if (url.startsWith("mailto:")) {
            startActivityToSendEmail(url);
        } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) { // don't let WebView load thirdparty pay url
            startActivityToPay(url);
        } else {
            // The activity starts from an Activity, so no new-task flag is needed.
            Intent intent = new Intent(ActivityManager.getActivity().getBaseContext(), WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            ActivityManager.getActivity().startActivity(intent);
        }
    }

    @Override
    public void openWithExtra(String title, String url, String extra) {
        Logger.d(TAG, "open() called with: title = [" + title + "], url = [" + url + "]");

        if (url.startsWith("mailto:")) {
            startActivityToSendEmail(url);
        } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) { // don't let WebView load thirdparty pay url
            startActivityToPay(url);
        } else {
            Intent intent = new Intent(ActivityManager.getActivity().getBaseContext(), WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            // Malformed JSON is only printed, and the activity still opens without an orientation
            // extra.
            try {
                JSONObject jsonObject = new JSONObject(extra);
                if (jsonObject.has("orientation")) {
                    // Any string is passed on, but WebViewActivity acts only on portrait,
                    // landscape, reverse_portrait and reverse_landscape.
                    String orientation = jsonObject.getString("orientation");
                    intent.putExtra("orientation", orientation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ActivityManager.getActivity().startActivity(intent);
        }
    }

    @Override
    public void registerWebViewUrlListener(WebViewUrlListener l) {
        // Static, so the listener outlives this agent instance until it is unregistered or
        // replaced.
        listener = l;
    }

    @Override
    public void unregisterWebViewUrlListener() {
        listener = null;
    }
}
