package com.lannorio.android;

/**
 * Told the URI that launched the app.
 */
public interface URLLauncherListener {
    void onLaunch(String uri);
}
