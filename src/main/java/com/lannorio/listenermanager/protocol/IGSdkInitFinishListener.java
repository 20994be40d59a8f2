/*
 * Callback for the end of initialization, carrying whether it succeeded.
 */
package com.lannorio.listenermanager.protocol;

public interface IGSdkInitFinishListener {
    void onGSdkInitFinish(boolean result);
}
