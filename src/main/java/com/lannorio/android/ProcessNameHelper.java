/*
 * Finds the name of the process the code runs in by trying three sources in order. The first
 * non-empty answer is cached for later calls. Each source returns null instead of throwing when it
 * cannot answer.
 */
package com.lannorio.android;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

public class ProcessNameHelper {

    /**
     * Shared by all callers; stays null or empty until some lookup succeeds.
     */
    private static String cachedProcessName;

    public static String currentProcessName() {

        // The class is loaded without static initialization, and the static method is invoked with
        // a null receiver. Any reflection failure ends in the null return below.
        try {
            // Invoke ActivityThread.currentProcessName()
            Class<?> clazz = Class.forName(
                    "android.app.ActivityThread",
                    false,
                    Application.class.getClassLoader());

            Method method = clazz.getDeclaredMethod("currentProcessName");

            method.setAccessible(true);

            Object result = method.invoke(null);
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    // tries each lookup in turn and caches the first non-empty result
    public static String getProcessName(final Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        if (!TextUtils.isEmpty(cachedProcessName = getApplicationProcessName())) {
            return cachedProcessName;
        }
        if (!TextUtils.isEmpty(cachedProcessName = currentProcessName())) {
            return cachedProcessName;
        }
        // The pid lookup result is stored even when null or empty, so the next call runs the whole
        // chain again.
        return cachedProcessName = getProcessNameByPid(context);
    }

    public static String getApplicationProcessName() {
        // Application.getProcessName exists only from API 28 (P); earlier versions return null so
        // the next source is tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            return null;
        }
    }

    public static String getProcessNameByPid(final Context context) {
        if (context == null) {
            return null;
        }
        // Matches this process's pid against the running-process list; a null context, service or
        // list, or no matching entry, gives null.
        int pid = android.os.Process.myPid();
        android.app.ActivityManager activityManager = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<android.app.ActivityManager.RunningAppProcessInfo> runningAppProcessList = activityManager
                .getRunningAppProcesses();
        if (runningAppProcessList != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo info : runningAppProcessList) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
