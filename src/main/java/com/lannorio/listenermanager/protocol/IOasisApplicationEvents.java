package com.lannorio.listenermanager.protocol;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The context arrives weakly referenced, so get() may return null after collection.
 */
public interface IOasisApplicationEvents {
    /**
     * Called when attachBaseContext() of the Application class is invoked.
     *
     * @param applicationContext Application context as a WeakReference.
     */
    void onAttachBaseContext(WeakReference<Context> applicationContext);
}
