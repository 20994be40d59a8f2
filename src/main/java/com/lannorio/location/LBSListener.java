package com.lannorio.location;

/**
 * Result of a location-based request: position update or POI report, search or delete.
 */
public interface LBSListener {
    void onSuccess(boolean success, String result);
    void onFailed(boolean success, String result);
}
