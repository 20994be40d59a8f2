/*
 * Blank host screen that hands its lifecycle to static listeners: onCreate passes itself and the
 * custom_data extra to createListener and itself to permissionListener, then permission and
 * activity results are forwarded before the screen finishes itself.
 */
package com.bytedance.ttgame.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import gsdk.library.tt_sdk_pay_impl.da;

import java.io.Serializable;

import timber.log.Timber;

/**
 * Carries its work through static listeners set before launch. onDestroy clears them once the
 * screen finishes, so every launch needs them set again, and a recreated screen keeps them.
 */
public class EmptyActivity extends Activity {

    public static da.a_2 createListener;
    public static da.b permissionListener;
    /**
     * Unlike the listeners, this flag is not cleared in onDestroy, so it stays in effect for later
     * launches until it is set again.
     */
    public static boolean fullScreen = false;

    public static final String EXTRA_CUSTOM_DATA = "custom_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag("devuser").d("onCreate: ");
        if (fullScreen) {
            // The window feature is requested before any content is attached, which
            // requestWindowFeature requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The extra is passed through as-is and is null when the launching intent did not supply
        // it.
        Serializable serializable = getIntent().getSerializableExtra(EXTRA_CUSTOM_DATA);
        if (createListener != null) {
            createListener.a(this,  serializable);
        }
        if (permissionListener != null) {
            permissionListener.a(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.tag("devuser").d("onDestroy: ");
        if (isFinishing()) {
            createListener = null;
            permissionListener = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionListener != null) {
            permissionListener.a(requestCode, permissions, grantResults);
        }
        // The screen finishes after the first permission result, so each launch serves one
        // request.
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.tag("devuser").d("onActivityResult: ");
        if (createListener != null) {
            createListener.a(requestCode, resultCode, data);
        }
        // Finishing here also triggers the onDestroy path that clears both listeners.
        this.finish();
    }

}
