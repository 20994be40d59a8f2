package com.lannorio.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Callbacks forwarded by ActivityManager. Every method has an empty default, so implementers
 * override only what they need.
 */
public interface ActivityListener {
    public default void onCreate(Activity activity, Bundle savedInstanceState) {}
    /**
     * ActivityManager.onCreate calls both overloads, this one first. onCreateForEnder calls only
     * this one.
     */
    public default void onCreate(Bundle savedInstanceState) {}

    public default void onRestart() {}

    public default void onStart() {}

    public default void onResume() {}

    public default void onPause() {}

    public default void onStop() {}

    public default void onDestroy() {}

    public default void onRestoreInstanceState(Bundle savedInstanceState) {}

    public default void onSaveInstanceState(Bundle outState) {}

    public default void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public default void onConfigurationChanged(Configuration newConfig) {}

    public default void onNewIntent(Intent intent) {}

    /**
     * Return true to report the key as handled. ActivityManager returns true if any listener does.
     */
    public default boolean onKeyDown(int keyCode, KeyEvent event) {return false;}

    public default void onBackPressed() {}

    public default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
