// Stand-in for the OAID library's identifiers, read from this device with Android's own APIs.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class DeviceIdentifier {
    /** No vendor OAID service here. */
    public static String getOAID(Context context) {
        return "";
    }

    /** A random id made once and kept in the app's preferences. */
    public static String getGUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("oaid_stand_in", Context.MODE_PRIVATE);
        String guid = prefs.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString("guid", guid).apply();
        }
        return guid;
    }

    /** Apps are not given the IMEI. */
    public static String getIMEI(Context context) {
        return "";
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A name-based UUID of the build's fixed values: the same on every device of one model and build. */
    public static String getPseudoID() {
        String values = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(values.getBytes()).toString();
    }

    /** The DRM id is a device service this stand-in does not reach. */
    public static String getWidevineID() {
        return "";
    }
}
