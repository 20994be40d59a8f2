/*
 * Hosts the Unity player and, when a string resource enables it, covers the Unity view with a
 * full-screen static splash image during onCreate. The Unity view is set invisible and stays so
 * until setAllViewsVisible is called. A delayed main-thread task only flips splashDelayElapsed; it
 * neither removes the image nor shows the view. A separate SplashActivity can also be launched as
 * a dynamic splash, and most callbacks run the Unity superclass first and then forward to
 * ActivityManager.
 */
package com.lannorio.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.support.Loader;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.R;
import com.lannorio.android.SplashActivity;
import com.lannorio.android.SplashAlignMode;
import com.lannorio.android.SplashManager;
import com.unity3d.player.UnityPlayerActivity;

public class OasisPlayerActivity extends UnityPlayerActivity
{
    /**
     * Calls onResume directly, so super.onResume, ActivityManager.onResume and the forced focus
     * report all run again whether or not the activity was paused.
     */
    public void manualResumeOasisActivity(){
        Log.i("Oasis","ManualResumeOasisActivity!");
        this.onResume();
    }

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
	    Loader.Start(this);
	    Log.i("OasisPlayerActivity","onCreate");
		super.onCreate(savedInstanceState);

        //静态闪屏逻辑。
        if(Boolean.parseBoolean(getString(R.string.splash_enable)))
        {
            // A malformed color string makes Color.parseColor throw, and so do the parseInt and
            // parseLong calls below, aborting onCreate. Boolean.parseBoolean never throws and
            // reads anything but "true" in any case as false.
            getWindow().getDecorView().setBackgroundColor(Color.parseColor(getString(R.string.splash_background_color)));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            splashDelayElapsed=false;

            // The resource is an index into SplashAlignMode.values() in declaration order, so "2"
            // selects the third constant. An index outside the enum throws
            // ArrayIndexOutOfBoundsException.
            SplashAlignMode alignMode = SplashAlignMode.values()[Integer.parseInt(getString(R.string.static_splash_align_mode)) ];
            // Must follow super.onCreate: getContentView takes the first child of the content
            // frame, which the superclass installs. Without that child the next line throws
            // NullPointerException.
            final View contentView= getContentView();
            contentView.setVisibility(View.INVISIBLE);
            ImageView splashImageView=new ImageView(this);
            SplashManager.setStaticSplashImageView(splashImageView);
            splashImageView.setBackgroundColor(getResources().getColor(R.color.splash_background_color));
            splashImageView.setImageResource(R.drawable.android_splash_icon_static);
            // Each mode maps to the ScaleType of the same name; any constant not listed falls to
            // default and keeps ImageView's default, FIT_CENTER.
            switch(alignMode)
            {
                case MATRIX:
                    splashImageView.setScaleType(ImageView.ScaleType.MATRIX);
                    break;
                case FIT_XY:
                    splashImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
                case FIT_START:
                    splashImageView.setScaleType(ImageView.ScaleType.FIT_START);
                    break;

                case FIT_CENTER:
                    splashImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    break;
                case FIT_END:
                    splashImageView.setScaleType(ImageView.ScaleType.FIT_END);
                    break;
                case CENTER:
                    splashImageView.setScaleType(ImageView.ScaleType.CENTER);
                    break;
                case CENTER_CROP:
                    splashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                case CENTER_INSIDE:
                    splashImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    break;
                default:
                    break;
            }
            // Appended after the Unity view inside the content frame, so the image is drawn on top
            // of it and fills the screen.
            this.addContentView(splashImageView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            // The delayed task runs on the main looper, then posts once more through contentView
            // so the flag is set after work already queued there.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable doLater = new Runnable() {
                public void run() {
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(splashDelayElapsed)
                                return;
                            splashDelayElapsed = true;
                        }
                    });
                }
            };
            // Delay in milliseconds: "3000" sets the flag about three seconds after onCreate.
            handler.postDelayed(doLater, Long.parseLong(getString(R.string.splash_delay_time)));



        }

        //动态闪屏逻辑
        ActivityManager.onCreate(this,savedInstanceState);
        // Independent of the static splash, so both may run. SplashActivity is started only while
        // its static hasShowed flag is false, and it receives the launch intent's data URI.
        if(Boolean.parseBoolean(getString(R.string.dynamic_splash_enable))){
            if(!SplashActivity.hasShowed){
                Intent intentSplash = new Intent(this, SplashActivity.class);
                intentSplash.setData(getIntent().getData());
                startActivity(intentSplash);
            }
        }
    }

    /**
     * Superclass first, then ActivityManager; pause, stop, restart and the later configuration,
     * state, permission and back-press callbacks keep that order.
     */
    @Override protected void onDestroy ()
    {
        Log.i("OasisPlayerActivity","onDestroy");
        super.onDestroy();
        ActivityManager.onDestroy();
    }

    @Override protected void  onPause()
    {
        Log.i("OasisPlayerActivity","onPause");
        super.onPause();
        ActivityManager.onPause();
    }

    /**
     * Reports focus as gained on every resume, passing true to the superclass whether or not the
     * window has focus.
     */
    @Override protected void  onResume()
    {
        Log.i("OasisPlayerActivity","onResume");
        super.onResume();
        ActivityManager.onResume();
        onWindowFocusChanged(true);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override protected void  onStart()
    {
        Log.i("OasisPlayerActivity","onStart");
        super.onStart();
        ActivityManager.onStart();
        onWindowFocusChanged(true);
    }

    @Override protected void  onStop()
    {
        Log.i("OasisPlayerActivity","onStop");
        super.onStop();
        ActivityManager.onStop();

    }

    @Override protected void  onRestart()
    {
        Log.i("OasisPlayerActivity","onRestart");
        super.onRestart();
        ActivityManager.onRestart();
    }

    /**
     * While SplashActivity holds a launch URI, this one intent is withheld from the Unity
     * superclass and the URI is cleared, so the next intent goes through. ActivityManager gets the
     * intent in both cases.
     */
    @Override protected void  onNewIntent(Intent intent)
    {
        Log.i("OasisPlayerActivity","onNewIntent");
        if (SplashActivity.launchURI != null) {
            Log.i("OasisPlayerActivity","ignore super.onNewIntent(intent) .");
            SplashActivity.launchURI = null;
        }
        else{
            super.onNewIntent(intent);
        }
        ActivityManager.onNewIntent(intent);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        Log.i("OasisPlayerActivity","onWindowFocusChanged:"+hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * ActivityManager sees each key first; a true result consumes it, otherwise the Unity
     * superclass handles it.
     */
    @Override public boolean onKeyDown (int keyCode, KeyEvent event)
    {
		return ActivityManager.onKeyDown(keyCode,event)?true:super.onKeyDown(keyCode,event);
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        ActivityManager.onConfigurationChanged(newConfig);
    }

    /**
     * Results go only to ActivityManager; the superclass handler is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityManager.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ActivityManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ActivityManager.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        ActivityManager.onBackPressed();
    }

    private View getContentView() {
        return ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
    }
    private boolean splashDelayElapsed;
    /**
     * Shows the view hidden during the static splash without touching the splash image; with the
     * static splash disabled the view is already visible.
     */
    public void setAllViewsVisible(){
        getContentView().setVisibility(View.VISIBLE);
    }
}
