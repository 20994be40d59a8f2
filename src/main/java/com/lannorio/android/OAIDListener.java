/*
 * Callback taking a supported flag and an oaid string.
 */
package com.lannorio.android;

public interface OAIDListener {
    void onResult(boolean supported, String oaid);
}
