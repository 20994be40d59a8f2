/*
 * Routes the program's messages to android.util.Log through one static on/off flag that every
 * level method reads before writing; while the flag is off, messages are dropped, not queued.
 */
package com.lannorio.Logger;

import android.content.Context;
import android.util.Log;

/**
 * The program's log: forwards to android.util.Log while it is enabled.
 */
public class Logger {

    /**
     * Starts true, so messages are written before any call to setLoggerEnable.
     */
    private static boolean enable = true;

    public static void initialize(Context context) {
        // Calls Log directly without checking the flag, so this line is written even while logging
        // is disabled.
        Log.i("Logger", "Logger initialized for " + context.getPackageName());
    }

    public static boolean getLoggerEnable() {
        return enable;
    }

    public static void setLoggerEnable(boolean enable) {
        Logger.enable = enable;
    }

    public static void v(String tag, String msg) {
        if (enable) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (enable) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enable) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (enable) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enable) Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (enable) Log.e(tag, msg, tr);
    }
}
