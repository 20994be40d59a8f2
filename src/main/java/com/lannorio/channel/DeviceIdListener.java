/*
 * Success brings both identifiers together; failure brings a numeric code with its message.
 */
package com.lannorio.channel;

/**
 * Result of fetchDeviceID.
 */
public interface DeviceIdListener {
    void onSuccess(String deviceID, String installID);
    void onFailed(int code, String message);
}
