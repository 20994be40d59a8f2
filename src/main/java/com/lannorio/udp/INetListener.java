/*
 * Result callback with a success flag and a message, in a second form that also carries a net id.
 */
package com.lannorio.udp;

public interface INetListener {
    public void onFinish(boolean success, String message);
    public void onFinish(boolean success, String netId, String message);
}
