package com.lannorio.appsflyer;

/**
 * Told the deep link data.
 */
public interface AFDeeplinkListener {
    void onDeepLink(String result);
}
