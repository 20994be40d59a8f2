// Stand-in for the vendor SDK's location data, sent to the game as JSON: a device fix and, where the geocoder knows it, its address.
package com.bytedance.ttgame.sdk.module.location.model;

public class Location {
    public double latitude;
    public double longitude;
    public String country;
    public String countryCode;
    public String administrativeArea;
    public String city;
    public String district;
}
