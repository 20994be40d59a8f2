/*
 * Process-wide singleton that shows short or long toasts on the UI thread of the activity returned
 * by ActivityManager.getActivity().
 */
package com.lannorio.android;

import android.content.Context;
import android.widget.Toast;

public class ToastTool {
  private static ToastTool instance;

  public static ToastTool createInstance(Context context) {
    // The single-instance checks here and in getInstance run only when assertions are enabled.
    assert instance == null;
    instance=new ToastTool(context);
    return instance;
  }

  public static ToastTool getInstance() {
    assert instance != null;
    return instance;
  }

  private ToastTool(Context context){

  }

  public void showToast(final String message,boolean isLong){
    ActivityManager.getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(ActivityManager.getActivity(), message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
      }
    });
  }

}
