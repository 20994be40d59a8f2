/*
 * Callback for a queued permission request; true means granted.
 */
package com.lannorio.android;

public interface PermissionMgrListener{
    public void onResult(boolean success);
}
