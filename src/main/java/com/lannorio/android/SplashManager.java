/*
 * Holds a splash image view registered elsewhere. On request, it makes the player activity's views
 * visible and removes the image on the UI thread.
 */
package com.lannorio.android;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannorio.unity.OasisPlayerActivity;

public class SplashManager {
  public static String Tag="com.lannorio.android.SplashManager";
  /**
   * Volatile because it is set and checked on the caller's thread and cleared on the UI thread.
   */
  private static volatile ImageView staticSplashImageView=null;
  public static void setStaticSplashImageView(ImageView imageView){
    staticSplashImageView=imageView;
  }
  public static void closeStaticSplashView(){
    Log.d(Tag, "closeStaticSplashView()");
    if(staticSplashImageView!=null) {
      ActivityManager.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Activity activity = ActivityManager.getActivity();
          if (activity instanceof OasisPlayerActivity) {
            ((OasisPlayerActivity) activity).setAllViewsVisible();
            Log.d(Tag,"setAllViewsVisible ok.");
          } else {
            Log.e(Tag, (new Exception("activity not OasisPlayerActivity!")).toString());
          }

          // Checked again because an earlier queued close may already have removed the view;
          // clearing the field makes later closes only log an error.
          if (staticSplashImageView != null) {
            ((ViewGroup) staticSplashImageView.getParent()).removeView(staticSplashImageView);
            staticSplashImageView = null;
          }

        }
      });
    }else{
      Log.e(Tag, (new Exception("staticSplashImageView is null!")).toString());
    }
  }
}
