package com.lannorio.android;

import android.app.Application;
import android.content.Context;

/**
 * Application lifecycle hooks. All have empty defaults, so implementers override only those they
 * need.
 */
public interface ApplicationListener {

    public default void attachBaseContext(Context base) {};

    public default void onApplicationCreate(Application application) {};

    public default void onTerminate(Application application) {}

    public default void onLowMemory(Application application) {}

    public default void onTrimMemory(Application application, int level) {}
}
