/*
 * Callback through which an agent hands back the OAID, which the default agent passes as null.
 */
package com.lannorio.coolos;

public interface DeviceIdListener {
    void onObtainSuccess(String oaid);
}
