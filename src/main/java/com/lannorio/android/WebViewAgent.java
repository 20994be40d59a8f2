/*
 * Base for the web view agent: one process-wide instance chosen at startup from a class name in a
 * string resource, with a do-nothing fallback. Subclasses open URLs and report loaded URLs to one
 * WebViewUrlListener. Two static helpers hand payment and mailto URLs to other apps through the
 * current activity.
 */
package com.lannorio.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.ParseException;
import android.net.Uri;

import com.lannorio.Logger.Logger;

public abstract class WebViewAgent{
    private static WebViewAgent instance;

    public static WebViewAgent createInstance(Context context) {
        assert instance ==null;

        try {
            // The named class is created through its public no-argument constructor, and an empty
            // name skips this. A missing class, a failed construction or a class that is not a
            // WebViewAgent is logged and left to the fallback below.
            final String webviewAgentClass = context.getString(R.string.webview_agent_class);
            Logger.i("WebViewAgent","Start to create the WebViewAgent: "+webviewAgentClass);
            if (webviewAgentClass.length()>0) {
                Class<?> clz = Class.forName(webviewAgentClass);
                Logger.i("WebViewAgent","Create the WebViewAgent: "+webviewAgentClass);
                instance=(WebViewAgent) clz.newInstance();
            }
        } catch (Exception e) {
            Logger.e("WebViewAgent", "Create webview agent failed.", e);
        }

        if (instance ==null) {
            Logger.i("WebViewAgent","Create default WebViewAgent.");
            instance=new NoOpWebViewAgent();
        }

        return instance;
    }

    public static WebViewAgent getInstance() {
        assert instance !=null;
        return instance;
    }

    public abstract void open(final String url, final String config);

    public abstract void openWithExtra(final String url, final String config, final String extra);

    public abstract void registerWebViewUrlListener(WebViewUrlListener webViewUrlListener);

    public abstract void unregisterWebViewUrlListener();

    public static void startActivityToPay(String url) {
        Logger.d("WebViewAgent", "startActivityToPay() called with: url = [" + url + "]");

        try {
            // Any app registered for ACTION_VIEW on the URL may handle it; when none exists, the
            // exception is printed and nothing else happens.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse(url));
            ActivityManager.getActivity().startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    public static void startActivityToSendEmail(String url) {
        Logger.d("WebViewAgent", "startActivityToSendEmail() called with: url = [" + url + "]");
        try {
            // Throws ParseException for a URL that is not a mailto URL; that and a missing handler
            // are both printed and ignored.
            MailTo mailTo = MailTo.parse(url);
            Logger.i("WebViewAgent", "Email to " + mailTo.getTo() + "\nEmail subject " + mailTo.getSubject() + "\nEmail body " + mailTo.getBody());

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822"); // only email app should handle this

            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
            emailIntent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());

            // The chooser lets the user pick the mail app each time.
            ActivityManager.getActivity().startActivity(Intent.createChooser(emailIntent, "Send Email"));
        } catch (ActivityNotFoundException | ParseException e) {
            e.printStackTrace();
        }
    }
}
