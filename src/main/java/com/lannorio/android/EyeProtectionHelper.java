/*
 * Reports whether the device's eye-protection or blue-light filter is on, and opens the system
 * screen where it can be changed. isEyeProtectionEnabled maps the reported brand string to a code,
 * then reads one brand-specific key from the System, Secure or Global settings table. Three small
 * readers do those reads and treat only the value 1 as on. Unknown brands, missing keys and read
 * failures all yield false.
 */
package com.lannorio.android;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.lannorio.Logger.Logger;

import java.util.Calendar;

public class EyeProtectionHelper {
  public static boolean isEyeProtectionEnabled(){
    Context mycontext= OasisApplication.getOasisApplicationContext();
    ContentResolver contentResolver = mycontext.getContentResolver();
    String deviceModel = DeviceInfoAgent.getInstance().getDeviceModel();
    String deviceBrand = DeviceInfoAgent.getInstance().getDeviceBrand();
    Logger.d("DeviceSetting","device info,deviceModel:"+deviceModel+"  brand:"+deviceBrand);

    int deviceCode = -1;

    // Brand matching is exact and case-sensitive, so two spellings of one brand get separate
    // codes. A brand not listed leaves the code at -1, which no case below handles, so the method
    // returns false.
    switch(deviceBrand){
      case "samsung":
        deviceCode= 0;
        break;
      case "HUAWEI":
        deviceCode= 2;
        break;
      case "Xiaomi":
        deviceCode= 1;
        break;
      case "OPPO":
        deviceCode= 3;
        break ;
      case "realme":
        deviceCode= 4;
        break ;
      case "vivo":
        deviceCode= 5;
        break ;
      case "Android":
        deviceCode= 6;
        break ;
      case "google":
        deviceCode= 7;
        break ;
      case "docomo":
        deviceCode= 8;
        break ;
      case "DOCOMO":
        deviceCode= 12;
        break ;
      case "nubia":
        deviceCode= 13;
        break ;
      case "motorola":
        deviceCode= 11;
        break ;
      case "lge":
        deviceCode= 9;
        break ;
      case "OnePlus":
        deviceCode= 10;
        break ;
      case "asus":
        deviceCode= 14;
        break ;
      case "SMARTISAN":
        deviceCode= 15;
        break ;
    }

    // The code only selects which settings table and key to read; many codes share the same Secure
    // key.
    switch (deviceCode){
      case 0:
        return readSystemSettingFlag(mycontext,contentResolver,"blue_light_filter");
      case 1:
        return readSystemSettingFlag(mycontext,contentResolver,"screen_paper_mode_enabled");
      case 2:
        try {
          // This branch reads a mode rather than a flag: 0 is off, 1 is on, 3 means on only inside
          // a scheduled window, and any other value counts as off.
          int mode = Settings.System.getInt(contentResolver, "eyes_protection_mode");
          Logger.d("DeviceSetting","mode:"+mode);
          if (mode == 0) {
            return false;
          } else if (mode == 1) {
            return true;
          } else if (mode == 3) {
            int startTime = Settings.System.getInt(contentResolver, "eye_comfort_starttime");
            int endTime = Settings.System.getInt(contentResolver, "eye_comfort_endtime");
            Calendar cal = Calendar.getInstance();
            // Minutes since midnight, compared directly with the stored start and end values; for
            // example 22:30 gives 22*60+30 = 1350.
            int currentTime = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            Logger.d("DeviceSetting", "currentTime:" + currentTime);
            // A window with start before end lies within one day; otherwise it wraps past
            // midnight. With start 1320 and end 420, times 1350 and 300 are on and 600 is off.
            if (startTime <= endTime ? (currentTime >= startTime && currentTime <= endTime) : (currentTime >= startTime || currentTime <= endTime)) {
              return true;
            } else {
              return false;
            }
          } else {
            return false;
          }
        } catch (Settings.SettingNotFoundException e) {
          // A missing mode or window key is printed and falls through the break to the final
          // return false.
          e.printStackTrace();
        }
        break;
      case 3:return readSystemSettingFlag(mycontext,contentResolver,"color_eyeprotect_enable");
      case 4:return readSystemSettingFlag(mycontext,contentResolver,"color_eyeprotect_enable");
      case 5:
        // One model string reads the Secure night display key; every other model of this brand
        // reads a different Secure key.
        if("V2012A".equals(deviceModel)) {
          return readSecureSettingFlag(mycontext,contentResolver,"night_display_activated");//android
        }else{
          return readSecureSettingFlag(mycontext,contentResolver,"color_regulate_limit_state");//VIVO
        }
      case 6:
        return readSecureSettingFlag(mycontext,contentResolver,"night_display_activated");
      case 7:
        return readSecureSettingFlag(mycontext,contentResolver,"night_display_activated");
      case 8:
        return readSecureSettingFlag(mycontext,contentResolver,"night_display_activated");
      case 9:
        return readSecureSettingFlag(mycontext,contentResolver,"night_display_activated");
      case 10:
        return readSecureSettingFlag(mycontext,contentResolver,"night_display_activated");
      case 11:
        return readSecureSettingFlag(mycontext,contentResolver,"night_display_activated");
      case 12:
        return readSecureSettingFlag(mycontext,contentResolver,"night_display_activated");
      case 13:
        return readSecureSettingFlag(mycontext,contentResolver,"night_display_activated");
      case 14:
        return readSystemSettingFlag(mycontext,contentResolver,"any_color_mode_activated");
      case 15:
        return readGlobalSettingFlag(mycontext,contentResolver,"protect_eyes_enable");
    }
    // Reached for unlisted brands and when the scheduled-mode branch meets a missing setting.
    return false;
  }

  /**
   * Returns true only when the named System setting equals exactly 1; 0, 2 or any other value is
   * false. A missing key is printed, and any other Throwable is swallowed. Both give false, so
   * callers never see an exception.
   */
  private static boolean readSystemSettingFlag(Context mycontext,ContentResolver contentResolver,String settingName){
    try {
      try {
        int mode = Settings.System.getInt(contentResolver, settingName);
        if(mode == 1){
          return true;
        }else{
          return false;
        }
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
      }
    }catch (Throwable ignored){

    }
    return false;
  }

  /**
   * Same contract as readSystemSettingFlag, but reads the Global settings table.
   */
  private static boolean readGlobalSettingFlag(Context mycontext,ContentResolver contentResolver,String settingName){
    try {
      try {
        int mode = Settings.Global.getInt(contentResolver, settingName);
        if(mode == 1){
          return true;
        }else{
          return false;
        }
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
      }
    }catch (Throwable ignored){

    }
    return false;
  }

  /**
   * Same contract again, reading the Secure settings table.
   */
  private static boolean readSecureSettingFlag(Context mycontext,ContentResolver contentResolver,String settingName){
    try {
      try {
        int mode = Settings.Secure.getInt(contentResolver, settingName);
        if(mode == 1){
          return true;
        }else{
          return false;
        }
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
      }
    }catch (Throwable ignored){

    }
    return false;
  }

  /**
   * Starts a settings screen from the activity returned by ActivityManager.getActivity(); the API
   * level check below picks which screen.
   */
  public static void openDisplaySettings(){
    Intent intent = null;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      intent = new Intent("android.settings.NIGHT_DISPLAY_SETTINGS");//将系统蓝光设置界面直接放到前台
    }else {
      intent = new Intent("android.settings.DISPLAY_SETTINGS");//将系统显示设置界面页放到前台
    }

    ActivityManager.getActivity().startActivity(intent);
  }

}
