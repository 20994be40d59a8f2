/*
 * Receives a permission outcome: a boolean and an array named denied.
 */
package com.lannorio.android;

public interface MultiPermissionMgrListener {
    void onResult(boolean result, String[] denied);
}
