/*
 * Relays configuration changes from the activity lifecycle to a single ScreenProxy. Constructing a
 * ScreenListener registers it with ActivityManager, and finalize unregisters it. Of all the
 * callbacks only onConfigurationChanged acts, calling change() on the proxy once one has been set.
 */
package com.lannorio.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;

public class ScreenListener implements ActivityListener {
    private static ScreenListener instance = null;

    /**
     * Returns the shared instance, creating it on the first call; the public constructor can still
     * create more, and each one registers itself.
     */
    public static ScreenListener createInstance() {
        if (null != instance) {
            return instance;
        }

        instance = new ScreenListener();
        return instance;
    }

    /**
     * Null until setScreenProxy is called; configuration changes before that are dropped.
     */
    private ScreenProxy screenProxy = null;

    public ScreenListener() {
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
    }

    /**
     * Replaces any earlier proxy; passing null stops forwarding.
     */
    public void setScreenProxy(ScreenProxy proxy) {
        this.screenProxy = proxy;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (null == screenProxy) {
            return;
        }

        screenProxy.change();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves key events unhandled by this listener.
        return false;
    }
}
