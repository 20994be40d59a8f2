/*
 * Requests Android runtime permissions and reports one overall boolean per request. init
 * registers, once, an ActivityManager listener for permission results; requestPermissionSync gives
 * each request a new code, stores the caller's listener in taskMap under it and asks the system.
 * The result callback removes the listener by that code and answers true only when every grant
 * result is PERMISSION_GRANTED. init must have run before a result arrives, or no listener here
 * receives it.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.lannorio.Logger.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class MultiplePermissionMgr {
    /**
     * Last code handed out; shared by all requests and advanced before each one.
     */
    private static int requestCode;
    private static boolean isInited = false;

    public final static String TAG = MultiplePermissionMgr.class.getSimpleName();

    /**
     * Pending listeners keyed by request code; each entry is removed when its result arrives.
     */
    final static ConcurrentHashMap<Integer, PermissionMgrListener> taskMap = new ConcurrentHashMap<Integer, PermissionMgrListener>();

    public static void init() {
        if (isInited) {
            return;
        }

        isInited = true;
        Log.d(TAG, "PermissionMgr init ok!");

        ActivityManager.registerListener(new ActivityListener2() {
            @Override
            public void onRequestPermissionsResult(int rc, String[] permissions, int[] grantResults) {
                Logger.i(TAG, "onRequestPermissionsResult");
                for (String permission : permissions) {
                    Logger.i(TAG, "onRequestPermissionsResult, " + permission);
                }
                // Empty arrays produce no callback, and the listener stays in taskMap.
                if (permissions.length == 0 || grantResults.length == 0) {
                    return;
                }

                PermissionMgrListener listener = taskMap.remove(rc);
                if (listener != null) {
                    // The result is true only when every requested permission was granted.
                    boolean granted = true;
                    for (int grantResult : grantResults) {
                        granted &= grantResult == PackageManager.PERMISSION_GRANTED;
                    }
                    listener.onResult(granted);
                }
            }
        });
    }

    public static void requestPermissionSync(String[] permissions, PermissionMgrListener listener) {
        // Looked up first, so that without an activity nothing is stored before the throw.
        Activity activity = ActivityManager.getActivity();
        // Wraps back to 0 after 998244352, so codes cycle through 1 up to 998244352 and then 0.
        requestCode = (requestCode+1)%998244353;
        taskMap.put(requestCode, listener);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
