/*
 * Keeps the one current Activity in static state and passes each Activity lifecycle callback on to
 * every registered listener, in the order they were registered. The host Activity must call
 * onCreate or onCreateForEnder before anything calls getActivity, which throws until an Activity
 * is set. All dispatch methods loop over the same static listener list. Adding or removing a
 * listener from inside a callback would make that loop throw ConcurrentModificationException.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorio.Logger.Logger;

import java.util.ArrayList;
import java.util.List;

public final class ActivityManager {
    /**
     * Set by onCreate or onCreateForEnder and never cleared here, so it still holds the Activity
     * after onDestroy has been dispatched.
     */
    private static Activity currentActivity;

    /**
     * Duplicates are allowed, so a listener registered twice receives every event twice.
     */
    private static final List<ActivityListener> listeners = new ArrayList();

    /**
     * get the current Activity
     * @throws NullPointerException if the current Activity is null.
     * @return the current main Activity
     */
    public static Activity getActivity() {
        // Logs on both paths, so every call writes one log line. Use hasActivity to test for an
        // Activity without throwing.
        if (currentActivity == null) {
            Logger.e("ActivityManager", "activity is null!");
            throw new NullPointerException("The activity in ActivityManager is null.");
        } else {
            Logger.i("ActivityManager", "activity not null!");
        }
        return currentActivity;
    }

    public static boolean hasActivity() {
        return currentActivity != null;
    }

    /**
     * Performs the same null check as hasActivity.
     */
    public static boolean isMainActivityCreated() {
        return currentActivity != null;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityListener l : listeners) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Process the event when back button pressed
     */
    public static void onBackPressed() {
        for (ActivityListener l : listeners) {
            l.onBackPressed();
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        for (ActivityListener l : listeners) {
            l.onConfigurationChanged(newConfig);
        }
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // Only checked when JVM assertions are enabled; otherwise a second call silently replaces
        // the stored Activity.
        assert currentActivity == null;
        currentActivity = activity;

        for (ActivityListener l : listeners) {
            // Each listener gets both onCreate overloads, the Bundle-only one first and then the
            // one that also takes the Activity.
            l.onCreate(savedInstanceState);
            l.onCreate(activity, savedInstanceState);
        }
    }

    /**
     * Unlike onCreate, there is no assert, so this may replace an existing Activity, and only the
     * Bundle-only onCreate overload is dispatched.
     */
    public static void onCreateForEnder(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
        
        for (ActivityListener l : listeners) {
            l.onCreate(savedInstanceState);
        }
    }

    public static void onDestroy() {
        for (ActivityListener l : listeners) {
            l.onDestroy();
        }
    }

    /**
     * Does not stop at the first listener that handles the key: all listeners are called and the
     * result is their OR. For example, listeners returning false, true, false are all invoked and
     * the method returns true.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean result = false;
        for (ActivityListener l : listeners) {
            if (l.onKeyDown(keyCode, keyEvent)) {
                result = true;
            }
        }
        return result;
    }

    public static void onNewIntent(Intent intent) {
        for (ActivityListener l : listeners) {
            l.onNewIntent(intent);
        }
    }

    public static void onPause() {
        for (ActivityListener l : listeners) {
            l.onPause();
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityListener l : listeners) {
            l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void onRestart() {
        for (ActivityListener l : listeners) {
            l.onRestart();
        }
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        for (ActivityListener l : listeners) {
            l.onRestoreInstanceState(savedInstanceState);
        }
    }

    public static void onResume() {
        for (ActivityListener l : listeners) {
            l.onResume();
        }
    }

    public static void onSaveInstanceState(Bundle outState) {
        for (ActivityListener l : listeners) {
            l.onSaveInstanceState(outState);
        }
    }

    public static void onStart() {
        for (ActivityListener l : listeners) {
            l.onStart();
        }
    }

    public static void onStop() {
        for (ActivityListener l : listeners) {
            l.onStop();
        }
    }

    /**
     * Invoke when the game application need to exit.
     */
    public static void quitApplication() {
        // Kills the current process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Register to ActivityManager to listen the Activity events. The Activity events will be dispatched to all the listeners
     */
    public static void registerListener(ActivityListener listener) {
        listeners.add(listener);
    }

    /**
     * Unregister the listener
     */
    public static void unregisterListener(ActivityListener listener) {
        // Removes only the first equal entry and does nothing if the listener is absent.
        listeners.remove(listener);
    }
}
