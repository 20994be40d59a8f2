/*
 * Receives a launch that carries a URI, records the URI and passes it to a registered
 * URLLauncherListener, then hands over to OasisPlayerActivity. launchState orders the two events.
 * A URI that arrives before the listener is kept and delivered when initLauncherListener is
 * called. Once the listener exists, each new launch is delivered at once.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lannorio.Logger.Logger;
import com.lannorio.unity.OasisPlayerActivity;

public final class URLLauncherActivity extends Activity {
  private static String launchUri;
  private static URLLauncherListener launchListener;
  private static LaunchState launchState = LaunchState.None;
  private Handler handler = new UrlLaunchHandler(this);

  /**
   * Static nested class, so the handler keeps only the activity passed in. It drops that reference
   * after the first message, so later messages do nothing.
   */
  private static class UrlLaunchHandler extends Handler{
    private Activity activity;
    UrlLaunchHandler(URLLauncherActivity activity) {
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if(activity != null){
        Intent intent = new Intent(activity.getApplication(), OasisPlayerActivity.class);
        activity.startActivity(intent);
        activity.finish();
        activity = null;
      }
    }
  }

  private enum LaunchState {
    None,
    InitFromUri,
    InitFinish
  }

  public static String getUri() {
    return launchUri;
  }

  public static void initLauncherListener(URLLauncherListener listener) {
    Logger.i("URLLauncher","initLauncherListener");
    launchListener = listener;
    // Replays a URI that arrived before any listener was registered.
    if(launchState == LaunchState.InitFromUri){
      launchListener.onLaunch(launchUri);
    }
    launchState = LaunchState.InitFinish;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Logger.i("URLLauncher","URLLauncherActivity onCreate");
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    // Static, so getUri returns the latest launch URI.
    launchUri = intent.getData().toString();
    Logger.i("URLLauncher","uri:"+launchUri);

    // open the player activity shortly after this one was created
    handler.sendEmptyMessageDelayed(0,10);

    if(launchState == LaunchState.None){
      Logger.i("URLLauncher","launcherListener is null");
      launchState = LaunchState.InitFromUri;
    }else if(launchState == LaunchState.InitFinish){
      launchListener.onLaunch(launchUri);
    }
  }
}
