/*
 * Shows a full-screen splash image that fades in, stays for a set time and fades out, then starts
 * OasisPlayerActivity and finishes itself. Timings and scaling come from string resources.
 * onPostResume starts the sequence, onPause stops it, and dismissRunnable and enterPlayerRunnable
 * carry it through to the player. The static hasShowed flag lets later launches in the same
 * process skip the splash and go straight to the player.
 */
package com.lannorio.android;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lannorio.Logger.Logger;
import com.lannorio.unity.OasisPlayerActivity;

public class SplashActivity extends Activity{


  /**
   * The data URI of the latest intent, replaced on each create and new intent; null when the
   * intent carries none.
   */
  public static Uri launchURI;

  private ImageView splashImageView;
  /**
   * Set once the player has been started; static, so it holds for the whole process.
   */
  public static boolean hasShowed;

  private final Handler handler=new Handler(Looper.getMainLooper());
  final Runnable enterPlayerRunnable = new Runnable(){
    @Override
    public void run() {
      // Set before starting the player so a later create, new intent or resume skips the splash.
      hasShowed=true;
      Intent intent=new Intent(SplashActivity.this, OasisPlayerActivity.class);
      SplashActivity.this.startActivity(intent);
      // Zero animations suppress the window transition between splash and player.
      SplashActivity.this.overridePendingTransition(0,0);
      finish();
    }
  };

  /**
   * Milliseconds, read in onCreate; zero skips that phase.
   */
  long fadeInTime,fadeOutTime,keepTime;

  final Runnable dismissRunnable=new Runnable() {
    @Override
    public void run() {
      if(fadeOutTime<=0.0001f){
        enterPlayerRunnable.run();
      }else if(fadeOutTime>0L) {
        // Fades the image to transparent over fadeOutTime; the player starts only when the fade
        // ends.
        splashImageView.animate().alphaBy(1f).alpha(0f).setDuration(fadeOutTime)
          .setListener(new EmptyAnimatorListener(){
            @Override
            public void onAnimationEnd(Animator animator) {
              enterPlayerRunnable.run();
            }
          });
      }else{
        enterPlayerRunnable.run();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    launchURI=getIntent().getData();
    if(hasShowed){
      handler.post(enterPlayerRunnable);
      return;
    }

    getWindow().getDecorView().setSystemUiVisibility(
      View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    getWindow().getDecorView().setBackgroundColor(Color.parseColor(getString(R.string.splash_background_color)));
    setContentView(R.layout.android_activity_splash);
    splashImageView = findViewById(R.id.android_image_view_splash);

    // The resource holds an index into the enum's declared order, so 0 is MATRIX and 7 is
    // CENTER_INSIDE; a value outside 0..7 or a non-number throws here.
    SplashAlignMode alignMode = SplashAlignMode.values()[Integer.parseInt(getString(R.string.dynamic_splash_align_mode))];

    switch (alignMode) {
      case MATRIX:
        splashImageView.setScaleType(ImageView.ScaleType.MATRIX);
        break;
      case CENTER:
        splashImageView.setScaleType(ImageView.ScaleType.CENTER);
        break;
      case FIT_XY:
        splashImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        break;
      case FIT_END:
        splashImageView.setScaleType(ImageView.ScaleType.FIT_END);
        break;
      case FIT_START:
        splashImageView.setScaleType(ImageView.ScaleType.FIT_START);
        break;
      case FIT_CENTER:
        splashImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        break;
      case CENTER_CROP:
        splashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        break;
      case CENTER_INSIDE:
        splashImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        break;
    }
    try{
      fadeInTime=Long.parseLong(getString(R.string.splash_fade_in_time));
      fadeOutTime=Long.parseLong(getString(R.string.splash_fade_out_time));
      keepTime=Long.parseLong(getString(R.string.splash_keep_time));
      Log.d("SplashActivity","splashFadeInTime == "+fadeInTime+", splashFadeOutTime == "+fadeOutTime+", splashKeepTime == "+keepTime);
    }catch(Exception e){
      // If any of the three values fails to parse, all three fall back together to 500, 500 and
      // 1000 ms, even the ones that parsed.
      fadeInTime=500L;
      fadeOutTime=500L;
      keepTime=1000L;
      Logger.e("SplashActivity",e.toString());
    }
    if(fadeInTime>0L){
      // Starts transparent so the fade-in in onPostResume has something to reveal.
      splashImageView.setAlpha(0f);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    launchURI=intent.getData();
    // A new intent after the player was shown reopens it; before that only the URI is stored.
    if(hasShowed){
      handler.post(enterPlayerRunnable);
    }
  }



  @Override
  protected void onPause() {
    super.onPause();
    if(!hasShowed){
      overridePendingTransition(0,0);
      // Stops the fades and the hold; onPostResume runs them again from the fade-in.
      handler.removeCallbacks(dismissRunnable);
      splashImageView.animate().setListener(null).cancel();
    }
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    if(hasShowed){
      return;
    }
    // fade in, keep the splash for keepTime, then fade out
    if(fadeInTime<=0.0001f){
      if(keepTime<=0.0001f){
        dismissRunnable.run();
      }else{
        handler.postDelayed(dismissRunnable, keepTime);
      }
    }else if(fadeInTime>0L){
      splashImageView.animate().alphaBy(0f).alpha(1f).setDuration(fadeInTime)
        .setListener(new EmptyAnimatorListener(){
          @Override
          public void onAnimationEnd(Animator animator) {
            handler.postDelayed(dismissRunnable, keepTime);
          }
        });
    }else{
      handler.postDelayed(dismissRunnable, keepTime);
    }

  }

  /**
   * Fills in the callbacks the fades ignore, so each fade only supplies onAnimationEnd.
   */
  static abstract class EmptyAnimatorListener implements Animator.AnimatorListener{
    @Override public void onAnimationStart(Animator animator) {}
    @Override public void onAnimationCancel(Animator animator) {}
    @Override public void onAnimationRepeat(Animator animator) {}
  }
}
