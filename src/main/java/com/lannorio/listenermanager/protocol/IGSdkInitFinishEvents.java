package com.lannorio.listenermanager.protocol;

/**
 * Implemented by both the listeners and the sender, which fans the call out.
 */
public interface IGSdkInitFinishEvents {
    /**
     * This function will be called after GSDK initialize has finished.
     *
     * @param success true indicates that GSDK initialize successfully, or vice versa.
     */
    void onGSdkInitFinish(boolean success);
}
