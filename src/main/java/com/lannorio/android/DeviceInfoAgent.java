/*
 * Base class and factory for the device-identifier provider. createInstance builds the class named
 * in device_info_agent_class by reflection and falls back to an anonymous subclass that keeps
 * every default. Every instance registers itself with OasisApplication in its constructor, so
 * application lifecycle callbacks reach it, though the base hooks here are empty. By default the
 * privacy-sensitive identifiers return null or false. Device, random-UUID and install IDs come
 * from ChannelAgent, and the eye-protection calls go to EyeProtectionHelper.
 */
package com.lannorio.android;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.lannorio.Logger.Logger;
import com.lannorio.channel.ChannelAgent;

public abstract class DeviceInfoAgent implements ApplicationListener {
    public static String TAG = "DeviceInfoAgent";

    private static DeviceInfoAgent instance;
    private static boolean usingDefault;

    public static DeviceInfoAgent createInstance(Context context) {
        assert instance == null;
        try {
            String className = context.getString(R.string.device_info_agent_class);
            if (className.length() > 0) {
                Class<?> clz = Class.forName(className);
                Logger.i(TAG, "Create the DeviceInfoAgent:" + className);
                instance = (DeviceInfoAgent) clz.newInstance();
            }
        } catch (Exception e) {
            Logger.e(TAG, "Create DeviceInfoAgent failed.", e);
        }

        if (instance == null) {
            Logger.i(TAG, "Create default DeviceInfoAgent.");
            // The class is abstract, so the fallback is an empty anonymous subclass. Its
            // constructor still registers it as an application listener.
            instance = new DeviceInfoAgent() {
            };
            usingDefault = true;
        }
        return instance;
    }

    public static DeviceInfoAgent getInstance() {
        assert instance != null;
        return instance;
    }

    /**
     * Mutable global consent flag. Subclasses read it before requesting privacy-sensitive
     * identifiers.
     */
    public static boolean isAllowPrivacy = false;

    public boolean isUseDefault() {
        return usingDefault;
    }

    protected Application application;

    public DeviceInfoAgent() {
        OasisApplication.registerListener(this);
    }

    @Override
    public void finalize() {
        OasisApplication.unregisterListener(this);
    }

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onApplicationCreate(Application app) {

    }

    @Override
    public void onLowMemory(Application application) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onTrimMemory(Application application, int level) {

    }

    /**
     * The base version never calls the listener back.
     */
    public void getOAIDAsync(OAIDListener oaidListener) {
    }

    public String getOAID() {
        return null;
    }

    public String getAndroidID() {
        return null;
    }

    public String getDeviceBrand() {
        String brand = Build.BRAND;
        if (brand.isEmpty()) {
            return "";
        } else {
            return brand;
        }
    }

    public String getDeviceModel() {
        String model = Build.MODEL;
        if (model.isEmpty()) {
            return "";
        } else {
            return model;
        }
    }

    public String getPseudoID() {
        return null;
    }

    public String getGUID() {
        return null;
    }

    public String getIMEI() {
        return null;
    }

    /**
     * Requires the ChannelAgent singleton to exist already.
     */
    public String getDeviceID() {
        return ChannelAgent.getInstance().getDeviceID();
    }

    public String getRandomUUID() {
        return ChannelAgent.getInstance().getRandomUUID();
    }

    public String getInstallID() {
        return ChannelAgent.getInstance().getInstallID();
    }

    public String getWidevineID() {
        return null;
    }

    public boolean isSupportedOAID() {
        return false;
    }

    public boolean isEyeProtectionMode() {
        return EyeProtectionHelper.isEyeProtectionEnabled();
    }

    public void navigatorToSetting() {
        EyeProtectionHelper.openDisplaySettings();
    }

    public boolean isGooglePC() {
        // ActivityManager.getActivity throws NullPointerException if no Activity has been
        // registered yet.
        return ActivityManager.getActivity().getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
    }

    public int getAndroidSDKVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * A no-op here. Subclasses use it to start requests that were held back until consent was
     * given.
     */
    public void startRequest() {

    }
}
