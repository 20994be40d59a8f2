/*
 * Provides the single location service for the app: createInstance reads a class name from a
 * string resource, builds that class reflectively through its no-argument constructor and falls
 * back to DefaultLocationAgent when the name is empty or creation fails. createInstance must run
 * before getInstance, which only returns the stored instance. Every agent registers itself as an
 * application and activity listener when constructed and unregisters in finalize. getLocation is
 * the only abstract operation; the other location and POI calls are no-op hooks a subclass
 * overrides, and openGpsGuide offers a dialog that sends the user to the system location settings.
 */
package com.lannorio.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

public abstract class LocationAgent implements com.lannorio.android.ApplicationListener, com.lannorio.android.ActivityListener {
    public static LocationAgent createInstance(Context context) {
        // Expected to be called once; the assert is checked only when assertions are enabled.
        assert  instance == null;
        try {
            String clsName = context.getString(R.string.location_agent_class);
            // An empty resource string means no custom agent is configured, so reflection is
            // skipped and the default is used.
            if (clsName.length() > 0) {
                Class<?> cls = Class.forName(clsName);
                Logger.i("LocationAgent", "Create the LocationAgent:" + clsName);
                // Any failure here, such as an unknown class, a missing public no-argument
                // constructor or a class that is not a LocationAgent, is caught below and leaves
                // instance null.
                instance = (LocationAgent) cls.newInstance();
            }
        } catch (Exception e) {
            Logger.e("LocationAgent", "Create location agent failed.", e);
        }
        if (instance == null) {
            Logger.i( "LocationAgent", "Create default LocationAgent.");
            instance = new DefaultLocationAgent();
            // usingDefault is static and set only on this path, so isUseDefault reports whether
            // the fallback was chosen.
            usingDefault = true;
        }
        return  instance;
    }

    public static LocationAgent getInstance() {
        assert instance != null;
        return  instance;
    }

    /**
     * Registration happens in every constructor run, including the default agent's, so each
     * instance receives application and activity callbacks.
     */
    public LocationAgent() {
        com.lannorio.android.OasisApplication.registerListener(this);
        com.lannorio.android.ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        // Unregisters from both managers in the reverse order of the constructor's registration.
        com.lannorio.android.ActivityManager.unregisterListener(this);
        com.lannorio.android.OasisApplication.unregisterListener(this);
    }

    public boolean isUseDefault() {
        return usingDefault;
    }

    public boolean needRequestStoragePermission() {
        return false;
    }
    public void requestPermission(){}

    public void requestAndUpdateCurrentLocation(LBSListener listener){}
    public abstract void getLocation(LocationListener listener);
    public void getDetailedLocation(LocationListener listener){};
    public void asyncGetLocationByIp(LocationListener listener){};
    /**
     * Base behaviour returns an empty string, meaning no IP-based location is available.
     */
    public String getLocationByIp(){ return ""; };

    //poi
    public void reportPOI(String type, String info, String customerReserveId, LBSListener listener){}
    public void reportPOIWithCoordinate(String type, String info, String customerReserveId, double latitude, double longitude, LBSListener listener){}
    public void deletePOI(String type, String customerReserveId, LBSListener listener){}
    public void getNearPOI(String poiType, double longitude, double latitude, int kilometers, String customerReserveId, LBSListener listener){}
    public void getNearPOIWithCoordinate(String poiType, double gameServerLongitude, double gameServerLatitude, double longitude, double latitude, int kilometers, String customerReserveId, LBSListener listener){}

    /**
     * Needs a current activity from ActivityManager to host the dialog; the dialog cannot be
     * dismissed by back or outside touch, so the user must pick a button.
     */
    protected void openGpsGuide() {
        new AlertDialog.Builder(com.lannorio.android.ActivityManager.getActivity()).setTitle("提示")
                .setMessage("当前应用需要打开定位功能。\n\n请点击\"设置\"-\"定位服务\"-打开定位功能。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // The result comes back to the current activity's onActivityResult with
                        // request code 10.
                        com.lannorio.android.ActivityManager.getActivity().startActivityForResult(myIntent, 10);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private static LocationAgent instance = null;
    private static boolean usingDefault = false;
}
