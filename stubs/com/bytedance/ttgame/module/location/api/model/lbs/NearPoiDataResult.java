// Stand-in for the vendor SDK's nearby-POI answer, sent to the game as JSON.
package com.bytedance.ttgame.module.location.api.model.lbs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NearPoiDataResult {
    /** Nearest first. */
    public final List<Point> points = new ArrayList<>();

    public static class Point {
        public final String primaryKey;
        public final double longitude;
        public final double latitude;
        public final Map<String, String> data;
        /** Metres from the place searched around. */
        public double distance;

        public Point(String primaryKey, double longitude, double latitude, Map<String, String> data) {
            this.primaryKey = primaryKey;
            this.longitude = longitude;
            this.latitude = latitude;
            this.data = data;
        }
    }
}
