package com.lannorio.location;

/**
 * Result of getLocation and getDetailedLocation.
 */
public interface LocationListener {
    void OnLocationFinish(boolean success, String result);
}
