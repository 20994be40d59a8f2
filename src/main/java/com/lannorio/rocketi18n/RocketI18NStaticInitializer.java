/*
 * Registers, once when the class is initialized, a listener for the application's
 * attachBaseContext event. On devices below API 20 that listener updates the security provider
 * through Google Play services, then builds a TLSv1.2 SSLContext and engine; newer devices only
 * log. Failures are logged and swallowed, so app startup goes on.
 */
package com.lannorio.rocketi18n;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.security.ProviderInstaller;
import com.lannorio.listenermanager.ListenerController;
import com.lannorio.listenermanager.listeners.BaseOasisApplicationEventsListener;

import java.lang.ref.WeakReference;

import javax.net.ssl.SSLContext;

public class RocketI18NStaticInitializer {
    private static final String Tag = RocketI18NStaticInitializer.class.getName();
    static {
        Log.d(Tag, "static code segment.");
        ListenerController.register(new BaseOasisApplicationEventsListener(){
            @Override
            public void onAttachBaseContext(WeakReference<Context> applicationContext) {
                Log.d(Tag, "Android api version: " + android.os.Build.VERSION.SDK_INT);
                // KITKAT_WATCH is API 20, so an API 19 device takes this branch and API 20 or
                // higher goes to the else log.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                    Log.d(Tag, "attachBaseContext: Android system api version < 20, now add TLSv1.2 support.");
                    try {
                        ProviderInstaller.installIfNeeded(applicationContext.get());

                        SSLContext sslContext;
                        sslContext = SSLContext.getInstance("TLSv1.2");
                        // Null key managers, trust managers and random source make init use the
                        // platform defaults.
                        sslContext.init(null, null, null);
                        sslContext.createSSLEngine();
                        Log.d(Tag, "attachBaseContext: add TLSv1.2 support success.");
                    } catch (Exception e) {
                        // Any exception from the provider install or the TLSv1.2 lookup and init
                        // ends up here and is not rethrown.
                        e.printStackTrace();
                        Log.e(Tag, "attachBaseContext: add TLSv1.2 support has an exception: \n" + e.toString());
                    }
                } else {
                    Log.d(Tag, "attachBaseContext: Android system api version >= 20, don't need add TLSv1.2 support.");
                }
            }
        });
        Log.d(Tag, "init onAttachBaseContext listener finish.");
    }
}
