/*
 * Callback registered through RNAgent.registerNotificationListener that receives message strings.
 */
package com.lannorio.rn;

public interface NotificationListener {
    public void onReceiveMessage(String msg);
}
