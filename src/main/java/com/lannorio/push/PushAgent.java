/*
 * Chooses one process-wide PushAgent from the push_agent_class resource, with DefaultPushAgent as
 * the fallback when that fails. Through its listener registration the agent also receives
 * permission results. It supplies a shared POST_NOTIFICATIONS request flow:
 * requestNotifyPermission asks the current activity for the permission, and the answer comes back
 * later in onRequestPermissionsResult under the same request code. Local notification methods are
 * empty hooks for subclasses.
 */
package com.lannorio.push;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

import java.util.Arrays;

public abstract class PushAgent implements ApplicationListener,
    ActivityListener {

  private static PushAgent instance = null;
  /**
   * Set only when the fallback was built, and read by isUseDefault.
   */
  private static boolean defaultUsed = false;
  public PushAgent() {
    OasisApplication.registerListener(this);
    ActivityManager.registerListener(this);
  }

  public static PushAgent createInstance(Context context) {
    // must be called only once!
    assert (instance == null);

    try {
      String className = context.getString(R.string.push_agent_class);
      // An empty name skips reflection, so the default agent is created below.
      if (className.length() > 0) {
        Class<?> clazz = Class.forName(className);
        Logger.i("PushAgent", "Create the PushAgent:" + className);
        // Class lookup, construction or cast failures all fall into the catch and leave instance
        // null.
        instance = (PushAgent) clazz.newInstance();
      }
    } catch (Exception e) {
      Logger.e("PushAgent", "Create push agent failed.", e);
    }
    if (instance == null) {
      Logger.i("PushAgent", "Create default PushAgent.");
      instance = new DefaultPushAgent();
      defaultUsed = true;
    }
    return instance;
  }

  public static PushAgent getInstance() {
    assert (instance != null);
    return instance;
  }

  public boolean isUseDefault() {
    return defaultUsed;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    // Only results carrying the request code used in requestNotifyPermission are logged; other
    // codes are ignored.
    if (requestCode == 1437204481) {  //Android 33
      Logger.i("PushAgent", "onRequestPermissionsResult: " +
              "requestCode == " + requestCode +
              ", permissions == " + Arrays.toString(permissions) +
              ", grantResults == " + Arrays.toString(grantResults));
    }

  }


  public abstract void setPushCallback(PushListener listener);

  public abstract void tryEnableNotification(boolean isShowDialog);

  /**
   * Returns true when no request is needed (below API 33, or already granted) and also when the
   * request was only issued. It returns false when there is no current activity or an exception
   * occurs. So true does not mean the user granted the permission.
   */
  public boolean requestNotifyPermission() {
    try {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        Logger.i("PushAgent", "requestNotifyPermission: don't need requestNotifyPermission, because Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT + " < 33 !!!!!!!!!");
        return true;
      }

      // The permission dialog needs an activity, so the one ActivityManager currently tracks is
      // used.
      Activity activity = ActivityManager.getActivity();

      if (activity != null) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
          Logger.i("PushAgent", "requestNotifyPermission: already granted POST_NOTIFICATIONS permission.");
          return true;
        }

        // would show permission dialog
        Logger.i("PushAgent", "requestNotifyPermission: requesting POST_NOTIFICATIONS permission in " + activity.getClass().getName() + " ...");
        // Asynchronous: the user's answer arrives later through onRequestPermissionsResult with
        // this same code.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1437204481);

        // permission result would be received in onRequestPermissionsResult()
        return true;
      } else {
        Logger.e("PushAgent", "requestNotifyPermission error: not found GameActivity!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
      }
    } catch (Exception e) {
      Logger.e("PushAgent", "requestNotifyPermission has an exception: " + e);
    }
    return false;
  }

  /**
   * All local notification methods below are empty here. On an agent that does not override them,
   * they schedule or remove nothing and never call the listener.
   */
  public void localNotifyAfter(String title, String content, long delay, String id, LocalPushListener l) {
  }

  public void localNotifyAt(String title, String content, String at, String id, LocalPushListener l) {
  }

  public void removeAllLocalNotification() {
  }

  public void removeLocalNotification(String id) {
  }

  public void repeatDayLocalNotify(String title, String content, String time, String id, LocalPushListener l) {
  }

  public void repeatLocalNotify(String title, String content, long intervalTime, String id, LocalPushListener l) {
  }

  public void repeatMonthLocalNotify(int day, String title, String content, String time, String id, LocalPushListener l) {
  }

  public void repeatWeekLocalNotify(String title, String content, String dayOfWeek, String id, LocalPushListener l) {
  }

  @Override
  public void finalize() {
    ActivityManager.unregisterListener(this);
    OasisApplication.unregisterListener(this);
  }
}
