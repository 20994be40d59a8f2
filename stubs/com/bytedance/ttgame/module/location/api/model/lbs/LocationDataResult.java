// Stand-in for the vendor SDK's current-location answer, sent to the game as JSON.
package com.bytedance.ttgame.module.location.api.model.lbs;

public class LocationDataResult {
    public final double longitude;
    public final double latitude;

    public LocationDataResult(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
