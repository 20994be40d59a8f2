package com.lannorio.android;

import android.content.Context;

/**
 * Keeps the application context for the static helpers that are called without one (FileUtil).
 */
public class OasisUtilHelp {

    private static Context context;

    public static void initialize(Context context) {
        OasisUtilHelp.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static Context getContext() {
        return context;
    }
}
